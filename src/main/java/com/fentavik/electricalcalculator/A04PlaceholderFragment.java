/*
 * Ties page position 3 to A04ConductorCrossSectionCalculationActivity through PlaceholderFragment,
 * which titles and wires the page's button.
 */
package com.fentavik.electricalcalculator;

public class A04PlaceholderFragment extends PlaceholderFragment {

    public A04PlaceholderFragment() {
        super(3, A04ConductorCrossSectionCalculationActivity.class);
    }

    public static A04PlaceholderFragment newInstance() {
        return new A04PlaceholderFragment();
    }
}
