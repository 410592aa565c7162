/*
 * Holds the feet-meters converter's saved state: both lengths, text-size offsets, and graduations
 * defaulting to 1.
 */
package com.fentavik.electricalcalculator;

public class F02FM {
    public float ConverterF;
    public float ConverterM;
    public LibInterfaces.NullCallBack nullCallBackVAW;
    public float ConverterMTextSize=0, ConverterFTextSize = 0;
    public int GraduationConverterM = 1, GraduationConverterF = 1;
}
