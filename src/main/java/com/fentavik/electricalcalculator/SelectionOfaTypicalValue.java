/*
 * Lets the user type or pick a numeric value for a captioned quantity and hands it back through a
 * callback. A caller first runs setValues, which copies the typical values, the starting value,
 * the caption and the callback into static fields and then starts this activity. onCreate reads
 * those fields to fill the title, the text field and the list. A tap copies a list value into the
 * field, a long press copies it and confirms at once, and OK confirms the field text; each
 * confirmation closes the screen.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SelectionOfaTypicalValue extends AppCompatActivity {
    /**
     * Receives the value the user confirms, just before the screen closes.
     */
    public interface OnSetPointLen{
        void onSet(Float l);
    }
    public static OnSetPointLen lonSetPointLen;

    public static ArrayList<LibTypes.TypicalValue>objects; // Список типовых значений

    private ArrayAdapter<ItemDialogValues.ItemValue> adapter;
    private static ArrayList<ItemDialogValues.ItemValue> fileNamesList;
    public static float typicalValue;
    public static String caption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_of_typical_value);

        final EditText editText_l = (EditText)findViewById(R.id.editText_l);

        final ListView listView = (ListView)findViewById(R.id.listViewValues);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A short tap only fills and selects the field so the user can still edit it;
                // nothing is reported until OK or a long press.
                editText_l.setText(String.valueOf(adapter.getItem(position).value));
                editText_l.selectAll();
            }
        });
        listView.setOnItemLongClickListener(           //< Долгое нажатие на элементе списка
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                        editText_l.setText(String.valueOf(adapter.getItem(i).value));
                        editText_l.selectAll();
                        // The value is parsed back from the field text rather than taken from the
                        // item, so it passes through the same string form the user sees.
                        if (lonSetPointLen != null) {
                            lonSetPointLen.onSet( Float.valueOf(String.valueOf(editText_l.getText())) );
                        }
                        finish();
                        // Returning true consumes the long press, so the ordinary item click does
                        // not fire as well.
                        return true;
                    }
                }
        );

        final Button button = (Button)findViewById(R.id.buttonOK);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lonSetPointLen != null) {
                    String edTxt = editText_l.getText().toString();
                    // Empty text and a lone decimal point are turned into "0" because
                    // Float.valueOf cannot parse either of them.
                    if (edTxt.equals(""))
                        edTxt = "0";
                    if (edTxt.equals("."))
                        edTxt = "0";
                    lonSetPointLen.onSet( Float.valueOf(edTxt) );
                }
                finish();
            }
        });

        setTitle(libResources.getResString(this, R.string.Enter_new_value)+" ("+caption+")");     //< Вводить новое значение
        editText_l.setText(String.valueOf(typicalValue));
        editText_l.selectAll();

        // The adapter is null only when no list was supplied, and the list view is then left
        // without items.
        adapter = CreateListAdapterFromObjects(this,objects);
        if (adapter!=null)
            listView.setAdapter(adapter);
    }

    public static ArrayAdapter<ItemDialogValues.ItemValue> CreateListAdapterFromObjects(
            Activity activity,
            ArrayList<LibTypes.TypicalValue> objects
    ){
        // Rebuilt on every call; each entry copies the name into caption and keeps the value, in
        // the order of the source list.
        fileNamesList = new ArrayList<ItemDialogValues.ItemValue>();
        if (objects!=null) {
            for( int i=0; i<objects.size(); i++ ){
                ItemDialogValues.ItemValue iv = new ItemDialogValues.ItemValue();
                iv.caption = objects.get(i).name;
                iv.value = objects.get(i).value;
                fileNamesList.add( iv ); // Добавление объекта в список отображения
            }
            return new ItemDialogValues.MySimpleArrayAdapter(activity, fileNamesList);
        }else
            return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        finish(); //< Закрыть диалог при перевороте экрана
    }


    public static void setValues(Activity activity, String caption, Float typicalValue, ArrayList<LibTypes.TypicalValue> objects, OnSetPointLen lonSetPointLen ) {
        SelectionOfaTypicalValue.caption = caption;
        // Each entry is copied into a new object, so later changes to the caller's list or its
        // items do not show in this screen.
        SelectionOfaTypicalValue.objects = new ArrayList<>();
        SelectionOfaTypicalValue.objects.clear();
        for (int i=0; i<objects.size(); i++){
            LibTypes.TypicalValue value = new LibTypes.TypicalValue();
            value.name = objects.get(i).name;
            value.value = objects.get(i).value;
            SelectionOfaTypicalValue.objects.add(value);
        }
        SelectionOfaTypicalValue.lonSetPointLen = lonSetPointLen;
        SelectionOfaTypicalValue.typicalValue = typicalValue;
        // The static fields must be set before startActivity, since onCreate reads them when the
        // new screen is built.
        Intent intent = new Intent(activity, SelectionOfaTypicalValue.class);
        activity.startActivity(intent);
    }
}
