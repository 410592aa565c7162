/*
 * Shows three linked value lines for voltage, current and power side by side, and keeps their
 * state in the shared App.vap object. Editing voltage or current updates the voltage and current
 * fields, then recomputes power through LibElectrical.getValuePower using the circuit type and
 * reactive component from App.setting; the power line itself is locked. State moves from App.vap
 * into the views in setupComponents and setSize, and back in saveComponents on pause and on a
 * configuration change. Setters on App.vap reach this screen through nullCallBackVAW, which runs
 * setSize until onDestroy clears it.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

/**
 * Класс окна расчета силы тока, напряжения и мощности.
 */
public class A01VoltAmperePowerActivity extends Activity {
    /**
     * Comes from getApplication(), so its vap and setting objects outlive this activity and are
     * read again when it is recreated.
     */
    private AppClass App;       // Данные сессии работы приложения

    private RelativeLayout mainLayout;
    private ImageButton iBSettings;     // Кнопка открытия настроек
    private FrameLayout fLVolt;         // Контейнер поля напряжения
    private FrameLayout fLAmpere;       // Контейнер поля силы тока
    private FrameLayout fLPower;        // Контейнер поля мощности
    private TextView textViewInfo;      // Краткое описание
    private DrawValueLineClassEC01 drawPowerLineVolt;     // Поле напряжения
    private DrawValueLineClassEC01 drawPowerLineCurrent;  // Поле силы тока
    private DrawValueLineClassEC01 drawPowerLinePower;    // Поле мощности

    /**
     * Реализация жизненного цикла "Активности".<br>
     * После установки разметки, получается указатель на сессию.<br>
     * Задается callBack реализация.<br>
     * Создаются и настраиваются поля напряжения, силы тока и мощности.<br>
     * Применение настроек и запуск таймера.<br>
     * @param savedInstanceState     Служебные.
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a01_volt_ampere_power_activity);

        App = (AppClass) getApplication();                      // Получаем наш объект

        // This replaces any previous callback, so any call to a graduation setter on App.vap runs
        // setSize on this instance.
        App.vap.nullCallBackVAW = new LibInterfaces.NullCallBack() {
            @Override
            public void onCall() {
                setSize();
            }
        };

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout_vap);
        iBSettings = (ImageButton) findViewById(R.id.iBSettings_vap);
        iBSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActivitySetVoltAmperePower();
            }
        });
        fLVolt = (FrameLayout) findViewById(R.id.fLvapVolt);
        fLAmpere = (FrameLayout) findViewById(R.id.fLvapAmper);
        fLPower = (FrameLayout) findViewById(R.id.fLvapPower);
        textViewInfo = (TextView) findViewById(R.id.textViewInfo_vap);

        // Each container is emptied first so that it holds only the line added below.
        fLVolt.removeAllViews();
        drawPowerLineVolt = null;
        drawPowerLineVolt = new DrawValueLineClassEC01(this, this, "U",
                                                libResources.getResString(this, R.string.V));
        drawPowerLineVolt.r_drawable_menu = R.drawable.galka;

        drawPowerLineVolt.setColorScale(Color.BLUE);
        drawPowerLineVolt.addTypicalValues(LibTypicalValues.getTypicalVolt());
        drawPowerLineVolt.setVisibleScale(Paint.Align.RIGHT);
        // Stores the new voltage and recomputes power from it and the last current. The callback
        // reads drawPowerLinePower when it fires, so it relies on that field being assigned
        // further down in onCreate.
        drawPowerLineVolt.returnValue = new DrawValueLineClassEC01.ReturnValue() {
            public void onValue(float value) {
                voltage= value;
                drawPowerLinePower.setValueUnLock(LibElectrical.getValuePower(voltage, current, App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));
            }
        };
        fLVolt.addView(drawPowerLineVolt);
        drawPowerLineVolt.setButtons(R.drawable.textfile_handle, R.drawable.pencil, 0);

        fLAmpere.removeAllViews();
        drawPowerLineCurrent = null;
        drawPowerLineCurrent = new DrawValueLineClassEC01(this, this, "I",
                libResources.getResString(this, R.string.A));
        drawPowerLineCurrent.r_drawable_menu = R.drawable.galka;
        drawPowerLineCurrent.setColorScale(Color.BLUE);
        drawPowerLineCurrent.returnValue = new DrawValueLineClassEC01.ReturnValue() {
            public void onValue(float value) {
                current= value;
                drawPowerLinePower.setValueUnLock(LibElectrical.getValuePower(voltage, current, App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));
            }
        };
        // Item index 0 of the extended menu is this go-to entry; a long click on it passes the
        // last current to App.GotoCCSC.
        drawPowerLineCurrent.addGoToItem(libResources.getResString(this, R.string.Selection_of_conductor_cross_section),
                                         libResources.getResString(this, R.string.Transition_3t));
        drawPowerLineCurrent.longClickExtMenu = new DrawValueLineClassEC01.LongClickExtMenu() {
            @Override
            public void onValueIndex(Context context, int index) {
                if (index == 0)
                    App.GotoCCSC(A01VoltAmperePowerActivity.this, current);
            }
        };
        fLAmpere.addView(drawPowerLineCurrent);
        drawPowerLineCurrent.setButtons(R.drawable.textfile_handle, R.drawable.pencil, R.drawable.textfile_strelka);

        fLPower.removeAllViews();
        drawPowerLinePower = null;
        drawPowerLinePower = new DrawValueLineClassEC01(this, this, "P",
                                libResources.getResString(this, R.string.W));
        drawPowerLinePower.setTitleKilo(libResources.getResString(this, R.string.KW));
        drawPowerLinePower.r_drawable_menu = R.drawable.galka;
        drawPowerLinePower.setColorScale(Color.BLUE);
        // The power line is locked with a minimum of 0. Its value is pushed only from code,
        // through setValue and setValueUnLock.
        drawPowerLinePower.setLock(true);
        drawPowerLinePower.setMin(0);
        drawPowerLinePower.setTypeWkW(App.setting.getTypeWkW());
        fLPower.addView(drawPowerLinePower);
        drawPowerLinePower.setButtons(R.drawable.textfile_handle, 0, 0);

        // At this point voltage and current still hold their initial 0, so setupComponents
        // computes power from zeros; setSize loads the stored values later.
        setupComponents();
        setupTimer();
    }

    /**
     * Copies the lines' values, text-size deltas and divisions into App.vap so that
     * setupComponents and setSize can restore them. Called from onPause and
     * onConfigurationChanged.
     */
    public void saveComponents() {
        // Поля пишутся напрямую, без вызова NullCallBack.
        App.vap.Volt = drawPowerLineVolt.getValue();
        App.vap.Current = drawPowerLineCurrent.getValue();
        App.vap.Power = drawPowerLinePower.getValue();

        App.vap.VoltTextSize = drawPowerLineVolt.getDeltaTextSize();
        App.vap.CurrentTextSize = drawPowerLineCurrent.getDeltaTextSize();
        App.vap.PowerTextSize = drawPowerLinePower.getDeltaTextSize();

        App.vap.GraduationVoltage = drawPowerLineVolt.getDivision();
        App.vap.GraduationCurrent = drawPowerLineCurrent.getDivision();
        App.vap.GraduationPower = drawPowerLinePower.getDivision();
    }

    /**
     * Pushes the divisions and text-size deltas from App.vap into the three lines and recomputes
     * power from the voltage and current fields. The values themselves are restored by setSize.
     */
    public void setupComponents() {

        drawPowerLineVolt.setDivision(App.vap.GraduationVoltage);
        drawPowerLineCurrent.setDivision(App.vap.GraduationCurrent);
        drawPowerLinePower.setDivision(App.vap.GraduationPower);

        // Восстановление изменения размера шрифта из сохранённых параметров
        drawPowerLineVolt.setDeltaTextSize(App.vap.VoltTextSize);
        drawPowerLineCurrent.setDeltaTextSize(App.vap.CurrentTextSize);
        drawPowerLinePower.setDeltaTextSize(App.vap.PowerTextSize);

        drawPowerLinePower.setValueUnLock(LibElectrical.getValuePower(voltage, current, App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Saving comes first, so the settings reapplied next are the ones just read from the
        // views. setupTimer then hands setSize to a new ClTimeTask with a timing of 100.
        saveComponents();
        setupComponents();
        setupTimer();
    }

    public void setupTimer() {
        // The RunTime passed here calls setSize from runChange; the ClTimeTask returned by
        // getTimer_1 is not kept.
        getTimer_1(new ClTimeTask.RunTime() {
            public void runChange(Date time) {
                setSize();
            }
        }, 100);
    }

    /**
     * Builds a ClTimeTask from the given RunTime and timing and returns it.
     */
    public ClTimeTask getTimer_1(ClTimeTask.RunTime runTime, int timing) {
        return new ClTimeTask(runTime, timing);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps App.vap in step with the screen whenever the activity leaves the foreground,
        // including when the settings screen is opened.
        saveComponents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen is gone: a change of the settings no longer reaches its setSize.
        App.vap.nullCallBackVAW = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Открытие окна настроек приложения
     */
    public void showActivitySetVoltAmperePower() {

        startActivity(new Intent(this, SettingActivity.class));

    }

    /**
     * The last voltage and current used in the power formula. The two line callbacks set them, and
     * setSize reloads them from App.vap.
     */
    private float current = 0, voltage = 0;

    private void setSize() {

        // The width is split across three containers: for 900 px, the voltage and current
        // containers get 298 each and power gets 302. Before layout the width is 0, which gives -2
        // and 2; -2 equals ViewGroup.LayoutParams.WRAP_CONTENT.
        int testWidth = mainLayout.getWidth();

        ViewGroup.LayoutParams llpVolt = fLVolt.getLayoutParams();
        llpVolt.width = testWidth / 3 - 2;
        fLVolt.setLayoutParams(llpVolt);

        ViewGroup.LayoutParams llpAmper = fLAmpere.getLayoutParams();
        llpAmper.width = testWidth / 3 - 2;
        fLAmpere.setLayoutParams(llpAmper);

        ViewGroup.LayoutParams llpPower = fLPower.getLayoutParams();
        llpPower.width = testWidth / 3 + 2;
        fLPower.setLayoutParams(llpPower);

        drawPowerLineVolt.setDivision(App.vap.GraduationVoltage);
        drawPowerLineCurrent.setDivision(App.vap.GraduationCurrent);
        drawPowerLinePower.setDivision(App.vap.GraduationPower);

        // The fields are reloaded first so that the power below, and any later callbacks, start
        // from the stored values.
        voltage = App.vap.Volt;
        current = App.vap.Current;

        drawPowerLineVolt.setValue(App.vap.Volt);
        drawPowerLineCurrent.setValue(App.vap.Current);
        // Power is first set through setValue. The W/kW mode is then reapplied from App.setting,
        // and the same power is set again through setValueUnLock.
        drawPowerLinePower.setValue(LibElectrical.getValuePower(voltage, current, App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));
        drawPowerLinePower.setTypeWkW(App.setting.getTypeWkW());
        drawPowerLinePower.setValueUnLock(LibElectrical.getValuePower(voltage, current, App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));

        // The info text follows the current circuit type and reactive component.
        textViewInfo.setText(LibElectrical.getVAWInfo(this, App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));

    }

}
