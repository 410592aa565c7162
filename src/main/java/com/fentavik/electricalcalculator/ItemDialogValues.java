/*
 * Holds the row model and list adapter for a dialog of captioned values. Each ItemValue pairs a
 * caption with an optional Float, and MySimpleArrayAdapter renders one row per item in black text
 * on white.
 */
package com.fentavik.electricalcalculator;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemDialogValues {

    public static class ItemValue{
        public String caption;
        public Float value;
        ItemValue(){
            caption="";
            value=null;
        }
        /**
         * Leaves value null, which a row then shows as the text "null".
         */
        ItemValue(String caption) {
            this.caption = caption;
        }
    }
    public static class MySimpleArrayAdapter extends ArrayAdapter<ItemValue> {
        private final Context context;
        private final ArrayList<ItemValue> values;
        public MySimpleArrayAdapter(Context context, ArrayList<ItemValue> values) {
            super(context, R.layout.item_dialog_values, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is never reused, so colours
            // and sizes must be set here each time.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.item_dialog_values, parent, false);
            TextView textViewCaption = (TextView) rowView.findViewById(R.id.textViewCaption);
            TextView textViewValue = (TextView) rowView.findViewById(R.id.textViewValue);
            rowView.setBackgroundColor(Color.WHITE);
            textViewCaption.setTextColor(Color.BLACK);
            // Text sizes are in sp; the value is drawn larger, at 36, than its caption at 30.
            textViewCaption.setTextSize(30);
            textViewCaption.setText(values.get(position).caption);
            textViewValue.setTextColor(Color.BLACK);
            textViewValue.setTextSize(36);
            // String.valueOf prints a null value as "null" and 2.5 as "2.5".
            textViewValue.setText(String.valueOf(values.get(position).value));
            return rowView;
        }
    }
}
