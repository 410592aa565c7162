/*
 * Checks the touchable value line used on the calculator screens: dragging, flinging and tapping,
 * the new-value dialog, the scale-division list, and whether a line's state survives. Each test
 * opens a screen from the main activity and finds the line by view id. Touch events are sent
 * straight to the view, and the main looper is drained so that posted or time-based work finishes
 * before values are read. Some checks compare against the application object or a new screen
 * instance, to show that changes leave the view itself.
 */
package com.fentavik.electricalcalculator;

import static com.fentavik.electricalcalculator.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ValueLineTest {

    @Test
    public void aDragChangesTheValueAndReportsIt() {
        Activity a02 = openFromMain(1).get();
        AppClass app = (AppClass) a02.getApplication();
        DrawValueLineClassEC01 resistance = line(a02, R.id.fLrcResister);
        enterValue(resistance, "4", true);
        drag(resistance, 0, -50);
        assertNotEquals(4f, resistance.getValue(), 0.01f);
        // A drag must change the value and also write it to the model on the application object.
        assertEquals(resistance.getValue(), app.rc.Resister, 0f);
    }

    @Test
    public void aTouchWithOneMoveOrATapOnACoastingLineLeavesTheValueWhereItIs() throws InterruptedException {
        DrawValueLineClassEC01 resistance = line(openFromMain(1).get(), R.id.fLrcResister);
        enterValue(resistance, "3", true);
        float x = resistance.getWidth() / 2f, y = resistance.getHeight() / 2f;
        touch(resistance, MotionEvent.ACTION_DOWN, x, y);
        touch(resistance, MotionEvent.ACTION_MOVE, x, y);
        touch(resistance, MotionEvent.ACTION_UP, x, y);
        // Real time passes so that any motion still running after release can finish before the
        // looper is drained.
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        assertEquals(3f, resistance.getValue(), 0.001f);

        // An upward swipe of four 10-pixel moves starts the line moving, and the next press must
        // stop it, so the value read right after that press must not change afterwards.
        touch(resistance, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) touch(resistance, MotionEvent.ACTION_MOVE, x, y - 10 * i);
        touch(resistance, MotionEvent.ACTION_UP, x, y - 40);
        touch(resistance, MotionEvent.ACTION_DOWN, x, y);
        float stopped = resistance.getValue();
        touch(resistance, MotionEvent.ACTION_UP, x, y);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(stopped, resistance.getValue(), 0.001f);
    }

    @Test
    public void theNewValueDialogSetsANumberZeroForEmptyOrPointAndCancelKeeps() {
        DrawValueLineClassEC01 current = line(openFromMain(2).get(), R.id.fLrcAmperage);
        enterValue(current, "2.5", true);
        assertEquals(2.5f, current.getValue(), 0.001f);
        // The false argument cancels the dialog, so the value entered before stays.
        enterValue(current, "7", false);
        assertEquals(2.5f, current.getValue(), 0.001f);
        enterValue(current, "", true);
        assertEquals(0f, current.getValue(), 0f);
        // The value is set back to a non-zero number so that the "." case shows an actual reset to
        // 0.
        enterValue(current, "2.5", true);
        enterValue(current, ".", true);
        assertEquals(0f, current.getValue(), 0f);
    }

    @Test
    public void theDivisionListKeepsItsTitleAndUnitsWhenItsScreenIsRecreated() {
        ActivityController<? extends Activity> screen = openFromMain(1);
        longPressButton(line(screen.get(), R.id.fLrcResister), 1, 5);
        // The division dialog is already open when the activity is recreated, and the new instance
        // must show it with the same title and the same ohm units.
        screen.recreate();
        AlertDialog divisions = listDialog();
        assertEquals("Scale division", shadowOf(divisions).getTitle().toString());
        assertArrayEquals(new CharSequence[]{"0.01Ω", "0.1Ω", "1Ω", "10Ω"}, shadowOf(divisions).getItems());
    }

    @Test
    public void divisionsValuesAndTextSizesComeBackWhenTheScreenIsOpenedAgain() {
        ActivityController<? extends Activity> screen = openFromMain(1);
        DrawValueLineClassEC01 resistance = line(screen.get(), R.id.fLrcResister);
        longPressButton(resistance, 1, 5);
        AlertDialog divisions = listDialog();
        assertArrayEquals(new CharSequence[]{"0.01Ω", "0.1Ω", "1Ω", "10Ω"}, shadowOf(divisions).getItems());
        // Item 3 is "10Ω", and the line reports that list index as its division.
        pick(divisions, 3);
        assertEquals(3, resistance.getDivision());
        enterValue(resistance, "40", true);
        pinch(resistance, 100, 180);
        float textSize = resistance.getDeltaTextSize();
        assertEquals(8f, textSize, 0.01f);

        // The first screen is torn down completely, so the values read next must come from stored
        // state and not from the old view.
        screen.pause().stop().destroy();
        DrawValueLineClassEC01 again = line(openFromMain(1).get(), R.id.fLrcResister);
        // The reference check shows a new view was built, so matching values prove they were
        // restored.
        assertTrue(again != resistance);
        assertEquals(3, again.getDivision());
        assertEquals(40f, again.getValue(), 0.001f);
        assertEquals(textSize, again.getDeltaTextSize(), 0f);
    }
}
