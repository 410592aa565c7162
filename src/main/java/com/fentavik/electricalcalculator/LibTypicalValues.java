/*
 * Supplies fixed lists of preset numbers: one list of voltages and two lists of conductor
 * cross-sections, each built by its own static method. Every call constructs and fills a fresh
 * ArrayList, so a caller may sort, trim or extend its copy without changing what the next caller
 * receives. The three methods share no state and can be called in any order.
 */
package com.fentavik.electricalcalculator;

import java.util.ArrayList;

/**
 * Has no fields, and all three methods are static, so callers use the class directly without an
 * instance.
 */
public class LibTypicalValues {

    /**
     * Returns 87 voltage values in strictly ascending order, from 0.25 to 787000, with no repeats,
     * so a search over the list may stop at the first entry above its target. Entries such as 0.4f
     * or 1.2f hold the nearest float rather than the exact decimal, so compare them against float
     * literals, not doubles: (double) 0.4f is 0.4000000059604645, which differs from 0.4.
     */
    public static ArrayList<Float> getTypicalVolt() {
        ArrayList<Float> arr = new ArrayList<Float>();
        arr.add(Float.valueOf(0.25f));
        arr.add(Float.valueOf(0.4f));
        arr.add(Float.valueOf(0.6f));
        arr.add(Float.valueOf(1.2f));
        arr.add(Float.valueOf(1.3f));
        arr.add(Float.valueOf(1.5f));
        arr.add(Float.valueOf(2.0f));
        arr.add(Float.valueOf(2.4f));
        arr.add(Float.valueOf(3.0f));
        arr.add(Float.valueOf(4.0f));
        arr.add(Float.valueOf(4.5f));
        arr.add(Float.valueOf(5.0f));
        arr.add(Float.valueOf(6.0f));
        arr.add(Float.valueOf(7.0f));
        arr.add(Float.valueOf(9.0f));
        arr.add(Float.valueOf(12.0f));
        arr.add(Float.valueOf(14.0f));
        arr.add(Float.valueOf(15.0f));
        arr.add(Float.valueOf(20.0f));
        arr.add(Float.valueOf(24.0f));
        arr.add(Float.valueOf(27.0f));
        arr.add(Float.valueOf(28.0f));
        arr.add(Float.valueOf(28.5f));
        arr.add(Float.valueOf(36.0f));
        arr.add(Float.valueOf(40.0f));
        arr.add(Float.valueOf(42.0f));
        arr.add(Float.valueOf(48.0f));
        arr.add(Float.valueOf(54.0f));
        arr.add(Float.valueOf(57.0f));
        arr.add(Float.valueOf(60.0f));
        arr.add(Float.valueOf(62.0f));
        arr.add(Float.valueOf(80.0f));
        arr.add(Float.valueOf(100.0f));
        arr.add(Float.valueOf(110.0f));
        arr.add(Float.valueOf(115.0f));
        arr.add(Float.valueOf(120.0f));
        arr.add(Float.valueOf(150.0f));
        arr.add(Float.valueOf(200.0f));
        arr.add(Float.valueOf(208.0f));
        arr.add(Float.valueOf(220.0f));
        arr.add(Float.valueOf(230.0f));
        arr.add(Float.valueOf(250.0f));
        arr.add(Float.valueOf(300.0f));
        arr.add(Float.valueOf(380.0f));
        arr.add(Float.valueOf(400.0f));
        arr.add(Float.valueOf(440.0f));
        arr.add(Float.valueOf(460.0f));
        arr.add(Float.valueOf(600.0f));
        arr.add(Float.valueOf(660.0f));
        arr.add(Float.valueOf(690.0f));
        arr.add(Float.valueOf(800.0f));
        arr.add(Float.valueOf(1000.0f));
        arr.add(Float.valueOf(1140.0f));
        arr.add(Float.valueOf(1200.0f));
        arr.add(Float.valueOf(1500.0f));
        arr.add(Float.valueOf(2000.0f));
        arr.add(Float.valueOf(2500.0f));
        arr.add(Float.valueOf(3000.0f));
        arr.add(Float.valueOf(3150.0f));
        arr.add(Float.valueOf(3300.0f));
        arr.add(Float.valueOf(3500.0f));
        arr.add(Float.valueOf(4000.0f));
        arr.add(Float.valueOf(5000.0f));
        arr.add(Float.valueOf(6000.0f));
        arr.add(Float.valueOf(6300.0f));
        arr.add(Float.valueOf(6600.0f));
        arr.add(Float.valueOf(8000.0f));
        arr.add(Float.valueOf(10000.0f));
        arr.add(Float.valueOf(10500.0f));
        arr.add(Float.valueOf(12000.0f));
        arr.add(Float.valueOf(13800.0f));
        arr.add(Float.valueOf(15000.0f));
        arr.add(Float.valueOf(15750.0f));
        arr.add(Float.valueOf(18000.0f));
        arr.add(Float.valueOf(20000.0f));
        arr.add(Float.valueOf(24000.0f));
        arr.add(Float.valueOf(25000.0f));
        arr.add(Float.valueOf(27000.0f));
        arr.add(Float.valueOf(30000.0f));
        arr.add(Float.valueOf(35000.0f));
        arr.add(Float.valueOf(38500.0f));
        arr.add(Float.valueOf(40000.0f));
        // The step from 40000 to 121000 is the widest in the list, so code that moves to a
        // neighbouring entry jumps about threefold here.
        arr.add(Float.valueOf(121000.0f));
        arr.add(Float.valueOf(242000.0f));
        arr.add(Float.valueOf(347000.0f));
        arr.add(Float.valueOf(525000.0f));
        // Every whole-number entry, up to 787000, is below 2^24 and so is stored exactly as a
        // float.
        arr.add(Float.valueOf(787000.0f));
        return arr;
    }

    /**
     * Returns 30 cross-section values in ascending order, from 0.03 to 800. Unlike the second
     * variant, this list goes below 0.5 and includes 2.0, but it stops at 800.
     */
    public static ArrayList<Float> getTypicalConductorSection_V1() {
        ArrayList<Float> arr = new ArrayList<Float>();
        arr.add(Float.valueOf(0.03f));
        arr.add(Float.valueOf(0.05f));
        arr.add(Float.valueOf(0.08f));
        arr.add(Float.valueOf(0.12f));
        arr.add(Float.valueOf(0.2f));
        arr.add(Float.valueOf(0.35f));
        arr.add(Float.valueOf(0.5f));
        arr.add(Float.valueOf(0.75f));
        arr.add(Float.valueOf(1.0f));
        arr.add(Float.valueOf(1.5f));
        arr.add(Float.valueOf(2.0f));
        arr.add(Float.valueOf(2.5f));
        arr.add(Float.valueOf(4.0f));
        arr.add(Float.valueOf(6.0f));
        arr.add(Float.valueOf(10.0f));
        arr.add(Float.valueOf(16.0f));
        arr.add(Float.valueOf(25.0f));
        arr.add(Float.valueOf(35.0f));
        arr.add(Float.valueOf(50.0f));
        arr.add(Float.valueOf(70.0f));
        arr.add(Float.valueOf(95.0f));
        arr.add(Float.valueOf(120.0f));
        arr.add(Float.valueOf(150.0f));
        arr.add(Float.valueOf(185.0f));
        arr.add(Float.valueOf(240.0f));
        arr.add(Float.valueOf(300.0f));
        arr.add(Float.valueOf(400.0f));
        arr.add(Float.valueOf(500.0f));
        arr.add(Float.valueOf(625.0f));
        arr.add(Float.valueOf(800.0f));
        return arr;
    }

    /**
     * Returns 26 ascending cross-section values from 0.5 to 1600. It has no 2.0 between 1.5 and
     * 2.5, and it adds 1000, 1200 and 1600 above the 800 where the first variant ends. Shared
     * entries use the same float literals, so equal values compare equal across both lists.
     */
    public static ArrayList<Float> getTypicalConductorSection_V2() {
        ArrayList<Float> arr = new ArrayList<Float>();
        arr.add(Float.valueOf(0.5f));
        arr.add(Float.valueOf(0.75f));
        arr.add(Float.valueOf(1.0f));
        arr.add(Float.valueOf(1.5f));
        arr.add(Float.valueOf(2.5f));
        arr.add(Float.valueOf(4.0f));
        arr.add(Float.valueOf(6.0f));
        arr.add(Float.valueOf(10.0f));
        arr.add(Float.valueOf(16.0f));
        arr.add(Float.valueOf(25.0f));
        arr.add(Float.valueOf(35.0f));
        arr.add(Float.valueOf(50.0f));
        arr.add(Float.valueOf(70.0f));
        arr.add(Float.valueOf(95.0f));
        arr.add(Float.valueOf(120.0f));
        arr.add(Float.valueOf(150.0f));
        arr.add(Float.valueOf(185.0f));
        arr.add(Float.valueOf(240.0f));
        arr.add(Float.valueOf(300.0f));
        arr.add(Float.valueOf(400.0f));
        arr.add(Float.valueOf(500.0f));
        arr.add(Float.valueOf(625.0f));
        arr.add(Float.valueOf(800.0f));
        arr.add(Float.valueOf(1000.0f));
        arr.add(Float.valueOf(1200.0f));
        arr.add(Float.valueOf(1600.0f));
        return arr;
    }
}
