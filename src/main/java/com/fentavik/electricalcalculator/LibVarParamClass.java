/*
 * Wraps one package-visible string that starts empty and may be reassigned freely.
 */
package com.fentavik.electricalcalculator;

public class LibVarParamClass {
    String var = "";

    LibVarParamClass() {
        var = "";
    }
}
