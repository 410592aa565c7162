/*
 * Shows a list dialog of strings supplied by the caller under a caption, and reports the tapped
 * row's index through LibInterfaces.OnSelectItem.
 */
package com.fentavik.electricalcalculator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class SelectStringsItemDialog extends DialogFragment {

    private LibInterfaces.OnSelectItem event;
    private String caption;
    private String[] texts;

    /**
     * Must be called before the dialog is shown. The array is stored as given and is read when
     * onCreateDialog builds the list.
     */
    public void setParam(LibInterfaces.OnSelectItem _event, String _caption, String[] _texts) {
        caption = _caption;
        texts = _texts;
        event = _event;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String[] items = texts;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(caption)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the index into the texts array passed to setParam.
                        if (event != null) {
                                event.onSelectItem(which);
                        }
                    }
                });
        return builder.create();
    }
}
