/*
 * Checks ANNConvertersActivity's three pages: which menu item shows which page and title, how
 * diameter, section, length, metal and weight follow each other, metres against feet, and
 * millimetres against inches and section. It also checks that each page's value, division and text
 * size come back after the activity is destroyed and reopened, and builds the
 * section-length-weight screen straight from an explicit intent to read its typical value and
 * error marks.
 */
package com.fentavik.electricalcalculator;

import static com.fentavik.electricalcalculator.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    @Test
    public void theMenuSwitchesAmongTheThreeConvertersAndTheirTitles() {
        Activity converters = openFromMain(5).get();
        ViewPager pager = converters.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        int[] items = {R.id.action_millimeters_inches, R.id.action_meters_feet, R.id.action_diameter_section};
        String[] titles = {"Millimeters, inches, section", "Meters, feet", "Diameter, section, weight"};
        for (int i = 0; i < 3; i++) {
            shadowOf(converters).clickMenuItem(items[i]);
            // Menu order runs opposite to the pages: millimetres-inches is page 2, metres-feet 1,
            // diameter-section 0.
            assertEquals(2 - i, pager.getCurrentItem());
            assertEquals(titles[i], converters.getTitle().toString());
        }
    }

    @Test
    public void diameterAndSectionFollowEachOtherAndGiveTheWeightWithLengthAndMetal() {
        ActivityController<? extends Activity> converters = openFromMain(5);
        DrawValueLineClassEC01 diameter = line(onPage(converters.get(), 0, R.id.frD)), section = line(onPage(converters.get(), 0, R.id.frS));
        enterValue(diameter, "2", true);
        // π × 2² / 4 ≈ 3.1416 from a diameter of 2.
        assertEquals(3.1416f, section.getValue(), 0.0001f);

        enterValue(line(onPage(converters.get(), 0, R.id.fracNS)), "100", true);
        enterTypicalValue(converters, section, "2.5");
        // √(4 × 2.5 / π) ≈ 1.7842, the inverse of the step above.
        assertEquals(1.7842f, diameter.getValue(), 0.0001f);
        TextView weight = onPage(converters.get(), 0, R.id.twacTextViewWeight);
        // Weight follows section × length, 2.5 × 100 = 250, times a factor of the metal; the
        // second metal below gives 0.675 instead of 2.233.
        assertEquals("2.233 кг", weight.getText().toString());

        View metal = line(onPage(converters.get(), 0, R.id.fracMetal));
        pickMetal(metal, 1);
        assertEquals("0.675 кг", weight.getText().toString());
    }

    @Test
    public void metresAndFeetFollowEachOther() {
        ActivityController<? extends Activity> converters = openFromMain(5);
        showPage(converters, R.id.action_meters_feet);
        DrawValueLineClassEC01 metres = line(onPage(converters.get(), 1, R.id.frM)), feet = line(onPage(converters.get(), 1, R.id.frF));
        enterValue(metres, "10", true);
        // 10 / 0.3048 ≈ 32.8084 feet, and back the other way 100 × 0.3048 = 30.48 metres.
        assertEquals(32.8084f, feet.getValue(), 0.0001f);
        enterValue(feet, "100", true);
        assertEquals(30.48f, metres.getValue(), 0.0001f);
    }

    @Test
    public void millimetresInchesAndSectionFollowEachOther() {
        ActivityController<? extends Activity> converters = openFromMain(5);
        showPage(converters, R.id.action_millimeters_inches);
        DrawValueLineClassEC01 millimetres = line(onPage(converters.get(), 2, R.id.frDMM)),
                inches = line(onPage(converters.get(), 2, R.id.frDIN)), section = line(onPage(converters.get(), 2, R.id.fracNS));
        enterValue(millimetres, "2", true);
        // 2 / 25.4 ≈ 0.07874 inches, and π × 2² / 4 ≈ 3.1416 for the section.
        assertEquals(0.0788f, inches.getValue(), 0.0001f);
        assertEquals(3.1416f, section.getValue(), 0.0001f);
        enterValue(inches, "1", true);
        assertEquals(25.4f, millimetres.getValue(), 0.0001f);
        // One inch is 25.4 mm, so the section is π × 25.4² / 4 ≈ 506.7075.
        assertEquals(506.7075f, section.getValue(), 0.001f);
        enterTypicalValue(converters, section, "1");
        // Section 1 gives √(4 / π) ≈ 1.1284 mm, and 1.1284 / 25.4 ≈ 0.0444 inches.
        assertEquals(1.1284f, millimetres.getValue(), 0.0001f);
        assertEquals(0.0445f, inches.getValue(), 0.0001f);
    }

    @Test
    public void eachConvertersValuesDivisionsAndTextSizesComeBack() {
        ActivityController<? extends Activity> converters = openFromMain(5);
        int[][] lines = {{R.id.action_diameter_section, 0, R.id.frD}, {R.id.action_meters_feet, 1, R.id.frM},
                {R.id.action_millimeters_inches, 2, R.id.frDMM}};
        for (int[] converter : lines) {
            showPage(converters, converter[0]);
            DrawValueLineClassEC01 line = line(onPage(converters.get(), converter[1], converter[2]));
            // Slot 1, the line's menu button, sits 43 px in from its right edge; item 3 of that
            // menu sets division 3.
            longPressButton(line, 1, line.getWidth() - 43);
            pick(listDialog(), 3);
            enterValue(line, "40", true);
            // A 40 px spread raises the text size by 4.
            pinch(line, 100, 140);
        }
        // All three pages are set before one destroy, so each converter must keep its own state.
        converters.pause().stop().destroy();

        converters = openFromMain(5);
        for (int[] converter : lines) {
            showPage(converters, converter[0]);
            DrawValueLineClassEC01 line = line(onPage(converters.get(), converter[1], converter[2]));
            assertEquals(3, line.getDivision());
            assertEquals(40f, line.getValue(), 0.001f);
            assertEquals(4f, line.getDeltaTextSize(), 0.01f);
        }
    }

    @Test
    public void theSectionLineScreenOpensByAnExplicitIntent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SectionLengthWeightActivity.class);
        // The explicit intent resolves only if the manifest declares the activity.
        assertNotNull(intent.resolveActivityInfo(context.getPackageManager(), 0));
        Activity screen = Robolectric.buildActivity(SectionLengthWeightActivity.class, intent).setup().get();
        DrawValueLineClassEC01 section = line(screen.findViewById(R.id.RLslwConductorSection));
        // Index 2 of the section line's typical values is 0.25; its lower mark is 1 and its upper
        // mark 2.
        assertEquals(0.25f, section.getTypicalValue(2), 0f);
        assertEquals(1f, errorMark(section, "minErrorValue"), 0f);
        assertEquals(2f, errorMark(section, "maxErrorValue"), 0f);
    }

    private static void showPage(ActivityController<? extends Activity> converters, int menuItem) {
        shadowOf(converters.get()).clickMenuItem(menuItem);
        // The newly shown page finishes its layout through delayed callbacks, which settle waits
        // for.
        settle();
    }
}
