/*
 * Plain holder of the converter's saved scale values, text-size deltas and divisions, with
 * defaults that apply before anything is saved.
 */
package com.fentavik.electricalcalculator;

public class F03IM{
    public float ConverterDMM;
    public float ConverterDIN;
    public float ConverterSMM;
    public float ConverterDMMTextSize=0;
    public float ConverterDINTextSize=0;
    public float ConverterSMMTextSize=0;
    public int GraduationConverterDMM=1;
    public int GraduationConverterDIN=0;
    public int GraduationConverterSMM=0;

    public LibInterfaces.NullCallBack nullCallBackVAW;

}
