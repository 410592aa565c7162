package com.fentavik.electricalcalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Drives the app as a user does: opens screens from MainActivity's pages and touches the lines. */
final class Screens {
    private Screens() {}

    /** Opens the screen behind MainActivity's page by the button on that page. */
    static ActivityController<? extends Activity> openFromMain(int page) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.container)).setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        onPage(main.get(), page, R.id.buttonOpen).performClick();
        return startNext(main);
    }

    /** The view with the given id on a page of the activity's ViewPager (R.id.container). */
    static <T extends View> T onPage(Activity activity, int page, int id) {
        return ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + page).getView().findViewById(id);
    }

    /** Starts the activity that the given one asked for over it, and lets its timers lay it out. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> startNext(ActivityController<? extends Activity> from) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        from.pause();
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            settle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes a finished screen and returns to the one under it. */
    static void back(ActivityController<? extends Activity> closed, ActivityController<? extends Activity> under) {
        closed.pause().stop().destroy();
        under.resume();
        settle();
    }

    /** The screens lay themselves out and restore their values from ClTimeTask callbacks (100 and 200 ms). */
    static void settle() {
        for (int i = 0; i < 4; i++) {
            try {
                Thread.sleep(120);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The line that a screen put into its container. */
    static <T extends View> T line(Activity activity, int containerId) {
        return line(activity.findViewById(containerId));
    }

    static <T extends View> T line(View container) {
        @SuppressWarnings("unchecked")
        T line = (T) ((ViewGroup) container).getChildAt(0);
        return line;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A drag through the middle of a line, by dx and dy pixels. */
    static void drag(View line, float dx, float dy) {
        float x = line.getWidth() / 2f, y = line.getHeight() / 2f;
        touch(line, MotionEvent.ACTION_DOWN, x, y);
        touch(line, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(line, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(line, MotionEvent.ACTION_UP, x + dx, y + dy);
        ShadowLooper.idleMainLooper();
    }

    static void doubleTap(View line) {
        float x = line.getWidth() / 2f, y = line.getHeight() / 2f;
        touch(line, MotionEvent.ACTION_DOWN, x, y);
        touch(line, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(line, MotionEvent.ACTION_DOWN, x, y);
        touch(line, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper();
    }

    /** Holds a finger still at (x, y) past the long-press timeout, with no move in between. */
    static void longPress(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper();
    }

    /** Centre of a line's button slot: 1 menu, 2 edit, 3 goto, counted up from the bottom. */
    static void longPressButton(View line, int slot, float left) {
        longPress(line, left + 19, line.getHeight() - 43 * slot + 19);
    }

    /** Types into the new-value dialog of a line without typical values and presses OK or Cancel. */
    static void enterValue(View line, String text, boolean ok) {
        doubleTap(line);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText_l)).setText(text);
        dialog.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types into SelectionOfaTypicalValue, opened by a double tap on a line with typical values, and presses OK. */
    static void enterTypicalValue(ActivityController<? extends Activity> screen, View line, String text) {
        doubleTap(line);
        ActivityController<? extends Activity> typical = startNext(screen);
        ((EditText) typical.get().findViewById(R.id.editText_l)).setText(text);
        typical.get().findViewById(R.id.buttonOK).performClick();
        back(typical, screen);
    }

    /** The list dialog that a long press opened. */
    static AlertDialog listDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void pick(AlertDialog list, int item) {
        shadowOf(list).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses a metal line's menu button, checks that it lists the metals, and picks one. */
    static void pickMetal(View metal, int item) {
        longPressButton(metal, 1, metal.getWidth() - 43);
        AlertDialog metals = listDialog();
        assertArrayEquals(new CharSequence[]{"copper", "aluminium"}, shadowOf(metals).getItems());
        pick(metals, item);
    }

    /** Two fingers that land `from` pixels apart and spread to `to` pixels. */
    static void pinch(View line, float from, float to) {
        float x = line.getWidth() / 2f, y = line.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        touch(line, MotionEvent.ACTION_DOWN, x, y - from / 2);
        line.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, from));
        line.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_MOVE, x, y, to));
        line.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, to));
        touch(line, MotionEvent.ACTION_UP, x, y - to / 2);
    }

    private static MotionEvent twoFingers(long time, int action, float x, float y, float apart) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            coords[i].y = y + (i == 0 ? -apart / 2 : apart / 2);
        }
        return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A line's error mark, minErrorValue (red at or below) or maxErrorValue (yellow at or above). */
    static Float errorMark(DrawValueLineClassEC01 line, String mark) throws ReflectiveOperationException {
        Field field = DrawValueLineClassEC01.class.getDeclaredField(mark);
        field.setAccessible(true);
        return (Float) field.get(line);
    }
}
