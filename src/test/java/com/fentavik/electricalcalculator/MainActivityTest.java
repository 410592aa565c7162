/*
 * Checks that MainActivity has six pages and that each menu item moves the pager to its page,
 * whose title and button text match and whose button starts the matching screen.
 */
package com.fentavik.electricalcalculator;

import static com.fentavik.electricalcalculator.Screens.onPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachMenuItemShowsItsTitledPageWhoseButtonOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.container);
        int[] menuIds = {R.id.Power_calculation, R.id.Load_resistance_calculation, R.id.Load_power_calculation,
                R.id.Calculation_of_losses_and_conductor_cross_section,
                R.id.Calculation_of_the_cross_section_of_the_conductor_by_power_and_length, R.id.Converters};
        String[] titles = {"Power calculation", "Load resistance calculation", "Load power calculation",
                "Calculation of losses and conductor cross-section",
                "Cross-section of the conductor by power and length", "Converters"};
        Class<?>[] screens = {A01VoltAmperePowerActivity.class, A02ResistanceCalculationActivity.class,
                A03PowerCalculationActivity.class, A04ConductorCrossSectionCalculationActivity.class,
                A05CalculationCableByPowerAndLength.class, ANNConvertersActivity.class};
        assertEquals(6, pager.getAdapter().getCount());

        // Going from 5 down to 0 makes every click move the pager away from the page it was on,
        // starting from 0.
        for (int page = 5; page >= 0; page--) {
            shadowOf(activity).clickMenuItem(menuIds[page]);
            // The page change is posted, so it must run before the current item is read.
            ShadowLooper.idleMainLooper();
            assertEquals(page, pager.getCurrentItem());
            // The pager's title for the page and the button text, set through LibPages, must both
            // give the same string.
            assertEquals(titles[page], pager.getAdapter().getPageTitle(page));

            Button open = onPage(activity, page, R.id.buttonOpen);
            assertEquals(titles[page], open.getText().toString());
            open.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(screens[page].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
