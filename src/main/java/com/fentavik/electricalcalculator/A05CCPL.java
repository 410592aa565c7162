/*
 * Holds the inputs, text-size offsets and scale divisions of a power-line calculation as public
 * fields; the voltage and power division setters also fire nullCallBackVAW, so a screen registered
 * there can refresh.
 */
package com.fentavik.electricalcalculator;

// сохраняемые данные расчёта
public class A05CCPL
{
    /**
     * Null when no screen listens; each setter checks this before calling.
     */
    public LibInterfaces.NullCallBack nullCallBackVAW;

    public int TypeElectricalCircuit;
    public float Power, Volt;
    public float Len, Section;
    public int Metal;
    public float PowerTextSize = 0f, VoltTextSize = 0f, LenTextSize = 0f, SectionTextSize = 0f;
    public float ReactiveComponent = 0.8f;

    public int GraduationPower = 3;
    public int GraduationVoltage = 3;
    public int GraduationLen = 2;
    public int GraduationSection = 0;

    public int getGraduationVoltage()
    {
        return GraduationVoltage;
    }

    public void setGraduationVoltage(int graduationVoltage)
    {
        GraduationVoltage = graduationVoltage;
        if (nullCallBackVAW != null) nullCallBackVAW.onCall();
    }

    public int getGraduationPower()
    {
        return GraduationPower;
    }

    public void setGraduationPower(int graduationPower)
    {
        GraduationPower = graduationPower;
        if (nullCallBackVAW != null) nullCallBackVAW.onCall();
    }

    public int getGraduationSection()
    {
        return GraduationSection;
    }

    public int getTypeElectricalCircuit()
    {
        return TypeElectricalCircuit;
    }

    // return amperage
    public float getValueAmpere(float power, float voltage)
    {
        // Zero voltage returns -1 as a marker; otherwise the magnitude is returned, e.g. -2200 and
        // 220 give 10.
        if (voltage == 0) return -1f;
        return Math.abs(power / voltage);
    }
}
