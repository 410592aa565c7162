package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Offers four division steps with the given unit suffix appended. For example, text "A" gives
 * "0.01A" to "10A".
 */
public class SelectItemsDialog extends DialogFragment {

    private LibInterfaces.OnSelectItem event;
    private String text;
    public Activity Act;

    public void setParam(Activity _Act, LibInterfaces.OnSelectItem _event, String _text) {
        this.text = _text;
        this.event = _event;
        this.Act = _Act;
        // kept in the arguments, so a dialog recreated with its screen shows the same unit
        Bundle arguments = new Bundle();
        arguments.putString("text", _text);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        text = getArguments().getString("text");
        // Последовательность массива взята неспроста, в дальнейшем можно идекс использовать для определения нужного десятичного множителя
        String[] textItems = new String[]{"0.01" + text, "0.1" + text, "1" + text, "10" + text};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The title is read through the hosting activity, which a recreated dialog has too.
        builder.setTitle(libResources.getResString(getActivity(), R.string.Scale_division_price))
                .setItems(textItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (event != null) {
                            // which is 0 to 3, so the power of ten is which minus 2.
                            event.onSelectItem(which);
                        }
                    }
                });
        return builder.create();
    }
}
