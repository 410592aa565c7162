/*
 * Holds the cross-section converter's saved state: diameter, section, metal and length values,
 * plus each scale's text-size offset and graduation.
 */
package com.fentavik.electricalcalculator;

public class F01CA {
    public float ConverterD;
    public float ConverterS;
    public float Metal;
    public float Len;
    public LibInterfaces.NullCallBack nullCallBackVAW;
    public float ConverterDTextSize=0, ConverterSTextSize = 0,
            MetalTextSize = 0, LenTextSize = 0;
    public int GraduationConverterD=0, GraduationConverterS=0, GraduationLen = 2;
}
