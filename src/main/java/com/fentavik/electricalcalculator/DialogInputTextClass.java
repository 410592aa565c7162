/*
 * Wraps an AlertDialog.Builder with a title, a message, an OK button and a Close button taken from
 * resources. Both buttons set Result to true, and the dialog cannot be dismissed by cancelling.
 * DialogExec builds and shows it and returns the wrapper. Because show does not block, Result is
 * still null when DialogExec returns and becomes true only after a button press.
 */
package com.fentavik.electricalcalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogInputTextClass {

    public AlertDialog.Builder ad;
    protected Context context;	// Контекст View

    /**
     * Null until a button is pressed; the listeners set here only ever set it to true.
     */
    public Boolean Result;

    protected String button1String = "OK";
    protected String button2String;

    protected Object lockObject;

    // Конструктор

    DialogInputTextClass(Context context, String title, String message) {
        this.context = context;
        button2String = libResources.getResString(this.context, R.string.Close);
        ad = new AlertDialog.Builder(this.context);
        ad.setTitle(title);
        ad.setMessage(message);
        ad.setNegativeButton(this.button2String,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogInputTextClass.this.Result = true;
                    }
                });

        ad.setPositiveButton(this.button1String,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogInputTextClass.this.Result = true;
                    }
                });

        // Non-cancelable, so the back key or a tap outside does not close it; only the buttons do.
        ad.setCancelable(false);
    }

    // Установка параметров окна
    public void setPositiveButton(android.content.DialogInterface.OnClickListener listener) {
        // Replaces the default positive listener, so pressing OK then no longer sets Result.
        ad.setPositiveButton(this.button1String, listener);
    }

    public void setTitle(String title) {
        ad.setTitle(title);
    }

    public void setMessage(String message) {
        ad.setMessage(message);
    }


    // Стандартный способ для вызова окна. Результат: di.Result != null, если кнопка нажата
    public static DialogInputTextClass DialogExec(Context context, String title, String message){
        DialogInputTextClass di = new DialogInputTextClass(context, title, message);
        di.setTitle(title);
        di.setMessage(message);

        di.ad.show();

        return di;
    }

    // Вызов окна без возврата объекта
    public static final void DialogExecExt(Context context, String title, String message){
        DialogInputTextClass di = new DialogInputTextClass(context, title, message);
        di.setTitle(title);
        di.setMessage(message);

        di.ad.show();
    }
}
