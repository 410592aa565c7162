/*
 * Passes position 4 and A05CalculationCableByPowerAndLength to PlaceholderFragment, which titles
 * the button and starts that screen.
 */
package com.fentavik.electricalcalculator;

public class A05PlaceholderFragment extends PlaceholderFragment {

    public A05PlaceholderFragment() {
        super(4, A05CalculationCableByPowerAndLength.class);
    }

    public static A05PlaceholderFragment newInstance() {
        return new A05PlaceholderFragment();
    }
}
