/*
 * Wraps a context's resource lookup so callers get a localized string by id in one static call.
 */
package com.fentavik.electricalcalculator;

import android.content.Context;

public class libResources {
    /**
     * Строка из ресурсов приложения
     */
    public static String getResString(Context context, int resourcesId){
        return context.getResources().getString(resourcesId);
    }


}
