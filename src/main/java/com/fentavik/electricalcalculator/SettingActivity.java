/*
 * Shows the calculation settings and writes each change straight into the application-wide setting
 * object. onCreate looks up the reactive-component label and field first, then builds the two
 * spinners and the field editor; each starts from the stored value and calls the matching setter
 * when the user changes it. Spinner positions double as the stored codes, so the order of the
 * strings in getDataChain and getDataTypeWkW must match the codes 0, 1 and 2 that the setting
 * uses.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

public class SettingActivity extends Activity {
    private AppClass App;

    private TextView textViewReactiveComponent;
    private EditText editTextReactiveComponent;

    private ImageButton imageButtonClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        // The setting object lives on the application, so values changed here are seen by any
        // screen that reads it from there.
        App = (AppClass) getApplication();

        textViewReactiveComponent = (TextView) findViewById(R.id.textViewReactiveComponent);
        editTextReactiveComponent = (EditText) findViewById(R.id.editTextReactiveComponent);

        imageButtonClose = (ImageButton) findViewById(R.id.imageButtonClose);
        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The label and field must already be found here, because the circuit spinner's listener
        // enables or disables them.
        setSpinnerChain();
        setEditTextReactiveComponent();
        setSpinnerTypeWkW();
    }

    private String[] getDataChain(){
        // Positions 0, 1 and 2 are direct current, single phase and three phases, matching the
        // circuit-type codes; reordering these would store the wrong code.
        return new String[]{
                libResources.getResString(this, R.string.Constant_current),                     //< Постоянный ток
                libResources.getResString(this, R.string.One_phase),                            //< Однофазная
                libResources.getResString(this, R.string.Three_phases)                          //< Трехфазная
        };
    }

    private String[] getDataTypeWkW(){
        // Order matches the unit codes: 0 switches between W and kW, 1 is W only, 2 is kW only.
        return new String[]{
                libResources.getResString(this, R.string.Switching_W_kW),                       //< Переключение Вт/кВт
                libResources.getResString(this, R.string.Only_W),                               //< Только Вт
                libResources.getResString(this, R.string.Only_kW)                               //< Только кВт
        };
    }

    /**
     * ВЫБОР ТИПА ЭЛЕКТРИЧЕСКОЙ ЦЕПИ
     */
    private void setSpinnerChain(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getDataChain() );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = (Spinner) findViewById(R.id.spinnerChain);
        spinner.setAdapter(adapter);
        // заголовок
        spinner.setPrompt(libResources.getResString(this, R.string.Chain));             //< Цепь
        // выделяем элемент
        spinner.setSelection(App.setting.getTypeElectricalCircuit());
        // устанавливаем обработчик нажатия
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The spinner position is stored as the circuit code as it is, and the setter then
                // fires the setting's change callback if one is set.
                App.setting.setTypeElectricalCircuit(position);
                // Переключаем параметр коэффициента, гнящийся как коэффициент мощности cos(α)
                if (position==0) {
                    textViewReactiveComponent.setEnabled(false);
                    editTextReactiveComponent.setEnabled(false);
                }else{
                    textViewReactiveComponent.setEnabled(true);
                    editTextReactiveComponent.setEnabled(true);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * РЕДАКТИРОВАНИЕ РЕАКТИВНОЙ СОСТАВЛЯЮЩЕЙ
     */
    private void setEditTextReactiveComponent(){
        // Looks up the same view already held in editTextReactiveComponent.
        final EditText editText = (EditText) findViewById(R.id.editTextReactiveComponent);
        editText.setText( String.valueOf(App.setting.getReactiveComponent()) );
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The value is saved only when the keyboard action key is pressed, not on each
                // keystroke; empty text or a lone point is stored as 0.
                String edTxt = editText.getText().toString();
                if (edTxt.equals(""))
                    edTxt = "0";
                if (edTxt.equals("."))
                    edTxt = "0";
                App.setting.setReactiveComponent( Float.valueOf(edTxt) );
                // Returning false lets the system still run its default handling for the action.
                return false;
            }
        });
    }

    /**
     * ВЫБОР ЕДИНИЦЫ ИЗМЕРЕНИЯ МОЩНОСТИ
     */
    private void setSpinnerTypeWkW(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getDataTypeWkW() );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = (Spinner) findViewById(R.id.spinnerTypeWkW);
        spinner.setAdapter(adapter);
        // заголовок
        spinner.setPrompt(libResources.getResString(this, R.string.Power_scale));       //< Шкала мощности
        // выделяем элемент
        spinner.setSelection(App.setting.getTypeWkW());
        // устанавливаем обработчик нажатия
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0, 1 or 2 becomes the unit code, and the setter fires the setting's
                // change callback if one is set.
                App.setting.setTypeWkW(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
