/*
 * Holds a name and value pair for a typical value. The no-argument constructor gives an empty name
 * and a zero value, and the package-private constructors limit creation to this package.
 */
package com.fentavik.electricalcalculator;

//------------------------------------------------------------------------------
public class LibTypes {

    public static class TypicalValue {
        public String name;
        public float value;

        TypicalValue(String n, float v) {
            this.name = n;
            this.value = v;
        }

        TypicalValue() {
            this.name = "";
            this.value = 0;
        }
    }
}//########################################################################
