/*
 * Older dialog helpers that keep their state in static fields. setNewValue stores the activity in
 * Act and the field in editText_l, and the shared mShowInputMethodTask reads both a second later
 * to show the keyboard, so it acts on the most recently opened dialog. The three DialogFragment
 * pickers report the tapped row index to an OnSelectItem callback. The two division pickers build
 * their rows from a fixed list of steps suffixed with the unit text, which they also keep in their
 * arguments.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class LibDialogs_old {
    /**
     * Set by setNewValue before the keyboard task is posted; the task reads it when it runs, not
     * when it is posted.
     */
    static Activity Act;
    static Handler mHandler = new Handler();

    /**
     * A single shared task, so two dialogs opened within a second both get the keyboard for
     * whichever field was stored last.
     */
    private static Runnable mShowInputMethodTask
            = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm
                    = (InputMethodManager)Act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText_l, InputMethodManager.SHOW_IMPLICIT);
        }
    };

    /**
     * Offers five division steps; which is their index, 0 for 0.001 up to 4 for 10.
     */
    public static class Select5ItemsDialog extends DialogFragment {
        public Context context;
        /**
         * Kept only in the field, not in the arguments, so a dialog the system rebuilds has no
         * callback, and the null check below makes a tap just close it.
         */
        private LibInterfaces.OnSelectItem event;
        private String text;

        public void setParam(LibInterfaces.OnSelectItem event, String text) {
            this.text = text;
            this.event = event;
            // kept in the arguments, so a dialog recreated with its screen shows the same unit
            Bundle arguments = new Bundle();
            arguments.putString("text", text);
            setArguments(arguments);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            text = getArguments().getString("text");
            // With text "mm" the rows read 0.001mm, 0.01mm, 0.1mm, 1mm, 10mm.
            String[] divisionText = {"0.001" + text, "0.01" + text, "0.1" + text, "1" + text, "10" + text};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The title is read through the hosting activity, which a recreated dialog has too.
            builder.setTitle(libResources.getResString(getActivity(), R.string.Scale_division_price))
                    .setItems(divisionText, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (event!=null)
                                event.onSelectItem(which); }
                    } );
            return builder.create();
        }
    }
    public static void show5Dialog(Activity context, LibInterfaces.OnSelectItem event, String text){
        FragmentManager fm = context.getFragmentManager();
        Select5ItemsDialog dm=new Select5ItemsDialog();
        dm.context=context.getApplicationContext();
        dm.setParam(event, text);
        dm.show(fm, "dialog");
    }
    /**
     * Same as Select5ItemsDialog but with four steps, so index 0 is 0.01 and 3 is 10; the same
     * index stands for a different step in the two dialogs.
     */
    public static class SelectItemsDialog extends DialogFragment {
        public Context context;
        private LibInterfaces.OnSelectItem event;
        private String text;

        public void setParam(LibInterfaces.OnSelectItem event, String text) {
            this.text = text;
            this.event = event;
            // kept in the arguments, so a dialog recreated with its screen shows the same unit
            Bundle arguments = new Bundle();
            arguments.putString("text", text);
            setArguments(arguments);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            text = getArguments().getString("text");
            String[] divisionText={"0.01"+text,"0.1"+text,"1"+text,"10"+text};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(libResources.getResString(getActivity(), R.string.Scale_division_price))
                    .setItems(divisionText, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (event!=null)
                                event.onSelectItem(which); }
                    } );
            return builder.create();
        }
    }
    public static void showDialog(Activity context, LibInterfaces.OnSelectItem event, String text){
        FragmentManager fm = context.getFragmentManager();
        SelectItemsDialog dm=new SelectItemsDialog();
        dm.setParam(event, text);
        dm.context=context.getApplicationContext();
        dm.show(fm, "dialog");
    }
    public static void showDialog(Activity context, LibInterfaces.OnSelectItem event, String text, String[] s){
        FragmentManager fm = context.getFragmentManager();
        SelectStringsItemDialog dm=new SelectStringsItemDialog();
        dm.setParam(event, text, s);
        dm.show(fm, "dialog");
    }
    /**
     * Caption and texts live only in fields, with no arguments, so setParam must run before
     * show().
     */
    public static class SelectStringsItemDialog extends DialogFragment {
        private LibInterfaces.OnSelectItem event;
        private String[] texts;
        private String caption;
        public void setParam(LibInterfaces.OnSelectItem event, String caption, String[] texts) {
            this.caption=caption;
            this.texts = texts;
            this.event = event;
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(caption)
                    .setItems(texts, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (event!=null)
                                event.onSelectItem(which); }
                    } );
            return builder.create();
        }
    }
    /**
     * Field of the latest value dialog, read by mShowInputMethodTask.
     */
    static EditText editText_l;
    public static void setNewValue(Activity context, String measurementUnit, Float value, OnSetPointLen event){
        // Must be stored before the task is posted, since the task reads Act and editText_l when
        // it runs.
        Act = context;
        LayoutInflater inflater = context.getLayoutInflater();
        // Создаем AlertDialog
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);

        // Устанавливаем заголовок
        mBuilder.setTitle(libResources.getResString(context,R.string.Enter_new_value) + " (" + measurementUnit + ")");

        // Получаем layout диалога
        View mView = inflater.inflate(R.layout.dialog_set_new_value, null);
        // Устанавливаем его, как содержимое тела диалога
        mBuilder.setView(mView);

        final EditText editText_l= (EditText) mView.findViewById(R.id.editText_l);
        // The OK handler reads the local copy; the static copy serves only the keyboard task.
        LibDialogs_old.editText_l = editText_l;
        editText_l.setText(String.valueOf(value));
        editText_l.selectAll();

        mBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String sd=String.valueOf(editText_l.getText());
                        // Empty text and a lone "." become "0.000", sent as 0.0; any other text
                        // goes to Float.valueOf as typed, e.g. "3.5" gives 3.5.
                        if (sd.equals(null)){sd="0.000";};
                        if (sd.equals("")){sd="0.000";};
                        if (sd.equals(".")) {sd="0.000";};
                        if (event!=null) event.onSet(Float.valueOf(sd));
                    }
                });

        mBuilder.setNegativeButton(libResources.getResString(context,R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        mBuilder.show();
        // Posts the shared task 1000 ms after show().
        mHandler.postDelayed(mShowInputMethodTask, 1000);


    }
    /**
     * Same shape as LibDialogs.OnSetPointLen but a separate type, so a callback of one type cannot
     * be passed where the other is expected.
     */
    public interface OnSetPointLen {
        void onSet(Float var);
    }



}
