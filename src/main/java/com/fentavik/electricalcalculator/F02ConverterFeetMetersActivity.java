/*
 * A fragment that converts a length between meters and feet using two side-by-side scales whose
 * callbacks set each other, with 0.3048 m per foot. State lives in app.fm. saveAppValues writes it
 * on pause and on configuration change. setSize reads it back and gives each scale half the width;
 * setSize runs from a ClTimeTask created with delay 100, because the container width is 0 until
 * layout.
 */
package com.fentavik.electricalcalculator;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class F02ConverterFeetMetersActivity extends Fragment {

    @SuppressWarnings("unused")
    private static final String ARG_SECTION_NUMBER = "section_number";

    public F02ConverterFeetMetersActivity() {
    }

    private DrawValueLineClassEC01 drawConverterF, drawConverterM;
    private FrameLayout rlacConvertor;
    private FrameLayout fracConvertor, frButtonsConvertorF, frButtonsConvertorM, frM, frF;

    /**
     * Receives the latest meter value reported by the M scale.
     */
    private float section = 0;
    private AppClass app;
    /**
     * Marks which scale the user moved last: changeL for meters, changeR for feet. Exactly one is
     * true after any callback.
     */
    private Boolean changeR = false, changeL = false;

    public static F02ConverterFeetMetersActivity newInstance() {
        F02ConverterFeetMetersActivity fragment = new F02ConverterFeetMetersActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, 1);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.activity_feet_meters_converter, container, false);
        app = (AppClass) getActivity().getApplication();

        rlacConvertor = (FrameLayout) rootView.findViewById(R.id.rlacConvertor);
        fracConvertor = (FrameLayout) rootView.findViewById(R.id.fracConvertor);

        frM = (FrameLayout) rootView.findViewById(R.id.frM);
        frF = (FrameLayout) rootView.findViewById(R.id.frF);

        frM.removeAllViews();
        drawConverterM = new DrawValueLineClassEC01(this, "L", libResources.getResString(getContext(), R.string.m));
        drawConverterM.setVisibleScale(Paint.Align.LEFT);
        drawConverterM.setDivision(1);
        drawConverterM.setMin(0.0f);
        // A meter change is also written straight into app.fm.ConverterM, before any save. Feet
        // are then derived from it, so 10 m gives 32.8084 ft.
        drawConverterM.returnValue = new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                drawConverterF.stopAutoMove();
                changeL = true;
                changeR = false;
                section = value;
                app.fm.ConverterM = value;
                drawConverterF.setValue((float) funcFFromM(value));
                calculateWeight();
            }
        };
        frM.addView(drawConverterM, 0);
        drawConverterM.setButtons(R.drawable.textfile_handle, R.drawable.pencil , 0);

        frF.removeAllViews();
        drawConverterF = new DrawValueLineClassEC01(this, "L", "ft");
        drawConverterF.setVisibleScale(Paint.Align.RIGHT);
        drawConverterF.setDivision(1);
        drawConverterF.setMin(0.0f);
        // A feet change sets M to feet × 0.3048. For example, 100 ft gives about 30.48 m, rounded
        // up to 4 places.
        drawConverterF.returnValue = new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                drawConverterM.stopAutoMove();
                changeL = false;
                changeR = true;
                 drawConverterM.setValue((float) funcMFromF(value));
                calculateWeight();
             }
        };
        frF.addView(drawConverterF, 0);
        drawConverterF.setButtons(R.drawable.textfile_handle,
                R.drawable.pencil, 0);
        // Graduations and text sizes are applied now, while restoring values waits for the
        // timer-driven setSize.
        setupComponents();
        setupTimer();
        return rootView;
    }

    public void saveComponents() {
        saveAppValues();
    }

    public void setupComponents() {
        drawConverterM.setDivision(app.fm.GraduationConverterM);
        drawConverterF.setDivision(app.fm.GraduationConverterF);

        drawConverterM.setDeltaTextSize(app.fm.ConverterMTextSize);
        drawConverterF.setDeltaTextSize(app.fm.ConverterFTextSize);
    }

    /**
     * Saves, reapplies and re-runs setSize, so that both halves are resized to the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        saveComponents();
        setupComponents();
        setupTimer ();
    }

    /**
     * One deferred call to setSize through a ClTimeTask created with delay 100. The task object
     * itself is not kept.
     */
    public void setupTimer () {
        getTimer_1(new ClTimeTask.RunTime() {
            @Override
            public void runChange(Date date) {
                setSize();
            }
        }, 100);
    }

    public ClTimeTask getTimer_1 (ClTimeTask.RunTime runTime, int delay) {
        return new ClTimeTask(runTime, delay);
    }

    public void onPause() {
        super.onPause();
        saveAppValues();
    }

    public ClTimeTask getTimer (ClTimeTask.RunTime runTime, int delay) {
        return new ClTimeTask(runTime, delay);
    }

    private void calculateWeight () {
    }

    /**
     * Each scale gets half the width minus 2. For example, w = 1080 gives 538. Graduations and
     * both values are then reloaded from app.fm, so unsaved edits are replaced.
     */
    private void setSize () {
        int w = rlacConvertor.getWidth();
        ViewGroup.LayoutParams params = frM.getLayoutParams();
        params.width = w / 2 -2  ;
        frM.setLayoutParams(params);
        params = frF.getLayoutParams();
        params.width = w / 2 -2 ;
        frF.setLayoutParams(params);
        drawConverterM.setDivision(app.fm.GraduationConverterM);
        drawConverterF.setDivision(app.fm.GraduationConverterF);

        drawConverterM.setValue(app.fm.ConverterM);
        drawConverterF.setValue(app.fm.ConverterF);
    } //SetSize

    /**
     * This mirrors setSize and setupComponents; app.fm must be filled here before any later
     * restore.
     */
    private void saveAppValues() {
        app.fm.ConverterM = drawConverterM.getValue();
        app.fm.ConverterF = drawConverterF.getValue();

        app.fm.ConverterMTextSize = drawConverterM.getDeltaTextSize();
        app.fm.ConverterFTextSize = drawConverterF.getDeltaTextSize();

        app.fm.GraduationConverterM = drawConverterM.getDivision();
        app.fm.GraduationConverterF = drawConverterF.getDivision();
    } //SaveAppValues


    /**
     * Divides by 0.3048 m per foot, then rounds away from zero to 4 places.
     */
    private double funcFFromM (float aM) {
        float feet = (float) (aM / 0.3048);
        return new BigDecimal(feet).setScale(4, RoundingMode.UP).doubleValue();
    } //funcFFromM

    /**
     * Multiplies by 0.3048 m per foot, with the same rounding as funcFFromM.
     */
    private double funcMFromF (float aF) {
        float meters = (float) (aF * 0.3048);
        return new BigDecimal(meters).setScale(4, RoundingMode.UP).doubleValue();
    } //funcMFromF

}
