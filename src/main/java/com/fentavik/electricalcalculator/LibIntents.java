/*
 * Opens the conductor cross-section calculation screen from any activity, using an explicit
 * intent.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Intent;

//------------------------------------------------------------------------------
public class LibIntents {

//- переход на активити проверки сечения на допустимость
    public static void GotoCCSC(Activity act)
    {
        Intent intent = new Intent(act, A04ConductorCrossSectionCalculationActivity.class);

        // The target activity is named by class, so no intent filter is involved in resolving it.
        act.startActivity(intent);
    }
    //########################################################################
}
