/*
 * Formats a float with a DecimalFormat pattern and builds a new formatter on each call; the two
 * methods behave the same.
 */
package com.fentavik.electricalcalculator;

import java.text.DecimalFormat;

//-------------------------------------------------------------------------------
public class LibFormat {

    public static String getStringFromNumber(float n, String format) {
       return new DecimalFormat(format).format(n);
    }

    public static String customKWtFormat(float n, String format) {
       return new DecimalFormat(format).format(n);
    }//########################################################################
}
