/*
 * Holds state for a conductor cross-section screen: current, voltage, section, length, their text
 * sizes, graduations, circuit type, metal, reactive component and a redraw callback. Only the
 * voltage and current graduation setters notify nullCallBackVAW.
 */
package com.fentavik.electricalcalculator;

public class A04CCSC {
	public float Current
	  ,Volt
	  ,Section
	  ,Len
	  ,VoltTextSize
	  ,CurrentTextSize
	  ,LenTextSize
	  ,SectionTextSize;
	public LibInterfaces.NullCallBack nullCallBackVAW;
    public int TypeElectricalCircuit;
	public int Metal;
	public float ReactiveComponent;
	//Деления
	public int GraduationVoltage,
	  GraduationCurrent,
	  GraduationSection,
	  GraduationLen;

	public A04CCSC()
	{  
		// Text sizes start at 0.0f and ReactiveComponent at 0.8f, and the graduations for voltage,
		// current and length start at 2, 1 and 2. GraduationSection is left at its default of 0.
		VoltTextSize = 0.0f;  
		CurrentTextSize = 0.0f;	  	
		LenTextSize = 0.0f;	  
		SectionTextSize = 0.0f;	
		ReactiveComponent = 0.8f;
		GraduationVoltage = 2;
		GraduationCurrent = 1;		
		GraduationLen = 2;		
	}

	public int getGraduationVoltage()
	{
		return GraduationVoltage;
	}

	public void setGraduationVoltage(int newValue)
	{
		GraduationVoltage = newValue;
    	// The callback runs after the store, only when one is registered.
    	if(nullCallBackVAW!=null) nullCallBackVAW.onCall();
	}

	public int getGraduationCurrent()
	{
		return GraduationCurrent;
	}

	public void setGraduationCurrent(int newValue)
	{
		GraduationCurrent = newValue;
    	if(nullCallBackVAW!=null) nullCallBackVAW.onCall();
	}

	public int getGraduationSection()
  {
    return GraduationSection;
  }
	
	public int getTypeElectricalCircuit()
  {
    return TypeElectricalCircuit;
  }

  // Returns -1 when the divisor is zero
  public float getValueAmpere(float value1, float value2)
  {
    if (value2 == 0) return(-1f);
    // The sign is dropped: -10 and 4 give 2.5, and 0 over 5 gives 0.
    return(Math.abs(value1 / value2));
  }
		

}
