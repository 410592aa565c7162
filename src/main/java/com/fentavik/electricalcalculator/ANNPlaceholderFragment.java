/*
 * Gives the last page, position 5, its button to ANNConvertersActivity by way of
 * PlaceholderFragment.
 */
package com.fentavik.electricalcalculator;

public class ANNPlaceholderFragment extends PlaceholderFragment {

    public ANNPlaceholderFragment() {
        super(5, ANNConvertersActivity.class);
    }

    public static ANNPlaceholderFragment newInstance() {
        return new ANNPlaceholderFragment();
    }
}
