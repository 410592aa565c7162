/*
 * Static helpers for Ohm's law and electrical power, plus formatting of power and voltage into
 * text with a scaled unit taken from string resources. The mode argument selects direct current
 * (0), single phase (1) or, for any other value, three phases in the power formula. The string
 * methods compute a value through these helpers, choose the unit by range and round to two
 * decimals with LibMath.round.
 */
package com.fentavik.electricalcalculator;

import android.content.Context;

//------------------------------------------------------------------------------
public class LibElectrical {

    public static float getValueAmperage(float Voltage, float Resistance) {
        float res = 0;
        // Zero resistance returns -1 as a marker instead of dividing; otherwise Math.abs keeps the
        // result non-negative.
        if (0 == Resistance)
            res = -1;
        else
            res = Math.abs(Voltage / Resistance); // I=V/R
        return res;
    }

    // mode: 0 - constant current, 1 - one phase, 2 - three phases
    public static float getValuePower(float Voltage, float Amperage, int mode, float cosPhi) {
        float res = 0;
        // Mode 0 ignores cosPhi. Example with 230 V, 10 A and cosPhi 0.8: mode 0 gives 2300, mode
        // 1 gives 1840 and mode 2 gives about 3187.
        if (mode == 0)
            res = Math.abs(Voltage * Amperage); // P = U * I
        else if (mode == 1)
            res = Math.abs(Voltage * Amperage * cosPhi);
        else
            res = Math.abs(Voltage * Amperage * cosPhi * (float) Math.sqrt(3)); // P = √3 * U * I * cosPhi

        return res;
    }
    public static float getValuePowerFromCR(float Amperage, float Resistance, int mode, float cosPhi) {
        // Voltage is derived as U = I × R before the power is computed; for example 2 A through 10
        // Ω gives 20 V and, in mode 0, 40 W.
        return getValuePower(Amperage * Resistance, Amperage, mode, cosPhi);
    }

    public static float getValuePower(int mode, float cosPhi) {
        // With 1 V and 1 A the result is just the mode factor: 1, cosPhi or √3 × cosPhi, for
        // example about 1.386 for three phases at cosPhi 0.8.
        float Voltage = 1.0f;
        float Amperage = 1.0f;

        return getValuePower(Voltage, Amperage, mode, cosPhi);
    }

    public static float getValueVoltage(float power, float Ampere, int mode, float cosPhi) {
        float res = 0;
        // Zero current returns 0 instead of dividing.
        if (0 == Ampere)
            res = 0;
        else
            res = power  / Ampere; // P = U * I
        return res;
    }



 //-----------------------------------------------------------------------------------------
    public static String getPowerString(Context context, float power) {
        String strValue = "";
        // The ranges do not overlap, so at most one branch sets the text; negative values, values
        // above 1e9 and NaN give an empty string. Example: 1534 becomes 1.534, rounds to 1.53 and
        // gets the kilowatt unit.
        if (power >=0 & power <1e-3f)
            strValue = String.valueOf(LibMath.round(power * 1e6f, 2))+" "+libResources.getResString(context, R.string.μW);
        if (power >=1e-3f & power <1)
            strValue = String.valueOf(LibMath.round(power * 1e3f, 2))+" "+libResources.getResString(context, R.string.mW);
        if (power >=1 & power <1e3f)
            strValue = String.valueOf(LibMath.round(power,2))+" "+libResources.getResString(context, R.string.W);
        if (power >=1e3f & power <1e6f)
            strValue = String.valueOf(LibMath.round(power / 1e3f, 2))+" "+libResources.getResString(context, R.string.KW);
        if (power >=1e6f & power <=1e9f)
            strValue = String.valueOf(LibMath.round(power / 1e6f, 2))+" "+libResources.getResString(context, R.string.MW);

        return strValue;
    }

    public static String getPowerString(Context context, float Voltage, float Resistance, int mode, float cosPhi) {
        // Zero resistance returns an empty string before getValueAmperage could produce its -1
        // marker.
        if (Resistance == 0)
            return "";

        String strValue = "";
        // Example: 230 V across 100 Ω in mode 0 gives 2.3 A and 529 W, shown as "529.0" followed
        // by the watt unit.
        float power = getValuePower(Voltage, getValueAmperage(Voltage, Resistance), mode, cosPhi);
        if (power >=0 & power <1e-3f)
            strValue = String.valueOf(LibMath.round(power * 1e6f, 2))+" "+libResources.getResString(context, R.string.μW);
        if (power >=1e-3f & power <1)
            strValue = String.valueOf(LibMath.round(power * 1e3f, 2))+" "+libResources.getResString(context, R.string.mW);
        if (power >=1 & power <1e3f)
            strValue = String.valueOf(LibMath.round(power,2))+" "+libResources.getResString(context, R.string.W);
        if (power >=1e3f & power <1e6f)
            strValue = String.valueOf(LibMath.round(power / 1e3f, 2))+" "+libResources.getResString(context, R.string.KW);
        if (power >=1e6f & power <=1e9f)
            strValue = String.valueOf(LibMath.round(power / 1e6f, 2))+" "+libResources.getResString(context, R.string.MW);

        return strValue;
    }

    public static String getVoltageString(Context context, float Amperage, float Resistance, int mode, float cosPhi) {
        if (Resistance == 0)
            return "";
        String strValue = "";
        float voltage = getValueVoltage(Amperage * Amperage * Resistance, Amperage, mode, cosPhi);

        if (voltage >=0 & voltage <1e-3f)
            strValue = String.valueOf(LibMath.round(voltage * 1e6f, 2))+" "+libResources.getResString(context, R.string.μV);
        if (voltage >=1e-3f & voltage <1)
            strValue = String.valueOf(LibMath.round(voltage * 1e3f, 2))+" "+libResources.getResString(context, R.string.mV);
        if (voltage >=1 & voltage <1e3f)
            strValue = String.valueOf(LibMath.round(voltage,2))+" "+libResources.getResString(context, R.string.V);
        if (voltage >=1e3f & voltage <1e6f)
            strValue = String.valueOf(LibMath.round(voltage / 1e3f, 2))+" "+libResources.getResString(context, R.string.KV);
        if (voltage >=1e6f & voltage <=1e9f)
            strValue = String.valueOf(LibMath.round(voltage / 1e6f, 2))+" "+libResources.getResString(context, R.string.MV);

        return strValue;
    }
 //-----------------------------------------------------------------------------------------

    public static String getVAWInfo(Context context, int mode, float cosPhi) {
        String strInfo = "";
        // Modes other than 0, 1 or 2 give an empty string.
        if (mode == 0)
            strInfo = libResources.getResString(context, R.string.Constant_current);
        if (mode == 1)
            strInfo = libResources.getResString(context, R.string.One_phase)+", cos(φ)="+String.valueOf(cosPhi);
        if (mode == 2)
            strInfo = libResources.getResString(context, R.string.Three_phases)+", cos(φ)="+String.valueOf(cosPhi);
        return strInfo;
    }

    public static String getVAWShortInfo(int mode, float cosPhi) {
        String strInfo = "";
        // Short label: "=" for direct current, or "~2" or "~3" followed by cosPhi in parentheses,
        // such as "~3 (0.8)"; other modes give an empty string.
        if (mode == 0)
            strInfo = "=";
        if (mode == 1)
            strInfo = "~2"+" ("+String.valueOf(cosPhi)+")";
        if (mode == 2)
            strInfo ="~3"+ " ("+String.valueOf(cosPhi)+")";
        return strInfo;
    }
}//#############################################################################
