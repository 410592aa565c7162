/*
 * Runs a resistance screen with three value lines. The user sets voltage and resistance, and
 * current and the power text are derived from them. All values, text sizes and graduations live in
 * App.rc, which outlives the activity. saveComponents copies the lines into App.rc on pause and on
 * configuration change, and setupComponents and setSize copy them back. setSize runs from a timer
 * started at creation and from the callback in App.rc.nullCallBackVAW, so it both lays out the
 * columns from the measured width and redraws every value; onDestroy clears that callback.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Context;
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

public class A02ResistanceCalculationActivity extends Activity {
  private AppClass App;
  private DrawValueLineClassEC01 drawPowerLineCurrent
                                ,drawPowerLineResister
                                ,drawPowerLineVolt;
  private RelativeLayout mainLayout;

  private FrameLayout fLVolt, fLAmpere, fLPow, fLResister;
  private RelativeLayout fLAmperPow;
  private TextView tVPow;
  private ImageButton iBSettings;
  private TextView textViewInfo;
  private ClTimeTask timer;
  
  @Override
  protected void onCreate(Bundle saveInstanceState) {
    super.onCreate(saveInstanceState);
    setContentView(R.layout.a02_resistance_calculation_activity);
    App = (AppClass) getApplication();
    // Registered first so a later change to the shared settings redraws this screen. setSize uses
    // views found further down, so the callback must not fire before onCreate has finished.
    App.rc.nullCallBackVAW = new LibInterfaces.NullCallBack(){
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
    fLVolt = findViewById(R.id.fLrcVolt);
    fLAmpere = findViewById(R.id.fLrcAmpere);
    fLAmperPow = findViewById(R.id.fLrcAmperPow);
    fLResister = findViewById(R.id.fLrcResister);
    fLPow = findViewById(R.id.fLrcPow);
    tVPow = findViewById(R.id.tVrcPow);

    // Emptied first so the frame holds only the value line built next.
    fLVolt.removeAllViews();
    drawPowerLineVolt = new DrawValueLineClassEC01(this
        , this
        , "U"
        , libResources.getResString(this,R.string.V));
    drawPowerLineVolt.setColorScale(Color.BLUE);
    drawPowerLineVolt.addTypicalValues(LibTypicalValues.getTypicalVolt());
    drawPowerLineVolt.setDeltaTextSize(App.rc.VoltTextSize);
    // A voltage edit is stored at once, but current and power are recomputed only when resistance
    // is nonzero. A zero resistance leaves the current line and the power text as they were.
    drawPowerLineVolt.returnValue = new DrawValueLineClassEC01.ReturnValue(){
      @Override
      public void onValue(float value){
        App.rc.Volt = value;
        if(App.rc.Resister != 0)
        {
          drawPowerLineCurrent.setValue(LibElectrical.getValueAmperage(App.rc.Volt, App.rc.Resister));
          tVPow.setText(LibElectrical.getPowerString(A02ResistanceCalculationActivity.this
            , App.rc.Volt
            , App.rc.Resister
            , App.setting.TypeElectricalCircuit
            , App.setting.ReactiveComponent));
        }
      }
    };

    fLVolt.addView(drawPowerLineVolt);
    // Returning true consumes the long press on the voltage frame, so it goes no further.
    fLVolt.setOnLongClickListener(new View.OnLongClickListener(){
        @Override
        public boolean onLongClick(View view)
        {
          return(true);
        }
    });
    drawPowerLineVolt.setButtons(R.drawable.textfile_handle,R.drawable.pencil,0);
    
    fLAmpere.removeAllViews();
    drawPowerLineCurrent = new DrawValueLineClassEC01(this
        , this
        , "I"
        , libResources.getResString(this,R.string.A));
    drawPowerLineCurrent.setColorScale(Color.BLUE);
    // Current is only ever set from the voltage and resistance callbacks and from setSize, and its
    // own returnValue below does nothing.
    drawPowerLineCurrent.setLock(true);
    drawPowerLineCurrent.setDeltaTextSize(App.rc.AmpereTextSize);
    drawPowerLineCurrent.returnValue = new DrawValueLineClassEC01.ReturnValue(){
      @Override
      public void onValue(float value){
      }
    };
    drawPowerLineCurrent.addGoToItem(libResources.getResString(A02ResistanceCalculationActivity.this
      , R.string.Selection_of_conductor_cross_section)
        , libResources.getResString(A02ResistanceCalculationActivity.this
      , R.string.Transition_3t));
    // Only index 0 is acted on: App.GotoCCSC receives the current worked out from the stored
    // voltage and resistance, not the value shown on the line.
    drawPowerLineCurrent.longClickExtMenu = new DrawValueLineClassEC01.LongClickExtMenu(){
            @Override
            public void onValueIndex(Context context, int index) {
              if(index==0){
                App.GotoCCSC(A02ResistanceCalculationActivity.this
                  , LibElectrical.getValueAmperage(App.rc.Volt,App.rc.Resister));
              }
            }
          };
    fLAmpere.addView(drawPowerLineCurrent);
    drawPowerLineCurrent.setButtons(R.drawable.textfile_handle,0,R.drawable.textfile_strelka);
    
    fLResister.removeAllViews();
    drawPowerLineResister = new DrawValueLineClassEC01(this
        , this
        , "R"
        , libResources.getResString(this,R.string.Ohm));
    drawPowerLineResister.setColorScale(0xFF669900);
    // These starting values are provisional; setupComponents later replaces the division with the
    // stored graduation.
    drawPowerLineResister.setDivision(1);
    drawPowerLineResister.setMin(0);
    drawPowerLineResister.setDeltaTextSize(App.rc.ResisterTextSize);
    // Mirrors the voltage callback with the roles swapped: a resistance of 0 is stored but skips
    // the recompute.
    drawPowerLineResister.returnValue = new DrawValueLineClassEC01.ReturnValue(){
      @Override
      public void onValue(float value){
        App.rc.Resister = value;
        if(App.rc.Resister != 0)
        {
          drawPowerLineCurrent.setValue(LibElectrical.getValueAmperage(App.rc.Volt, App.rc.Resister));
          tVPow.setText(LibElectrical.getPowerString(A02ResistanceCalculationActivity.this
            , App.rc.Volt
            , App.rc.Resister
            , App.setting.TypeElectricalCircuit
            , App.setting.ReactiveComponent));
        }
      }
    };
    fLResister.addView(drawPowerLineResister);
    drawPowerLineResister.setButtons(R.drawable.textfile_handle,R.drawable.pencil,0);

    
    // Runs after all three lines exist, because it sets the text size and division on each of
    // them.
    setupComponents();

    // setSize reads mainLayout's width, which is 0 until layout has run, so it is called from a
    // timer (interval 100) rather than directly from onCreate.
    setupTimer();
  }
  
  /**
   * Copies each line's value, text size and division into App.rc, so they survive pause and
   * configuration change. The current field is written here, and setSize later reads it back.
   */
  public void saveComponents()
  {
    App.rc.Volt = drawPowerLineVolt.getValue();
    App.rc.Ampere = drawPowerLineCurrent.getValue();
    App.rc.Resister = drawPowerLineResister.getValue();
    App.rc.VoltTextSize = drawPowerLineVolt.getDeltaTextSize();
    App.rc.AmpereTextSize = drawPowerLineCurrent.getDeltaTextSize();
    App.rc.ResisterTextSize = drawPowerLineResister.getDeltaTextSize();
    App.rc.GraduationVoltage = drawPowerLineVolt.getDivision();
    App.rc.GraduationCurrent = drawPowerLineCurrent.getDivision();
    App.rc.GraduationResister = drawPowerLineResister.getDivision();
  }
  
  public void setupComponents()
  {
    drawPowerLineVolt.setDeltaTextSize(App.rc.VoltTextSize);
    drawPowerLineCurrent.setDeltaTextSize(App.rc.AmpereTextSize);
    drawPowerLineResister.setDeltaTextSize(App.rc.ResisterTextSize);
    drawPowerLineVolt.setDivision(App.rc.GraduationVoltage);
    drawPowerLineCurrent.setDivision(App.rc.GraduationCurrent);
    drawPowerLineResister.setDivision(App.rc.GraduationResister);
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
      super.onConfigurationChanged(newConfig);
      // Saves before reapplying so the shown values carry over. The timer is started again so
      // setSize measures the new width.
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
    // Keeps App.rc current when the settings screen opens over this one, so setSize redraws with
    // these values when settings call back.
    saveComponents();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // The screen is gone: a change of the settings no longer reaches its setSize.
    App.rc.nullCallBackVAW = null;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  public void showActivitySetVoltAmperePower()
  {
    Intent intent = new Intent(this, SettingActivity.class);
    startActivity(intent);
  }
  
  /**
   * Splits mainLayout's width into thirds. For a width of 900, m1 is 300, so the voltage and
   * resistance frames get 298 each and the current-and-power column gets 302, 898 in all.
   * Graduations, values, the info text and the power text are then all reloaded from App.rc and
   * App.setting, which makes this the full refresh after a settings change.
   */
  private void setSize()
  {
    int ms = mainLayout.getWidth();
    ViewGroup.LayoutParams param = fLVolt.getLayoutParams();
    int m1 = ms / 3;
    int m2 = m1 - 2;
    param.width = m2;
    fLVolt.setLayoutParams(param);
    param = fLResister.getLayoutParams();
    param.width = m2;
    fLResister.setLayoutParams(param);

    param = fLAmperPow.getLayoutParams();
    param.width = m1 + 2;
    fLAmperPow.setLayoutParams(param);
    
    drawPowerLineVolt.setDivision(App.rc.GraduationVoltage);
    drawPowerLineCurrent.setDivision(App.rc.GraduationCurrent);
    drawPowerLineResister.setDivision(App.rc.GraduationResister);
    
    // Current is restored from App.rc.Ampere, the value saved by saveComponents; it is not
    // recomputed from voltage and resistance.
    drawPowerLineVolt.setValue(App.rc.Volt);
    drawPowerLineCurrent.setValue(App.rc.Ampere);
    drawPowerLineResister.setValue(App.rc.Resister);

    textViewInfo.setText(LibElectrical.getVAWInfo(this,App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));
                
    tVPow.setText(LibElectrical.getPowerString(this
                   , App.rc.Volt
                   , App.rc.Resister
                   , App.setting.TypeElectricalCircuit
                   , App.setting.ReactiveComponent));
  }
  
  

}
