/*
 * Calls LibElectrical and LibMath directly, then drives the A05 screen once to show that a power
 * line set to kW stores watts but is edited in kW.
 */
package com.fentavik.electricalcalculator;

import static com.fentavik.electricalcalculator.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the screens rest on: unit choice of the result texts, rounding, and the W/kW scale. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void powerAndVoltageTextsPickTheirUnitByMagnitude() {
        Context context = RuntimeEnvironment.getApplication();
        // Each text keeps one decimal in a unit that leaves the number at 1 or more: 0.5 W is
        // 500.0 mW, 2500 W is 2.5 kW.
        assertEquals("500.0 mW", LibElectrical.getPowerString(context, 0.5f));
        assertEquals("36.0 W", LibElectrical.getPowerString(context, 36f));
        assertEquals("2.5 kW", LibElectrical.getPowerString(context, 2500f));
        assertEquals("3.0 MW", LibElectrical.getPowerString(context, 3e6f));
        // A zero second argument gives an empty power text.
        assertEquals("", LibElectrical.getPowerString(context, 12f, 0f, 0, 0.8f));
        // The voltage text scales the product of the first two values: 0.001 × 10 = 0.01 V gives
        // 10.0 mV, and 100 × 20 = 2000 V gives 2.0 kV.
        assertEquals("10.0 mV", LibElectrical.getVoltageString(context, 0.001f, 10f, 0, 0.8f));
        assertEquals("2.0 kV", LibElectrical.getVoltageString(context, 100f, 20f, 0, 0.8f));
    }

    @Test
    public void roundingIsHalfUpAndANegativePrecisionRoundsToTens() {
        assertEquals(2.35f, LibMath.round(2.345f, 2), 1e-6f);
        assertEquals(2.34f, LibMath.round(2.344f, 2), 1e-6f);
        // Precision −1 rounds to tens (47 → 50) and −2 to hundreds (1234 → 1200).
        assertEquals(50f, LibMath.round(47f, -1), 0f);
        assertEquals(1200f, LibMath.round(1234f, -2), 0f);
    }

    @Test
    public void aPowerLineInKilowattsIsEditedInKilowatts() {
        Activity a05 = openFromMain(4).get();
        ((AppClass) a05.getApplication()).setting.setTypeWkW(2);
        DrawValueLineClassEC01 power = line(a05, R.id.fLccplPower);
        enterValue(power, "3", true);
        assertEquals(3000f, power.getValue(), 0.01f);

        // The edit dialog converts back, offering 3.0 and naming kW in its title.
        doubleTap(power);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("3.0", ((EditText) dialog.findViewById(R.id.editText_l)).getText().toString());
        assertEquals("Enter new value (kW)", shadowOf(dialog).getTitle().toString());
    }
}
