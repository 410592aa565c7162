/*
 * Shows three linked scales side by side: a diameter in millimetres, the same diameter in inches,
 * and the matching cross-section area. When the user moves any scale, its callback stops
 * auto-motion on the other two and recomputes their values from the new one through the four
 * conversion helpers at the bottom. Each helper rounds to four decimals away from zero. Scale
 * values, text-size deltas and divisions live in the application's im object. setSize reads them
 * back after a short delay, once the layout has widths, and saveAppValues writes them on pause and
 * before a configuration change re-runs setup.
 */
package com.fentavik.electricalcalculator;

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

public class F03ConverterInchesMillimetersActivity extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Last diameter in mm taken from the millimetre scale; only that scale's callback updates it.
     */
    private float section=0;
    public F03ConverterInchesMillimetersActivity() {        }

    public static F03ConverterInchesMillimetersActivity newInstance() {
        F03ConverterInchesMillimetersActivity fragment = new F03ConverterInchesMillimetersActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, 1);
        return fragment;
    }
    private FrameLayout rlacConvertor;
    private FrameLayout fracConvertor;
    private FrameLayout frButtonsConvertorDMM;
    private FrameLayout frDMM;
    private FrameLayout frButtonsNS;
    private FrameLayout frButtonsConvertorDIN;
    private FrameLayout frDIN;
    private FrameLayout fracNS;
    private RelativeLayout rlacCentr;
    private DrawValueLineClassEC01 drawConverterDMM;
    private DrawValueLineClassEC01 drawConverterDIN;
    private DrawValueLineClassEC01 drawConverterSMM;
    private Boolean changeL=false,changeR=false,changeC=false;
    private TextView textViewWeight;
    private AppClass app;

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.activity_inches_millimeters_converter, container, false);
        app=(AppClass) this.getActivity().getApplication();
            rlacConvertor =(FrameLayout) view.findViewById(R.id.rlacConvertor);
        fracConvertor =(FrameLayout) view.findViewById(R.id.fracConvertor);
        frDMM =(FrameLayout) view.findViewById(R.id.frDMM);
        frDIN =(FrameLayout) view.findViewById(R.id.frDIN);
        rlacCentr=(RelativeLayout) view.findViewById(R.id.rlacCentr);
        textViewWeight=(TextView)view.findViewById(R.id.twacTextViewWeight);
        frDMM.removeAllViews();
        // Each scale is built the same way: it gets the side its scale is drawn on, division 0 and
        // minimum 0 here, and its real division is applied later by setSize.
        drawConverterDMM =new DrawValueLineClassEC01(this, "D", libResources.getResString(this.getContext(),R.string.mm));
        drawConverterDMM.setVisibleScale(Paint.Align.LEFT);
        drawConverterDMM.setDivision(0);
        drawConverterDMM.setMin(0);
        // Millimetres is the source here: inches = mm / 25.4 and area = πd²/4, both from the same
        // mm value, e.g. 10 mm gives 0.3938 in and 78.5399 area.
        drawConverterDMM.returnValue=new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                // The other two scales are halted before their values are replaced.
                drawConverterDIN.stopAutoMove();
                drawConverterSMM.stopAutoMove();
                changeL=true;
                changeR=false;
                changeC=false;
                section=value;
                drawConverterDIN.setValue((float)funcInFromMM(value));
                drawConverterSMM.setValue((float)funcSFromD(value));
                calculateWeight();
            }
        };
        frDMM.addView(drawConverterDMM,0);

        drawConverterDMM.setButtons(R.drawable.textfile_handle,R.drawable.pencil, 0);

        frDIN.removeAllViews();
        drawConverterDIN =new DrawValueLineClassEC01(this, "D", "in");
        drawConverterDIN.setVisibleScale(Paint.Align.RIGHT);
        drawConverterDIN.setDivision(0);
        drawConverterDIN.setMin(0);
        drawConverterDIN.returnValue=new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                drawConverterDMM.stopAutoMove();
                drawConverterSMM.stopAutoMove();
                changeL=false;
                changeR=true;
                changeC=false;
                // Inches go back to millimetres first, and the area is then computed from that
                // rounded mm value, so all three stay tied to one diameter, e.g. 1 in gives 25.4
                // mm.
                drawConverterDMM.setValue((float)funcMMFromIn(value));
                drawConverterSMM.setValue((float)funcSFromD((float)funcMMFromIn(value)));
                calculateWeight();
            }
        };
        frDIN.addView(drawConverterDIN,0);
        drawConverterDIN.setButtons(R.drawable.textfile_handle,R.drawable.pencil, 0);

        fracNS =(FrameLayout) view.findViewById(R.id.fracNS);
        fracNS.removeAllViews();
        drawConverterSMM =new DrawValueLineClassEC01(this, "S", "");
        drawConverterSMM.setVisibleScale(Paint.Align.CENTER);
        drawConverterSMM.setMin(0);
        drawConverterSMM.setDivision(0);
        drawConverterSMM.addTypicalValues(LibTypicalValues.getTypicalConductorSection_V2());
        drawConverterSMM.returnValue=new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                drawConverterDMM.stopAutoMove();
                drawConverterDIN.stopAutoMove();
                changeL=false;
                changeR=true;
                changeC=false;
                // The area scale drives the diameter: d = 2·√(S/π), then inches from that d, e.g.
                // S = 1 gives d = 1.1284 mm and 0.0445 in.
                drawConverterDMM.setValue((float)funcDFromS(value));
                drawConverterDIN.setValue((float)funcInFromMM((float)funcDFromS(value)));
                calculateWeight();
            }
        };
        fracNS.addView(drawConverterSMM);
        drawConverterSMM.setButtons(R.drawable.textfile_handle,R.drawable.pencil, 0);
        setupComponents();
        setupTimer();
        return view;
    }
    public void saveComponents() {
        saveAppValues();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Saving must come first: setSize re-reads everything from app.im, so values not saved
        // here would be replaced by older ones.
        saveComponents();
        setupComponents();
        setupTimer();
    }
    public void setupComponents() {
    }

    // sizes are applied after a short delay, once the layout has been measured
    public void setupTimer() {
        getTimer_1( (Date data) -> {
            setSize();
        }, 100);
    }
    public ClTimeTask getTimer_1(ClTimeTask.RunTime run, int delay){
        return new ClTimeTask(run, delay );
    }
    @Override
    public void onPause() {
        super.onPause();
        saveAppValues();
    }
    public ClTimeTask getTimer(ClTimeTask.RunTime run, int delay){
        return new ClTimeTask(run, delay );
    }

    /**
     * Splits the container width into three equal columns, 2 px narrower each, e.g. width 1000
     * gives 331. Widths are 0 until layout, which is why this runs from the timer.
     */
    private void setSize(){
        int width = rlacConvertor.getWidth();
        ViewGroup.LayoutParams p = frDMM.getLayoutParams();
        p.width = width / 3-2;
        frDMM.setLayoutParams(p);
        p = frDIN.getLayoutParams();
        p.width = width / 3-2;
        frDIN.setLayoutParams(p);
        p = rlacCentr.getLayoutParams();
        p.width = width / 3-2;
        rlacCentr.setLayoutParams(p);

        drawConverterDMM.setDivision(app.im.GraduationConverterDMM);
        drawConverterDIN.setDivision(app.im.GraduationConverterDIN);
        drawConverterSMM.setDivision(app.im.GraduationConverterSMM);
        drawConverterDMM.setValue(app.im.ConverterDMM);
        // Only the mm value is restored; the inch and area scales are recomputed from it, so the
        // saved ConverterDIN and ConverterSMM are not read back.
        drawConverterDIN.setValue((float)funcInFromMM(drawConverterDMM.getValue()));
        drawConverterSMM.setValue((float)funcSFromD(drawConverterDMM.getValue()));

        drawConverterDMM.setDeltaTextSize(app.im.ConverterDMMTextSize);
        drawConverterDIN.setDeltaTextSize(app.im.ConverterDINTextSize);
        drawConverterSMM.setDeltaTextSize(app.im.ConverterSMMTextSize);
    }
    /**
     * Writes all three scales' values, text-size deltas and divisions into app.im; called from
     * onPause and before re-setup on a configuration change.
     */
    private void saveAppValues() {
        app.im.ConverterDMM=drawConverterDMM.getValue();
        app.im.ConverterDIN=drawConverterDIN.getValue();
        app.im.ConverterSMM=drawConverterSMM.getValue();
        app.im.ConverterDMMTextSize=drawConverterDMM.getDeltaTextSize();
        app.im.ConverterDINTextSize=drawConverterDIN.getDeltaTextSize();
        app.im.ConverterSMMTextSize=drawConverterSMM.getDeltaTextSize();
        app.im.GraduationConverterDIN=drawConverterDIN.getDivision();
        app.im.GraduationConverterDMM=drawConverterDMM.getDivision();
        app.im.GraduationConverterSMM=drawConverterSMM.getDivision();
    }
//------------------------
//----------------------------------------------- расчёт ---------------------------------------------------------
private void calculateWeight(){
}
    /**
     * Divides by 25.4, narrows to float, then rounds to four decimals with RoundingMode.UP, away
     * from zero: 10 mm gives 0.39370078, which becomes 0.3938.
     */
    private double funcInFromMM(float mm){
        return new BigDecimal((float)(mm/25.4)).setScale(4, RoundingMode.UP).doubleValue();
    }

    /**
     * Inverse of funcInFromMM; UP rounding bumps any leftover digit, so 1 in gives the float
     * 25.3999996…, which becomes 25.4000.
     */
    private double funcMMFromIn(float in){
        return new BigDecimal((float)(in*25.4)).setScale(4, RoundingMode.UP).doubleValue();
    }

    /**
     * Area of a circle of diameter d, π·d²/4, narrowed to float before the division by 4; d = 2
     * gives 3.1415927, rounded up to 3.1416.
     */
    private double funcSFromD(float d){
        return new BigDecimal((float)(Math.PI*Math.pow(d,2))/4).setScale(4, RoundingMode.UP).doubleValue();
    }

    /**
     * Diameter from area, 2·√(s/π). Because both directions round up, a round trip can drift
     * upward, e.g. d = 2 gives S = 3.1416, which gives back d = 2.0001.
     */
    private double funcDFromS(float s){
        return new BigDecimal((float)(Math.sqrt(s/Math.PI)*2)).setScale(4, RoundingMode.UP).doubleValue();
    }
}
