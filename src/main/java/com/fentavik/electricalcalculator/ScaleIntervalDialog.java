/*
 * Shows a list dialog of six decimal scale multipliers and reports the tapped row's index through
 * an OnSelectItem callback. showDialog creates the fragment, stores the activity and the callback
 * on it, and shows it. onCreateDialog then builds the list and reads its title through that stored
 * activity.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public class ScaleIntervalDialog extends DialogFragment {

    private OnSelectItem event;
    private String caption;
    /**
     * Set only by showDialog before show, because onCreateDialog reads the title through it.
     */
    private Activity Act;

    public void setParam(OnSelectItem _event, String _caption) {
        this.caption = _caption;
        this.event = _event;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Последовательность массива взята неспроста, в дальнейшем можно идекс использовать для определения нужного десятичного множителя
        String[] text = new String[] { "*0.001", "*0.01", "*0.1", "*1", "*10", "*100" };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

           // The index passed on is the row number, from 0 for *0.001 up to 5 for *100, so the
           // multiplier is 10 to the power of the index minus 3.
           builder.setTitle(libResources.getResString(Act, R.string.Scale_division_price))
                .setItems(text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // A dialog rebuilt by the system has no callback, so a tap then
                                // only closes it.
                                if (event != null) {
                                    event.onSelectItem(which);
                                }
                            }
                        });

        return builder.create();
    }

    static public void showDialog(Activity parentAct, OnSelectItem _event, String _caption) {

        FragmentManager fragmentManager = parentAct.getFragmentManager();
        ScaleIntervalDialog dialog = new ScaleIntervalDialog();
        dialog.Act = parentAct;
        dialog.setParam(_event, _caption);
        // Shown with the tag "dialog" through the given activity's platform fragment manager.
        dialog.show(fragmentManager, "dialog");
    }

    public interface OnSelectItem {
        void onSelectItem(int position);
    }
}
