/*
 * Drives the settings screen opened from a calculator screen and checks that its choices reach the
 * shared settings on the application object and the screen behind it. The first test enters I=2
 * and R=5, so the expected power is 2²·5·cosφ: 20·0.8=16 before the edit and 20·0.9=18 after. The
 * power line is looked up before the settings screen starts, so its later values show the open
 * screen being updated in place. The second test checks how empty or lone-point cos(φ) text is
 * saved.
 */
package com.fentavik.electricalcalculator;

import static com.fentavik.electricalcalculator.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsChangeTheCircuitCosPhiAndPowerUnitOfTheOpenScreen() {
        ActivityController<? extends Activity> screen = openFromMain(2);
        AppClass app = (AppClass) screen.get().getApplication();
        // The trailing true confirms the value dialog; with false it is cancelled, as
        // ValueLineTest shows.
        enterValue(line(screen.get(), R.id.fLrcAmperage), "2", true);
        enterValue(line(screen.get(), R.id.fLrcResister), "5", true);
        DrawValueLineClassEC01 power = line(screen.get(), R.id.fLrcPower);
        screen.get().findViewById(R.id.iBSettings_rc).performClick();
        ActivityController<? extends Activity> settings = startNext(screen);
        Activity activity = settings.get();
        Spinner chain = activity.findViewById(R.id.spinnerChain);
        EditText cosPhi = activity.findViewById(R.id.editTextReactiveComponent);

        chain.setSelection(0);
        // Spinner selection callbacks run through the main looper, so the looper is drained before
        // the enabled state and the power are asserted.
        ShadowLooper.idleMainLooper();
        assertFalse(cosPhi.isEnabled());
        assertFalse(activity.findViewById(R.id.textViewReactiveComponent).isEnabled());
        chain.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertTrue(cosPhi.isEnabled());
        // With index 1 and the default cos(φ) 0.8, the power is 2²·5·0.8 = 16.
        assertEquals(16f, power.getValue(), 0.001f);

        cosPhi.setText("0.9");
        // Typing alone does not commit; the stored value stays at the default 0.8 until the Done
        // action.
        assertEquals(0.8f, app.setting.getReactiveComponent(), 0f);
        cosPhi.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(0.9f, app.setting.getReactiveComponent(), 0f);
        assertEquals(18f, power.getValue(), 0.001f);
        // The info line of the screen behind shows the chosen circuit and the new cos(φ).
        assertEquals("Single phase, cos(φ)=0.9",
                ((TextView) screen.get().findViewById(R.id.textViewInfo_rc)).getText().toString());

        ((Spinner) activity.findViewById(R.id.spinnerTypeWkW)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, app.setting.getTypeWkW());

        activity.findViewById(R.id.imageButtonClose).performClick();
        // Closing only finishes the settings activity and leaves the screen behind it in place.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyOrLonePointCosPhiIsStoredAsZero() {
        ActivityController<? extends Activity> screen = openFromMain(0);
        AppClass app = (AppClass) screen.get().getApplication();
        screen.get().findViewById(R.id.iBSettings_vap).performClick();
        EditText cosPhi = startNext(screen).get().findViewById(R.id.editTextReactiveComponent);
        for (String text : new String[]{"", "."}) {
            // Each pass resets the value to 0.5, so reading 0 proves that this pass wrote it.
            app.setting.setReactiveComponent(0.5f);
            cosPhi.setText(text);
            cosPhi.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(0f, app.setting.getReactiveComponent(), 0f);
        }
    }
}
