/*
 * A fragment that converts a round conductor's diameter to its cross-section area and back, and
 * shows a weight estimate built from section, length and the chosen metal. onCreateView builds
 * four custom scales. The D and S scales update each other through their callbacks, and any change
 * to S, D, L or the metal recomputes the weight text. All state lives in app.ca. saveAppValues
 * writes it on pause and on configuration change. setSize restores it and splits the width into
 * thirds; setSize runs from a ClTimeTask created with delay 100 after setupComponents has applied
 * graduations and text sizes.
 */
package com.fentavik.electricalcalculator;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class F01ConverterCrossActivityNV extends Fragment {

    @SuppressWarnings("unused")
    private static final String ARG_SECTION_NUMBER = "section_number";

    public F01ConverterCrossActivityNV() {
    }

    private DrawTextLineVerClassF00 drawMetal;
    private DrawValueLineClassEC01 drawConverterD, drawConverterS, drawLen;
    private RelativeLayout rlacMetal, rlacCentr;
    private FrameLayout fracConvertor, frButtonsConvertorS, frButtonsConvertorD, frD, frS,
            frButtonsMetal, rLMetal, frButtonsLen, fracNLen, rlacConvertor;
    private AppClass app;
    private TextView textViewWeight;
    private float resistivity = 0;

    public static F01ConverterCrossActivityNV newInstance() {
        F01ConverterCrossActivityNV fragment = new F01ConverterCrossActivityNV();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, 1);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.activity_cross_converter_nv, container, false);
        // The shared application object owns app.ca, so the values outlive this fragment and are
        // restored when it is rebuilt.
        app = (AppClass) getActivity().getApplication();

        rlacConvertor = (FrameLayout) rootView.findViewById(R.id.rlacConvertor);
        fracConvertor = (FrameLayout) rootView.findViewById(R.id.fracConvertor);

        frD = (FrameLayout) rootView.findViewById(R.id.frD);
        frS = (FrameLayout) rootView.findViewById(R.id.frS);
        rlacCentr = (RelativeLayout) rootView.findViewById(R.id.rlacCentr);
        textViewWeight = (TextView) rootView.findViewById(R.id.twacTextViewWeight);

        // The holder is emptied first so that each rebuild holds exactly one scale, added at index
        // 0.
        frD.removeAllViews();
        drawConverterD = new DrawValueLineClassEC01(this, "D", libResources.getResString(getContext(), R.string.mm));
        drawConverterD.setVisibleScale(Paint.Align.LEFT);
        drawConverterD.setDivision(0);
        drawConverterD.setMin(0.0f);
        // When D changes, S is set to the area of a circle, πD²/4. For example, D = 2 gives S =
        // 3.1416. The weight is then recomputed from the new S.
        drawConverterD.returnValue = new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                // Automatic motion on S is halted before S is set from here, so the value written
                // from D is what S keeps.
                drawConverterS.stopAutoMove();
                drawConverterS.setValue((float) funcSFromD(value));
                calculateWeight();
            }
        };
        frD.addView(drawConverterD, 0);
        drawConverterD.setButtons(R.drawable.textfile_handle,R.drawable.pencil, 0);

        frS.removeAllViews();
        drawConverterS = new DrawValueLineClassEC01(this, "S", libResources.getResString(getContext(), R.string.mm_kv));
        drawConverterS.setVisibleScale(Paint.Align.RIGHT);
        drawConverterS.setDivision(0);
        drawConverterS.setMin(0.0f);
        // S alone gets the list of typical conductor sections.
        drawConverterS.addTypicalValues(LibTypicalValues.getTypicalConductorSection_V2());
        // When S changes, D is set to 2√(S/π). For example, S = 1.5 gives D = 1.382 after rounding
        // up to 4 places.
        drawConverterS.returnValue = new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                drawConverterD.stopAutoMove();
                drawConverterD.setValue((float) funcDFromS(value));
                calculateWeight();
             }
        };
        frS.addView(drawConverterS, 0);
        drawConverterS.setButtons(R.drawable.textfile_handle,
                R.drawable.pencil, 0);

        fracNLen = (FrameLayout) rootView.findViewById(R.id.fracNS);

        // The length scale has no counterpart; its changes only feed calculateWeight.
        drawLen = new DrawValueLineClassEC01(this, "L", libResources.getResString(getContext(), R.string.m));
        drawLen.setVisibleScale(Paint.Align.CENTER);
        drawLen.setMin(0.0f);
        fracNLen.removeAllViews();
        drawLen.returnValue = new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                calculateWeight();
            }
        };
        fracNLen.addView(drawLen);
        drawLen.setButtons(R.drawable.textfile_handle, R.drawable.pencil, 0);

        rlacMetal = (RelativeLayout) rootView.findViewById(R.id.rlacBottom);

        rLMetal = (FrameLayout) rootView.findViewById(R.id.fracMetal);
        rLMetal.removeAllViews();
        // The metal selector holds one item per conductor, each with a name and numeric
        // parameters. calculateWeight reads the selected item's getPar2 value as density.
        drawMetal = new DrawTextLineVerClassF00(this, libResources.getResString(getContext(), R.string.Choosing_a_conductor));
        drawMetal.setColorScale(0x44009688);
        drawMetal.clearTextItems();
        drawMetal.addTextItem(app.getResString(R.string.copper), 0.0175f, 11.0f, 8930.0f);
        drawMetal.addTextItem(app.getResString(R.string.aluminum), 0.0281f, null, 2698.0f);
        // The reported value is treated as an item index and cast to int before lookup.
        drawMetal.setReturnResultValue(new DrawTextLineVerClassF00.ReturnValue() {
            @Override
            public void onValue(float newValue) {
                resistivity = drawMetal.getValue((int) newValue);
                calculateWeight();
        }
        });
        rLMetal.addView(drawMetal);
        drawMetal.setButtons(R.drawable.textfile_handle,0,0);
        // setupComponents applies stored graduations and text sizes at once. setSize needs
        // rlacConvertor's width, which is 0 until the view has been laid out, so it is left to the
        // timer task.
        setupComponents();
        setupTimer();
        return rootView;
    }

    public void saveComponents() {
        saveAppValues();
    }

    public void setupComponents() {
        drawConverterD.setDivision(app.ca.GraduationConverterD);
        drawConverterS.setDivision(app.ca.GraduationConverterS);
        drawLen.setDivision(app.ca.GraduationLen);

        drawConverterD.setDeltaTextSize(app.ca.ConverterDTextSize);
        drawConverterS.setDeltaTextSize(app.ca.ConverterSTextSize);
        drawLen.setDeltaTextSize(app.ca.LenTextSize);
    }

    /**
     * Current values are saved before the layout changes, then reapplied. The timer runs setSize
     * again so the column widths follow the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        saveComponents();
        setupComponents();
        setupTimer ();
    }

    /**
     * The returned ClTimeTask is discarded. The task's only job is one deferred call to setSize.
     */
    public void setupTimer () {
        getTimer_1(new ClTimeTask.RunTime() {
            @Override
            public void runChange(Date date) {
                setSize();
            }
        }, 100);
    }

    /**
     * A factory that only wraps the constructor; getTimer below is identical.
     */
    public ClTimeTask getTimer_1 (ClTimeTask.RunTime runTime, int delay) {
        return new ClTimeTask(runTime, delay);
    }

    /**
     * Saving on pause means that the next setSize restores the user's last values rather than
     * older ones.
     */
    public void onPause() {
        super.onPause();
        saveComponents();
    }

    public ClTimeTask getTimer (ClTimeTask.RunTime runTime, int delay) {
        return new ClTimeTask(runTime, delay);
    }

    /**
     * Weight is len × section × density / 1,000,000, rounded up to 3 decimal places, and the fixed
     * suffix " кг" is appended. For example, L = 100, S = 2.5 and density 8930 give 2,232,500 /
     * 1e6 = 2.2325, which is shown as 2.233.
     */
    @SuppressLint("SetTextI18n")
    private void calculateWeight () {
        float len;
        float section = drawConverterS.getValue();
        len = drawLen.getValue();
        // The metal scale's value is cast to int to select the item whose density is used.
        float density = drawMetal.getPar2((int) drawMetal.getValue());

        double weight = (len * section * density) / 1000000f;
        // RoundingMode.UP rounds away from zero, so any fraction beyond 3 places raises the last
        // digit.
        weight = new BigDecimal(weight).setScale(3, RoundingMode.UP).doubleValue();
        textViewWeight.setText(String.valueOf(weight) + " кг");
    }

    /**
     * Each of the three columns gets a third of the width minus 2. For example, w = 1080 gives 358
     * each. Graduations, values and text sizes are then reloaded from app.ca, so anything not yet
     * saved by saveAppValues is overwritten here.
     */
    private void setSize () {
        int w = rlacConvertor.getWidth();
        ViewGroup.LayoutParams params = frD.getLayoutParams();
        params.width = w / 3 -2  ;
        frD.setLayoutParams(params);
        params = frS.getLayoutParams();
        params.width = w / 3 -2 ;
        frS.setLayoutParams(params);
        params = rlacCentr.getLayoutParams();
        params.width = w / 3 -2 ;
        rlacCentr.setLayoutParams(params);
        drawConverterD.setDivision(app.ca.GraduationConverterD);
        drawConverterS.setDivision(app.ca.GraduationConverterS);
        drawLen.setDivision(app.ca.GraduationLen);

        drawConverterD.setValue(app.ca.ConverterD);
        drawConverterS.setValue(app.ca.ConverterS);
        drawLen.setValue(app.ca.Len);
        drawMetal.setValue(app.ca.Metal);

        drawConverterD.setDeltaTextSize(app.ca.ConverterDTextSize);
        drawConverterS.setDeltaTextSize(app.ca.ConverterSTextSize);
        drawLen.setDeltaTextSize(app.ca.LenTextSize);
    } //SetSize

    /**
     * The counterpart of setSize and setupComponents: it copies every scale's value, text-size
     * offset and graduation into app.ca. The metal stores only its value.
     */
    private void saveAppValues() {
        app.ca.ConverterD = drawConverterD.getValue();
        app.ca.ConverterS = drawConverterS.getValue();
        app.ca.Metal = drawMetal.getValue();
        app.ca.Len = drawLen.getValue();

        app.ca.ConverterDTextSize = drawConverterD.getDeltaTextSize();
        app.ca.ConverterSTextSize = drawConverterS.getDeltaTextSize();
        app.ca.LenTextSize = drawLen.getDeltaTextSize();

        app.ca.GraduationConverterD = drawConverterD.getDivision();
        app.ca.GraduationConverterS = drawConverterS.getDivision();
        app.ca.GraduationLen = drawLen.getDivision();
    } //SaveAppValues

    /**
     * The float result is rounded away from zero to 4 places. For example, D = 1 gives π/4 =
     * 0.78539…, which becomes 0.7854.
     */
    private double funcSFromD (float aD) {
        float S = (float) (Math.pow(aD, 2) * Math.PI) / 4;
        return new BigDecimal(S).setScale(4, RoundingMode.UP).doubleValue();
    } //funcSFromD

    /**
     * This inverts funcSFromD. For example, S = 1 gives 2/√π = 1.12837…, which rounds up to
     * 1.1284.
     */
    private double funcDFromS (float aS) {
        float D = (float) (2 * Math.sqrt(aS / Math.PI));
        return new BigDecimal(D).setScale(4, RoundingMode.UP).doubleValue();
    } //funcDFromS

}
