/*
 * Opens the app's input dialogs: list pickers shown as fragments through the activity's fragment
 * manager, and number-entry dialogs built with AlertDialog. Every number-entry OK handler turns
 * the field's text into a Float, sends 0 for empty or non-numeric text, and passes the result to
 * the caller's OnSetPointLen only when one was given. The Fragment and Activity overloads that
 * take a unit only pick a LayoutInflater and pass on to the Context version. That version titles
 * the dialog with the unit and asks for the soft keyboard a second after showing it.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class LibDialogs{
    /**
     * Shared by every call; each unit-aware dialog posts its own keyboard task here, bound to that
     * dialog's field.
     */
    static Handler mHandler = new Handler();
    /**
     * Hands the activity, callback and text to a SelectItemsDialog and shows it under the tag
     * "dialog".
     */
    public static void showDialog(Activity context, LibInterfaces.OnSelectItem event, String text){
        FragmentManager fm = context.getFragmentManager();
        SelectItemsDialog dm=new SelectItemsDialog();
        dm.setParam(context, event, text);
        dm.show(fm, "dialog");
    }
    /**
     * Same, but with the caller's own strings s passed to a SelectStringsItemDialog.
     */
    public static void showDialog(Activity context, LibInterfaces.OnSelectItem event, String text, String[] s){
        FragmentManager fm = context.getFragmentManager();
        SelectStringsItemDialog dm=new SelectStringsItemDialog();
        dm.setParam(event, text, s);
        dm.show(fm, "dialog");
    }

    /**
     * Value dialog with a localized OK button. A null value pre-fills the field with "null", which
     * OK sends as 0.
     */
    public static void setNewValue(Activity context, Float value, OnSetPointLen event){
        View mView = context.getLayoutInflater().inflate(R.layout.dialog_set_value, null);
        final EditText editText_l= (EditText) mView.findViewById(R.id.editText_l);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle(libResources.getResString(context,R.string.Set_new_value));
        mBuilder.setView(mView);
        editText_l.setText(String.valueOf(value));
        // Selecting all lets the first keystroke replace the whole shown value.
        editText_l.selectAll();

        mBuilder.setPositiveButton(libResources.getResString(context,R.string.OK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String sd=String.valueOf(editText_l.getText());
                        // Empty text, a lone "." and any other text that is not a number, such as
                        // "null" or "-", become 0.000, that is 0.0.
                        if (sd.equals(null)){sd="0.000";};
                        if (sd.equals("")){sd="0.000";};
                        if (sd.equals(".")) {sd="0.000";};
                        Float parsed;
                        try { parsed = Float.valueOf(sd); } catch (NumberFormatException e) { parsed = 0f; };
                        // event may be null; then OK only closes the dialog.
                        if (event!=null) event.onSet(parsed);
                    }
                });

        mBuilder.setNegativeButton(libResources.getResString(context,R.string.Cancel), null);
        mBuilder.show();
    }
    /**
     * Uses the fragment's context and inflater, so the fragment must be attached.
     */
    public static void setNewValue(Fragment context, String measurementUnit, Float value, OnSetPointLen event){
        LayoutInflater inflater = context.getLayoutInflater();
        setNewValue(context.getContext(), inflater, measurementUnit, value, event);
    }
    public static void setNewValue(Activity context, String measurementUnit, Float value, OnSetPointLen event){
        LayoutInflater inflater = context.getLayoutInflater();
        setNewValue(context, inflater, measurementUnit, value, event);
    }
    public static void setNewValue(Context context,LayoutInflater inflater, String measurementUnit, Float value, OnSetPointLen event){
        // Создаем AlertDialog
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);

        // Устанавливаем заголовок
        mBuilder.setTitle(libResources.getResString(context,R.string.Enter_new_value) + " (" + measurementUnit + ")");

        // Получаем layout диалога
        View mView = inflater.inflate(R.layout.dialog_set_new_value, null);
        // Устанавливаем его, как содержимое тела диалога
        mBuilder.setView(mView);

        final EditText editText_l= (EditText) mView.findViewById(R.id.editText_l);
        // A null value shows as "null", which the OK handler below sends as 0.
        editText_l.setText(String.valueOf(value));
        editText_l.selectAll();

        // This OK label is the literal "OK", not the localized string used by the Activity-only
        // overload.
        mBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String sd=String.valueOf(editText_l.getText());
                        if (sd.equals(null)){sd="0.000";};
                        if (sd.equals("")){sd="0.000";};
                        if (sd.equals(".")) {sd="0.000";};
                        // as above: text that is not a number is sent as 0
                        Float parsed;
                        try { parsed = Float.valueOf(sd); } catch (NumberFormatException e) { parsed = 0f; };
                        if (event!=null) event.onSet(parsed);
                    }
                });

        // Cancel just closes the dialog; nothing is sent.
        mBuilder.setNegativeButton(libResources.getResString(context,R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        mBuilder.show();
        // The task captures this dialog's own field and context, so overlapping dialogs do not
        // share state.
        Runnable mShowInputMethodTask
                = new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm
                        = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText_l, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        // The keyboard request runs 1000 ms after show(), once the dialog's window is up.
        mHandler.postDelayed(mShowInputMethodTask, 1000);
    }

    /**
     * Receives the entered number once per OK press, never on Cancel.
     */
    public interface OnSetPointLen {
        void onSet(Float value);
    }


}
