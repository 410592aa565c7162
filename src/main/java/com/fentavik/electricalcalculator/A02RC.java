/*
 * Holds the state of a screen with voltage, current, power and resistance values: the values
 * themselves, a font-size delta for each, the circuit type, the cos φ factor and the decimal digit
 * count for each value. As in A01VAP, each graduation setter stores its argument and then calls
 * nullCallBackVAW when one is set, while direct field writes skip that call.
 */
package com.fentavik.electricalcalculator;

public class A02RC {

    public float Volt;
    public float Ampere;
    public float Power;
    public float Resister;

    public float VoltTextSize        = 0;
    public float AmpereTextSize      = 0;
    public float ResisterTextSize    = 0;
    public float PowerTextSize       = 0;

    public int TypeElectricalCircuit;           // Вид электрической цепи (однофазное напряжение и др.)
    public float ReactiveComponent              = 0.8f;             // Значение коэффициента соs φ

    public int GraduationVoltage   = 2;          // Количество цифр после запятой
    public int GraduationCurrent   = 1;          // Количество цифр после запятой
    public int GraduationResister  = 1;          // Количество цифр после запятой
    /**
     * Unlike the other digit counts it has no initializer, so it starts at 0 digits.
     */
    public int GraduationPower;                  // Количество цифр после запятой

    /**
     * Null by default, in which case the setters only store the value.
     */
    public LibInterfaces.NullCallBack nullCallBackVAW;

    public int getGraduationVoltage() { return GraduationVoltage; }
    public void setGraduationVoltage(int graduationVoltage) {
        GraduationVoltage = graduationVoltage;
        if ( null != nullCallBackVAW ) nullCallBackVAW.onCall();
    }

    public int getGraduationCurrent() { return GraduationCurrent;}
    public void setGraduationCurrent(int graduationCurrent) {
        GraduationCurrent = graduationCurrent;
        if ( null != nullCallBackVAW ) nullCallBackVAW.onCall();
    }

    public int getGraduationResister() { return GraduationResister; }
    public void setGraduationResister(int graduationResister) {
        GraduationResister = graduationResister;
        if ( null != nullCallBackVAW ) nullCallBackVAW.onCall();
    }

    public int getGraduationPower() { return GraduationPower; }
    public void setGraduationPower(int graduationPower) {
        GraduationPower = graduationPower;
        if ( null != nullCallBackVAW ) nullCallBackVAW.onCall();
    }

}
