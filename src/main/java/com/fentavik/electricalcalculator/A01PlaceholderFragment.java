/*
 * Binds MainActivity's page position 0 to A01VoltAmperePowerActivity by handing both to
 * PlaceholderFragment.
 */
package com.fentavik.electricalcalculator;

public class A01PlaceholderFragment extends PlaceholderFragment {

    public A01PlaceholderFragment() {
        super(0, A01VoltAmperePowerActivity.class);
    }

    public static A01PlaceholderFragment newInstance() {
        return new A01PlaceholderFragment();
    }
}
