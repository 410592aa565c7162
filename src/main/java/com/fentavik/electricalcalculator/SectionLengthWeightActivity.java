/*
 * Shows a screen with an image and one value-line control for a conductor cross-section, and keeps
 * the latest value chosen on that control in the section field. onCreate builds and configures the
 * control before adding it to its container.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SectionLengthWeightActivity extends Activity {

    private ImageView imageView;
    private float section;
    private DrawValueLineClassEC01 drawConductorSection;
    private RelativeLayout rlConductorSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_length_weight);

        imageView = (ImageView) findViewById(R.id.imageView);

        rlConductorSection = (RelativeLayout) findViewById(R.id.RLslwConductorSection);
        // Empties the container so the control added at the end is its only child.
        rlConductorSection.removeAllViews();
        // Labelled S, with the mm string from resources as its unit.
        drawConductorSection = new DrawValueLineClassEC01(this, this, "S", libResources.getResString(this, R.string.mm));


        drawConductorSection.setColorScale(Color.BLUE);
        drawConductorSection.setColorScale(0xFF009688);
        drawConductorSection.setDivision(0);
        drawConductorSection.setMin(0);
        drawConductorSection.addTypicalValue(0.01f);
        drawConductorSection.addTypicalValue(0.1f);
        drawConductorSection.addTypicalValue(0.25f);
        drawConductorSection.addTypicalValue(0.5f);
        drawConductorSection.setMinErrorValue(Float.valueOf(1.f));
        drawConductorSection.setMaxErrorValue(Float.valueOf(2.f));
        // The control reports each chosen value through this callback, and section keeps the
        // latest one.
        drawConductorSection.returnValue = new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                section = value;
            }
        };

        // Added only after all the settings above have been applied.
        rlConductorSection.addView(drawConductorSection);
    }
}
