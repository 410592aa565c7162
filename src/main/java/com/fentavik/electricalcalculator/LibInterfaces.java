/*
 * Holds two callback interfaces: one receives the selected item as an int, and the other takes no
 * arguments.
 */
package com.fentavik.electricalcalculator;

//------------------------------------------------------------------------------
public class LibInterfaces {

    public interface OnSelectItem {
        void onSelectItem(int name);
    }

    public interface NullCallBack {
        void onCall();
    }//########################################################################
}
