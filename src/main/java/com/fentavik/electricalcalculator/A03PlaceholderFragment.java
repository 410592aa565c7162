/*
 * Gives PlaceholderFragment position 2 and A03PowerCalculationActivity, which it uses for the
 * button's title and target.
 */
package com.fentavik.electricalcalculator;

public class A03PlaceholderFragment extends PlaceholderFragment {

    public A03PlaceholderFragment() {
        super(2, A03PowerCalculationActivity.class);
    }

    public static A03PlaceholderFragment newInstance() {
        return new A03PlaceholderFragment();
    }
}
