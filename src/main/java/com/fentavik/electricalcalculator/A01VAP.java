/*
 * Holds the voltage, current and power shown on the calculator screen, a font-size delta for each
 * value and the number of decimal digits for each value. Each graduation setter stores its
 * argument and then calls nullCallBackVAW if one is set. Writing a field directly, as the
 * activity's saveComponents does, skips that call.
 */
package com.fentavik.electricalcalculator;

/**
 * Хранит параметры отображения значений напряжения, тока и мощности.
 */

public class A01VAP {

    public float Volt;
    public float Current;
    public float Power;

    public float VoltTextSize = 0;
    public float CurrentTextSize = 0;
    public float PowerTextSize = 0;

    public int GraduationVoltage = 2;          // Количество цифр после запятой
    public int GraduationCurrent = 1;          // Количество цифр после запятой
    public int GraduationPower = 3;            // Количество цифр после запятой

    /**
     * The activity sets this to run its setSize and clears it in its onDestroy; while it is null,
     * the setters only store the value.
     */
    public LibInterfaces.NullCallBack nullCallBackVAW;

    public int getGraduationVoltage() {
        return GraduationVoltage;
    }

    public void setGraduationVoltage(int graduationVoltage) {
        GraduationVoltage = graduationVoltage;
        if (null != nullCallBackVAW) nullCallBackVAW.onCall();
    }

    public int getGraduationCurrent() {
        return GraduationCurrent;
    }

    public void setGraduationCurrent(int graduationCurrent) {
        GraduationCurrent = graduationCurrent;
        if (null != nullCallBackVAW) nullCallBackVAW.onCall();
    }

    public int getGraduationPower() {
        return GraduationPower;
    }

    public void setGraduationPower(int graduationPower) {
        GraduationPower = graduationPower;
        if (null != nullCallBackVAW) nullCallBackVAW.onCall();
    }
}
