/*
 * Holds the power screen's state: current, voltage, resistance and power, with text sizes,
 * graduations and a redraw callback. The constructor sets defaults, and each graduation setter
 * stores its value and then calls nullCallBackVAW if one is registered.
 */
package com.fentavik.electricalcalculator;

public class A03PC {
	public float Amperage
	  ,Voltage
	  ,Resistance
	  ,Power
	  ,VoltageTextSize
	  ,AmperageTextSize
	  ,ResistanceTextSize
	  ,PowerTextSize;
	/**
	 * The power screen sets this in onCreate and clears it in onDestroy, so null means there is no
	 * screen to notify.
	 */
	public LibInterfaces.NullCallBack nullCallBackVAW;
    public int TypeElectricalCircuit;
	  public float ReactiveComponent;
	//Деления
	public int GraduationVoltage,
	  GraduationAmperage,
	  GraduationResistance,
	  GraduationPower;

	public A03PC()
	{
		// Text sizes start at 0.0f, ReactiveComponent at 0.8f, and graduations at 2, 1, 1 and 3
		// for voltage, current, resistance and power.
		VoltageTextSize = 0.0f;  
		AmperageTextSize = 0.0f;	  	
		ResistanceTextSize = 0.0f;	  
		PowerTextSize = 0.0f;	
		ReactiveComponent = 0.8f;
		GraduationVoltage = 2;
		GraduationAmperage = 1;		
		GraduationResistance = 1;		
		GraduationPower = 3;		
	}

	public int getGraduationVoltage()
	{
		return GraduationVoltage;
	}

	public void setGraduationVoltage(int newValue)
	{
		GraduationVoltage = newValue;
    	// Notifies after storing, so the redraw already sees the new graduation.
    	if(nullCallBackVAW!=null) nullCallBackVAW.onCall();
	}

	public int getGraduationAmperage()
	{
		return GraduationAmperage;
	}

	public void setGraduationAmperage(int newValue)
	{
		GraduationAmperage = newValue;
    	if(nullCallBackVAW!=null) nullCallBackVAW.onCall();
	}

	public int getGraduationResistance()
	{
		return GraduationResistance;
	}

	public void setGraduationResistance(int newValue)
	{
		GraduationResistance = newValue;
    	if(nullCallBackVAW!=null) nullCallBackVAW.onCall();
	}

	public int getGraduationPower()
	{
		return GraduationPower;
	}

	public void setGraduationPower(int newValue)
	{
		GraduationPower = newValue;
    	if(nullCallBackVAW!=null) nullCallBackVAW.onCall();
	}





}
