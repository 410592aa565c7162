package com.fentavik.electricalcalculator;

import android.content.Context;

//------------------------------------------------------------------------------
public class LibPaint {

    /**
     * dp в пикселях с учётом плотности экрана: 12 dp при density 3 дают 36 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }//########################################################################
}
