/*
 * Checks the losses screen's voltage drop, power and section mark for each metal, and the percent
 * drop on the power-and-length screen. It also follows a current line's goto list into the
 * cross-section screen, and checks that a pinched text size survives closing and reopening.
 */
package com.fentavik.electricalcalculator;

import static com.fentavik.electricalcalculator.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class ConductorScreensTest {

    @Test
    public void lossesGiveTheVoltageDropAndCopperMarksTooSmallSections() throws Exception {
        ActivityController<? extends Activity> screen = openFromMain(3);
        Activity a04 = screen.get();
        DrawValueLineClassEC01 volt = line(a04, R.id.fLccscVolt), section = line(a04, R.id.fLccscConductorSection);
        enterValue(line(a04, R.id.fLccscCurrent), "22", true);
        enterTypicalValue(screen, section, "2.5");
        enterValue(line(a04, R.id.fLccscLen), "10", true);
        // 22 × 0.0175 / 2.5 × 10 × 2 = 3.08 V, and the power text 67.76 W equals 22 A × 3.08 V.
        assertEquals(22f * 0.0175f / 2.5f * 10f * 2f, volt.getValue(), 0.001f);
        assertEquals("67.76 W", ((TextView) a04.findViewById(R.id.tVccscPow)).getText().toString());
        // With the starting metal the section line carries a lower error mark of 2.
        assertEquals(2f, errorMark(section, "minErrorValue"), 0.0001f);

        // A 100 px drag to the left sets Ccsc.Metal to 1, which replaces 0.0175 with 0.0281 (≈
        // 4.9456 V) and clears the lower mark.
        drag(line(a04, R.id.rLccscMetal), -100, 0);
        assertEquals(1, ((AppClass) a04.getApplication()).Ccsc.Metal);
        assertEquals(22f * 0.0281f / 2.5f * 10f * 2f, volt.getValue(), 0.001f);
        assertNull(errorMark(section, "minErrorValue"));
    }

    @Test
    public void cableByPowerAndLengthGivesTheVoltageDropInPercent() throws Exception {
        ActivityController<? extends Activity> screen = openFromMain(4);
        Activity a05 = screen.get();
        DrawValueLineClassEC01 section = line(a05, R.id.fLccplConductorSection);
        TextView percent = a05.findViewById(R.id.tVccplPercentages);
        enterValue(line(a05, R.id.fLccplPower), "2300", true);
        enterTypicalValue(screen, line(a05, R.id.fLccplVoltage), "230");
        enterValue(line(a05, R.id.fLccscLen), "10", true);
        enterTypicalValue(screen, section, "2.5");
        // 10 × 0.0175 × 2 × 2300 × 100 / (230² × 2.5) ≈ 0.6087, shown as 0.61%; the lower mark is
        // the same expression with 5 in place of 2.5, ≈ 0.3043.
        assertEquals("ΔU = 0.61%", percent.getText().toString());
        assertEquals(10f * 0.0175f * 2f * 2300f * 100f / (230f * 230f * 5f), errorMark(section, "minErrorValue"), 0.0001f);

        View metal = line(a05, R.id.rLccplMetal);
        // Aluminium puts 0.0281 in that expression: ≈ 0.9774, shown as 0.98%.
        pickMetal(metal, 1);
        assertEquals("ΔU = 0.98%", percent.getText().toString());
    }

    @Test
    public void theCurrentLinesGotoOpensTheCrossSectionScreenWithThatCurrent() {
        ActivityController<? extends Activity> a01 = openFromMain(0);
        DrawValueLineClassEC01 current = line(a01.get(), R.id.fLvapAmper);
        enterValue(current, "16", true);
        // The goto carries the line's 16 A into the new A04 screen's current line.
        assertEquals(16f, currentOfTheCrossSectionScreenOpenedFrom(a01, current), 0.001f);

        ActivityController<? extends Activity> a02 = openFromMain(1);
        enterTypicalValue(a02, line(a02.get(), R.id.fLrcVolt), "230");
        enterValue(line(a02.get(), R.id.fLrcResister), "46", true);
        // Here the current is computed, 230 V / 46 Ω = 5 A, and goto passes that result.
        assertEquals(5f, currentOfTheCrossSectionScreenOpenedFrom(a02, line(a02.get(), R.id.fLrcAmpere)), 0.001f);
    }

    @Test
    public void theLengthLinesTextSizeComesBackWhenTheScreenIsOpenedAgain() {
        ActivityController<? extends Activity> screen = openFromMain(3);
        DrawValueLineClassEC01 length = line(screen.get(), R.id.fLccscLen);
        pinch(length, 100, 150);
        // Spreading from 100 to 150 px adds 5 to the text size.
        assertEquals(5f, length.getDeltaTextSize(), 0.01f);
        screen.pause().stop().destroy();
        // The reopened screen is a new activity, so the 5 must come from state kept outside the
        // destroyed one.
        assertEquals(5f, Screens.<DrawValueLineClassEC01>line(openFromMain(3).get(), R.id.fLccscLen).getDeltaTextSize(), 0.01f);
    }

    private static float currentOfTheCrossSectionScreenOpenedFrom(ActivityController<? extends Activity> screen, View current) {
        // Slot 3 is goto; a long press on it, 5 px in from the line's left, opens the destination
        // list.
        longPressButton(current, 3, 5);
        AlertDialog gotoList = listDialog();
        assertEquals("Go to…", shadowOf(gotoList).getTitle().toString());
        assertArrayEquals(new CharSequence[]{"selection of conductor cross-section"}, shadowOf(gotoList).getItems());
        pick(gotoList, 0);
        Activity a04 = startNext(screen).get();
        assertEquals(A04ConductorCrossSectionCalculationActivity.class, a04.getClass());
        return Screens.<DrawValueLineClassEC01>line(a04, R.id.fLccscCurrent).getValue();
    }
}
