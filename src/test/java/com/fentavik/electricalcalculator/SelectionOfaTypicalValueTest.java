/*
 * Checks the typical-value screen that a double tap on A01's voltage line opens. Tapping a list
 * item only fills the field, a long press on an item returns it and closes the screen, and OK
 * returns the field's text, with an empty field or a lone dot giving 0.
 */
package com.fentavik.electricalcalculator;

import static com.fentavik.electricalcalculator.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SelectionOfaTypicalValueTest {

    @Test
    public void aTapFillsTheFieldALongPressReturnsItAndOkReturnsTheField() {
        ActivityController<? extends Activity> screen = openFromMain(0);
        DrawValueLineClassEC01 volt = line(screen.get(), R.id.fLvapVolt);

        doubleTap(volt);
        ActivityController<? extends Activity> typical = startNext(screen);
        assertEquals("Enter new value (V)", typical.get().getTitle().toString());
        ListView values = typical.get().findViewById(R.id.listViewValues);
        EditText field = typical.get().findViewById(R.id.editText_l);
        // Item 3 reads 1.2, and the line keeps 0 until the screen returns a value.
        values.performItemClick(values.getChildAt(3), 3, 3);
        assertEquals("1.2", field.getText().toString());
        assertEquals(0f, volt.getValue(), 0f);
        values.setSelection(6);
        ShadowLooper.idleMainLooper();
        // setSelection scrolls the list, so item 6's child index is its position minus the first
        // visible one.
        values.getChildAt(6 - values.getFirstVisiblePosition()).performLongClick();
        assertTrue(typical.get().isFinishing());
        assertEquals(2f, volt.getValue(), 0f);
        back(typical, screen);

        doubleTap(volt);
        typical = startNext(screen);
        field = typical.get().findViewById(R.id.editText_l);
        // The field opens with the line's current value, 2 written as 2.0.
        assertEquals("2.0", field.getText().toString());
        field.setText("");
        typical.get().findViewById(R.id.buttonOK).performClick();
        assertTrue(typical.get().isFinishing());
        assertEquals(0f, volt.getValue(), 0f);
        back(typical, screen);

        enterTypicalValue(screen, volt, "24");
        assertEquals(24f, volt.getValue(), 0f);
        // A lone dot sets the line to 0, like the empty field above.
        enterTypicalValue(screen, volt, ".");
        assertEquals(0f, volt.getValue(), 0f);
    }
}
