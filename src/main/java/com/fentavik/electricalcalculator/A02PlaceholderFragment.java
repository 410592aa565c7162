/*
 * Ties page position 1 to A02ResistanceCalculationActivity, letting PlaceholderFragment title the
 * button and open that screen.
 */
package com.fentavik.electricalcalculator;

public class A02PlaceholderFragment extends PlaceholderFragment {

    public A02PlaceholderFragment() {
        super(1, A02ResistanceCalculationActivity.class);
    }

    public static A02PlaceholderFragment newInstance() {
        return new A02PlaceholderFragment();
    }
}
