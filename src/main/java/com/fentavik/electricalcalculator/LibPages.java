/*
 * Turns a MainActivity page position into its title string by looking up a string resource id in a
 * fixed table. PlaceholderFragment titles its button this way, so positions 0 to 5 each pick one
 * entry.
 */
package com.fentavik.electricalcalculator;

import android.content.Context;

//------------------------------------------------------------------------------
public class LibPages {

    // Заголовки страниц MainActivity в порядке getItem и меню
    private static final int[] PAGE_TITLES = {
            R.string.Power_calculation,
            R.string.Load_resistance_calculation,
            R.string.Load_power_calculation,
            R.string.Calculation_of_losses_and_conductor_cross_section,
            R.string.Calculation_of_the_cross_section_of_the_conductor_by_power_and_length,
            R.string.Converters
    };

    public static String getPageTitle(Context context, int position) {
        // A position outside 0..5 throws ArrayIndexOutOfBoundsException before any resource is
        // read.
        return libResources.getResString(context, PAGE_TITLES[position]);
    }//########################################################################
}
