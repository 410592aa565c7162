/*
 * Drives the first three calculator screens through their input lines and checks what they
 * compute: power from voltage and current under each circuit type chosen on the settings screen,
 * current and power from voltage and resistance, and power and voltage from current and
 * resistance. Each test opens its screen with the button on MainActivity's page, as a user would.
 */
package com.fentavik.electricalcalculator;

import static com.fentavik.electricalcalculator.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalculatorScreensTest {

    @Test
    public void voltAmperePowerFollowsTheCircuitChosenInSettings() {
        ActivityController<? extends Activity> screen = openFromMain(0);
        Activity a01 = screen.get();
        DrawValueLineClassEC01 power = line(a01, R.id.fLvapPower);
        TextView info = a01.findViewById(R.id.textViewInfo_vap);
        enterTypicalValue(screen, line(a01, R.id.fLvapVolt), "230");
        enterValue(line(a01, R.id.fLvapAmper), "10", true);
        // 230 V × 10 A = 2300 with the circuit the screen starts with, direct current.
        assertEquals(2300f, power.getValue(), 0.01f);
        assertEquals("Direct current", info.getText().toString());

        a01.findViewById(R.id.iBSettings_vap).performClick();
        ActivityController<? extends Activity> settings = startNext(screen);
        Spinner chain = settings.get().findViewById(R.id.spinnerChain);
        chain.setSelection(1);
        // The spinner's selection callback is posted, so the looper must run before the power line
        // changes; the A01 line updates while settings is still open.
        ShadowLooper.idleMainLooper();
        assertEquals(230f * 10f * 0.8f, power.getValue(), 0.01f);
        assertEquals("Single phase, cos(φ)=0.8", info.getText().toString());
        chain.setSelection(2);
        ShadowLooper.idleMainLooper();
        // 1840 × √3 ≈ 3186.9 for three phases.
        assertEquals(230f * 10f * 0.8f * (float) Math.sqrt(3), power.getValue(), 0.01f);
        assertEquals("Three phases, cos(φ)=0.8", info.getText().toString());
        settings.get().findViewById(R.id.imageButtonClose).performClick();
        assertTrue(settings.get().isFinishing());
    }

    @Test
    public void loadResistanceGivesCurrentAndPowerAndKeepsThemAtZeroResistance() {
        ActivityController<? extends Activity> screen = openFromMain(1);
        Activity a02 = screen.get();
        DrawValueLineClassEC01 current = line(a02, R.id.fLrcAmpere), resistance = line(a02, R.id.fLrcResister);
        TextView power = a02.findViewById(R.id.tVrcPow);
        enterTypicalValue(screen, line(a02, R.id.fLrcVolt), "12");
        enterValue(resistance, "4", true);
        assertEquals(3f, current.getValue(), 0.001f);
        assertEquals("36.0 W", power.getText().toString());

        // A zero resistance is kept on its line, but current and power keep their earlier 12 / 4 =
        // 3 A and 3 × 12 = 36 W.
        enterValue(resistance, "0", true);
        assertEquals(0f, resistance.getValue(), 0f);
        assertEquals(3f, current.getValue(), 0.001f);
        assertEquals("36.0 W", power.getText().toString());
    }

    @Test
    public void loadPowerGivesPowerAndVoltageFromCurrentAndResistance() {
        Activity a03 = openFromMain(2).get();
        enterValue(line(a03, R.id.fLrcAmperage), "2", true);
        enterValue(line(a03, R.id.fLrcResister), "5", true);
        // 2 A × 2 A × 5 Ω = 20 W on the power line, and the voltage text shows 2 × 5 = 10 V.
        assertEquals(20f, Screens.<DrawValueLineClassEC01>line(a03, R.id.fLrcPower).getValue(), 0.001f);
        assertEquals("10.0 V", ((TextView) a03.findViewById(R.id.tVrcVoltage)).getText().toString());
    }
}
