/*
 * Runs a power screen. The user sets current and resistance, and a locked power line and the
 * voltage text are derived from them together with the circuit type and reactive component in
 * App.setting. State lives in App.pc: setValueControls recomputes after each edit, and
 * saveComponents writes the lines back on pause and configuration change. setSize runs from a
 * timer and from App.pc.nullCallBackVAW, which each graduation setter of A03PC fires; it resizes
 * the columns and redraws everything from App.pc, and onDestroy clears the callback.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

public class A03PowerCalculationActivity extends Activity {
	private AppClass App;
	
  private DrawValueLineClassEC01 drawPowerLineResister
                                ,drawPowerLineAmperage
                                ,drawPowerLinePower;

  private RelativeLayout mainLayout;
  private TextView tVoltage;
  private FrameLayout fLPower;
  private FrameLayout fLAmperage, fLResister;
  private ImageButton iBSettings;
  private TextView textViewInfo;

  private RelativeLayout fLPowerVoltage;
  
  private ClTimeTask timer;
  
  @Override
  protected void onCreate(Bundle saveInstanceState)
  {
    super.onCreate(saveInstanceState);
    setContentView(R.layout.a03_power_calculation_activity);
    App = (AppClass) getApplication();
    // Set before the views are found; setSize uses them, so a settings change must not trigger it
    // before onCreate ends.
    App.pc.nullCallBackVAW = new LibInterfaces.NullCallBack(){
      @Override
      public void onCall() {
        setSize();
      }
    };

    mainLayout = findViewById(R.id.mainLayout_rc);
    textViewInfo = findViewById(R.id.textViewInfo_rc);
    iBSettings = findViewById(R.id.iBSettings_rc);
    iBSettings.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View view){
        showActivitySetVoltAmperePower();
      }
      
    });
    fLAmperage = findViewById(R.id.fLrcAmperage);
    fLResister = findViewById(R.id.fLrcResister);
    fLPower = findViewById(R.id.fLrcPower);
    fLPowerVoltage = findViewById(R.id.fLrcPowerVoltage);
    tVoltage = findViewById(R.id.tVrcVoltage);

    fLAmperage.removeAllViews();
		drawPowerLineAmperage = new DrawValueLineClassEC01(this
      , this
      , "I"
      , libResources.getResString(this,R.string.A));
	  drawPowerLineAmperage.setColorScale(Color.BLUE);
    drawPowerLineAmperage.setDeltaTextSize(App.pc.AmperageTextSize);
		// Each current edit is stored and the derived values recomputed at once, with no test on
		// resistance, unlike the resistance screen.
		drawPowerLineAmperage.returnValue = new DrawValueLineClassEC01.ReturnValue(){
			@Override
			public void onValue(float value){
				App.pc.Amperage = value;
				setValueControls();
			}
		};

		fLAmperage.addView(drawPowerLineAmperage);

		// Returning true consumes the long press on the current frame.
		fLAmperage.setOnLongClickListener(new View.OnLongClickListener(){
        @Override
        public boolean onLongClick(View view)
        {
          return(true);
        }
    });
    drawPowerLineAmperage.setButtons(R.drawable.textfile_handle,R.drawable.pencil,0);

    fLResister.removeAllViews();
    drawPowerLineResister = new DrawValueLineClassEC01(this
        , this
        , "R"
        , libResources.getResString(this,R.string.Ohm));
    drawPowerLineResister.setColorScale(0xFF669900);
    drawPowerLineResister.setDivision(1);
    drawPowerLineResister.setMin(0);
    drawPowerLineResister.setDeltaTextSize(App.pc.ResistanceTextSize);
    // Same flow as for current: store the resistance in App.pc, then recompute power and voltage.
    drawPowerLineResister.returnValue = new DrawValueLineClassEC01.ReturnValue(){
      @Override
      public void onValue(float value){
        App.pc.Resistance = value;
				setValueControls();
      }
    };
    fLResister.addView(drawPowerLineResister);
    drawPowerLineResister.setButtons(R.drawable.textfile_handle,R.drawable.pencil,0);
    
    fLPower.removeAllViews();
    drawPowerLinePower = null;
    drawPowerLinePower = new DrawValueLineClassEC01(this, this, "P", libResources.getResString(this,R.string.W));
    // Power can show in W or kW. The choice comes from App.setting, and setSize applies it again
    // so a later settings change takes effect.
    drawPowerLinePower.setTitleKilo(libResources.getResString(this,R.string.KW));
    drawPowerLinePower.r_drawable_menu=R.drawable.galka;
    drawPowerLinePower.setColorScale(Color.BLUE);
    // Power is never typed here; only setValueControls and setSize give it a value.
    drawPowerLinePower.setLock(true);
    drawPowerLinePower.setMin(0);
    drawPowerLinePower.setTypeWkW(App.setting.getTypeWkW());
    fLPower.addView(drawPowerLinePower);
    drawPowerLinePower.setButtons(R.drawable.textfile_handle,0,0);

    // Applies the stored text sizes and divisions once all three lines exist.
    setupComponents();

    // Layout is deferred to the timer because mainLayout's width is 0 until the views are laid
    // out.
    setupTimer();
    
  }//onCreate
  
  /**
   * Recomputes after a current or resistance edit. Power goes through setValueUnLock, while
   * setSize uses setValue, and both use the same getValuePowerFromCR inputs; the voltage text is
   * built from the same four arguments.
   */
  public void setValueControls()
  {
    drawPowerLinePower.setValueUnLock(LibElectrical.getValuePowerFromCR(App.pc.Amperage
      ,App.pc.Resistance
      ,App.setting.TypeElectricalCircuit
      ,App.setting.ReactiveComponent));
    tVoltage.setText(LibElectrical.getVoltageString(this
                   , App.pc.Amperage
                   , App.pc.Resistance
                   , App.setting.TypeElectricalCircuit
                   , App.setting.ReactiveComponent));
  }

  public void saveComponents()
  {
    App.pc.Amperage = drawPowerLineAmperage.getValue();
    // Power is stored as last displayed. setSize works it out again from current, resistance
    // and the settings.
    App.pc.Power = drawPowerLinePower.getValue();
    App.pc.Resistance = drawPowerLineResister.getValue();
    App.pc.AmperageTextSize = drawPowerLineAmperage.getDeltaTextSize();
    App.pc.PowerTextSize = drawPowerLinePower.getDeltaTextSize();
    App.pc.ResistanceTextSize = drawPowerLineResister.getDeltaTextSize();
    App.pc.GraduationAmperage = drawPowerLineAmperage.getDivision();
    App.pc.GraduationPower = drawPowerLinePower.getDivision();
    App.pc.GraduationResistance = drawPowerLineResister.getDivision();
  }
  
  /**
   * Pushes the stored text sizes and graduations onto the lines; values are not set here but in
   * setSize.
   */
  public void setupComponents()//Все установки здесь
  //---------------------------------
  {
    drawPowerLineAmperage.setDeltaTextSize(App.pc.AmperageTextSize);
    drawPowerLinePower.setDeltaTextSize(App.pc.PowerTextSize);
    drawPowerLineResister.setDeltaTextSize(App.pc.ResistanceTextSize);
		
    drawPowerLineAmperage.setDivision(App.pc.GraduationAmperage);
    drawPowerLinePower.setDivision(App.pc.GraduationPower);
    drawPowerLineResister.setDivision(App.pc.GraduationResistance);
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
      super.onConfigurationChanged(newConfig);
      // Saves first so the values shown carry over, then restarts the timer so setSize measures
      // the new width.
      saveComponents();
      setupComponents();
      setupTimer();
  }
  
  public void setupTimer()
  {
    getTimer_1(new ClTimeTask.RunTime()
      {
        @Override
        public void runChange(Date m_time)
        {
          setSize();
        }
      },
      100);
  }
  
  public ClTimeTask getTimer_1(ClTimeTask.RunTime runTime, int timeInterval)
  {
    return new ClTimeTask(runTime, timeInterval) ;
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    // Keeps App.pc current when the settings screen opens, so the settings callback redraws with
    // these values.
    saveComponents();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // The screen is gone: a change of the settings no longer reaches its setSize.
    App.pc.nullCallBackVAW = null;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  public void showActivitySetVoltAmperePower()
  {
    Intent intent1 = new Intent(A03PowerCalculationActivity.this, SettingActivity.class);
    startActivity(intent1);
  }
  
  /**
   * Same thirds layout as the resistance screen: for a width of 600, m1 is 200, so current and
   * resistance get 198 each and the power-and-voltage column gets 202. It then reloads graduations
   * and values from App.pc and the settings text.
   */
  private void setSize()//Размеры
  //-----------------------------------------
  {
    int ms = mainLayout.getWidth();
    ViewGroup.LayoutParams param = fLAmperage.getLayoutParams();
    int m1 = ms / 3;
    int m2 = m1 - 2;
    param.width = m2;
    fLAmperage.setLayoutParams(param);
    param = fLResister.getLayoutParams();
    param.width = m2;
    fLResister.setLayoutParams(param);

    param = fLPowerVoltage.getLayoutParams();
    param.width = m1 + 2;
    fLPowerVoltage.setLayoutParams(param);
    drawPowerLineAmperage.setDivision(App.pc.GraduationAmperage);
    drawPowerLinePower.setDivision(App.pc.GraduationPower);
    drawPowerLineResister.setDivision(App.pc.GraduationResistance);
    drawPowerLinePower.setDivision(App.pc.GraduationPower);
    
    drawPowerLineAmperage.setValue(App.pc.Amperage);
    // Power is recomputed from current, resistance and settings, so the saved App.pc.Power is not
    // read back here.
    drawPowerLinePower.setValue(LibElectrical.getValuePowerFromCR(App.pc.Amperage
      ,App.pc.Resistance
      ,App.setting.TypeElectricalCircuit
      ,App.setting.ReactiveComponent));
    drawPowerLineResister.setValue(App.pc.Resistance);
    drawPowerLinePower.setTypeWkW(App.setting.getTypeWkW());

    textViewInfo.setText(LibElectrical.getVAWInfo(this,App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));
    
    tVoltage.setText(LibElectrical.getVoltageString(this
                   , App.pc.Amperage
                   , App.pc.Resistance
                   , App.setting.TypeElectricalCircuit
                   , App.setting.ReactiveComponent));    
  }//setSize
}
