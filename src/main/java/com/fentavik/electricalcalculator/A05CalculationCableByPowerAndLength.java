/*
 * Screen that takes load power, voltage, one-way cable length, conductor metal and cross-section,
 * and shows the voltage drop ΔU in percent. Each value widget writes its number into the shared
 * App.ccpl state and calls setConductorResistance. That method recomputes the drop and then calls
 * setMinMax, which gives the section widget a lower bound. Widget values and layout sizes are
 * reapplied from App.ccpl by two delayed ClTimeTask callbacks, setSize after 100 ms and
 * setSizeMetal after 200 ms, both at creation and after a configuration change. saveComponents
 * copies the widgets back into App.ccpl on pause and before a configuration change.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

public class A05CalculationCableByPowerAndLength extends Activity {
    private RelativeLayout mainLayout;          // ОБкладной лейаут, основной

    private RelativeLayout rLPower;             // Слой для ввода тока/ мощности и настроек
    private RelativeLayout rLMetalConductor;    // Слой для ввода проводника, параметров проводника, результатов

    private RelativeLayout fLConductorCharacteristics;  // Для размещения параметров проводника
    private TextView textViewInfo;                   // шаблон расчета  U - L - S
    private ImageButton iBSettings;                  // кнопка настроек

    // Мощность
    private FrameLayout fLPower;

    // напряжение
    private FrameLayout fLVoltage;

    // Длина
    private FrameLayout fLccplLen;

    // Метал
    private FrameLayout rLMetal;

    // Сечение проводника
    private FrameLayout fLConductorSection;

    // Процент потери напряжения
    private TextView tVPercentages;

    private FrameLayout frButtonsMetal;
    private FrameLayout frButtonsSection;


    private FrameLayout frButtonsLen;
    private FrameLayout frButtonsVoltage;
    private FrameLayout frButtonsPower;

    // Для отрисовки значений
    private DrawValueLineClassEC01 drawConductorSection;
    private DrawValueLineClassEC01 drawVoltage;
    private DrawValueLineClassEC01 drawLen;
    private DrawValueLineClassEC01 drawPower;
    private DrawTextLineHorClassF00 drawMetal;

    /**
     * Application object whose ccpl field holds this screen's values, graduation steps, text sizes
     * and settings callback beyond the life of one activity instance.
     */
    private AppClass App;

    private ClTimeTask timer;
    private ClTimeTask timerMetal;
    /**
     * Resistivity of the chosen metal, 0 until the metal widget reports a result; while it is 0
     * the conductor resistance and ΔU both come out as 0 for a positive voltage.
     */
    private float resistivity = 0;
    /**
     * Round-trip cable resistance, recomputed on every setConductorResistance call and 0 when the
     * section is not positive.
     */
    private float conductorResistance = 0;

    private Float IMinMM2 = null;
    private Float IMaxMM2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculation_cable_by_power_and_length);
        // App must be assigned before the callback below and the widget callbacks, since all of
        // them read or write App.ccpl.
        App = (AppClass) getApplication();

        // Для обработки события изменения настроек TypeWkW - Watt / KW
        App.ccpl.nullCallBackVAW = new LibInterfaces.NullCallBack() {
            @Override
            public void onCall() {
                // Reached through the dispatcher AppClass installs on setting.nullCallBackVAW, so
                // a settings event rebuilds sizes, values and the result.
                setSize();
            }
        };

        mainLayout = this.findViewById(R.id.mainLayout_ccpl);
        // Область для размещения основных параметров
        rLPower = this.findViewById(R.id.rLCurrent_ccsc);
        // Область для размещения характеристик проводника
        fLConductorCharacteristics = findViewById(R.id.fLConductorCharacteristics_ccpl);
        // Организация разметки для ввода значений "Проводник" и "Сечение проводника"
        rLMetalConductor = this.findViewById(R.id.rLMetalConductor_ccsc);

        // Процент падения напряжения
        tVPercentages = this.findViewById(R.id.tVccplPercentages);

        // Шаблон расчета U / L - S
        textViewInfo = findViewById(R.id.textViewInfo_ccpl);
        // Кнопочка настроек тока/мощности
        iBSettings = this.findViewById(R.id.iBSettings_ccpl);
        iBSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting another activity pauses this one, so onPause saves the widget state
                // before the settings screen appears.
                showActivitySetVoltAmperePower();
            }
        });

        // Установка лейаута Power
        fLPower = this.findViewById(R.id.fLccplPower);
        // Clearing the container before adding the newly built widget keeps it holding a single
        // widget.
        fLPower.removeAllViews();
        drawPower = new DrawValueLineClassEC01(this, this, "P", libResources.getResString(this, R.string.W));
        drawPower.setColorTextScale(Color.BLACK);
        drawPower.setMin(0);    // Мощность не может быть отрицательной
        // Initial watt/kilowatt mode; setSize reads it again so a later settings change takes
        // effect.
        drawPower.setTypeWkW(App.setting.getTypeWkW());
        drawPower.setTitleKilo(libResources.getResString(this, R.string.KW));
        drawPower.returnValue = new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                // Stores the value in shared state first, because setConductorResistance reads
                // power, voltage, length and section from App.ccpl, not from the widgets.
                App.ccpl.Power = value;
                setConductorResistance();
            }
        };
        fLPower.addView(drawPower);
        drawPower.setButtons(R.drawable.textfile_handle, R.drawable.pencil, 0);


        // Установка лейаута напряжения
        fLVoltage = this.findViewById(R.id.fLccplVoltage);
        fLVoltage.removeAllViews();
        drawVoltage = new DrawValueLineClassEC01(this, this, "U", libResources.getResString(this, R.string.V));
        drawVoltage.setColorScale(Color.BLUE);
        // This second call overrides the first, so the scale ends up with color (0, 150, 136).
        drawVoltage.setColorScale(Color.rgb(0, 150, 136));
        // Division is reset to 0 here and replaced with the saved graduation in setupComponents
        // and setSize.
        drawVoltage.setDivision(0);
        drawVoltage.setMin(0);
        drawVoltage.addTypicalValues(LibTypicalValues.getTypicalVolt());
        drawVoltage.returnValue = new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                App.ccpl.Volt = value;
                setConductorResistance();
            }
        };
        fLVoltage.addView(drawVoltage);
        drawVoltage.setButtons(R.drawable.textfile_handle, R.drawable.pencil, 0);


        // Установка лейаута длинны
        fLccplLen = this.findViewById(R.id.fLccscLen);
        fLccplLen.removeAllViews();
        drawLen = new DrawValueLineClassEC01(this, this, "L", libResources.getResString(this, R.string.m));
        drawLen.setColorScale(Color.BLUE);
        drawLen.setColorScale(Color.rgb(0, 150, 136));
        drawLen.setDivision(0);
        drawLen.setMin(0);
        drawLen.returnValue = new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                App.ccpl.Len = value;
                setConductorResistance();
            }
        };
        fLccplLen.addView(drawLen);
        drawLen.setButtons(R.drawable.textfile_handle, R.drawable.pencil, 0);


        // Установка лейаута металла
        rLMetal = this.findViewById(R.id.rLccplMetal);
        rLMetal.removeAllViews();
        drawMetal = new DrawTextLineHorClassF00(this, this, libResources.getResString(this, R.string.Choosing_a_conductor));
        drawMetal.setColorScale(Color.argb(68, 0, 150, 136));
        drawMetal.clearTextItems();
        // Items are added copper first, then aluminum, so the selected index is 0 for copper and 1
        // for aluminum; App.ccpl.Metal stores that index.
        drawMetal.addTextItem(App.getResString(R.string.copper), 0.0175f, 11f, null);
        drawMetal.addTextItem(App.getResString(R.string.aluminum), 0.0281f, null, null);

        // Возврат значений
        drawMetal.setReturnValue(new DrawTextLineHorClassF00.ReturnValue() {
            @Override
            public void onValue(float value) {
            }
        });

        // После корректной обработки возврата значений
        drawMetal.setReturnResultValue(new DrawTextLineHorClassF00.ReturnValue() {
            @Override
            public void onValue(float value) {
                // Сохраняем удельное сопротивление
                resistivity = drawMetal.getValue((int) value);
                // resistivity has just been looked up from the selected item index (the callback
                // value cast to int), so this recalculation uses the new metal.
                setConductorResistance();
            }
        });
        rLMetal.addView(drawMetal);
        drawMetal.setButtons(R.drawable.textfile_handle, 0, 0);


        // Сечение кабеля
        fLConductorSection = this.findViewById(R.id.fLccplConductorSection);
        fLConductorSection.removeAllViews();
        drawConductorSection = new DrawValueLineClassEC01(this, this, "S", libResources.getResString(this, R.string.mm_kv));
        drawConductorSection.setColorScale(Color.BLUE);
        drawConductorSection.setDivision(0);
        drawConductorSection.setMin(0);
        drawConductorSection.addTypicalValues(LibTypicalValues.getTypicalConductorSection_V1());
        drawConductorSection.setLock(false);
        drawConductorSection.returnValue = new DrawValueLineClassEC01.ReturnValue() {
            @Override
            public void onValue(float value) {
                App.ccpl.Section = value;
                setConductorResistance();
            }
        };
        fLConductorSection.addView(drawConductorSection);
        drawConductorSection.setButtons(R.drawable.textfile_handle, R.drawable.pencil, 0);


        // Установка компонентов и времени таймера
        setupComponents();
        // setupComponents has applied saved steps and text sizes; this and setupMetal schedule
        // setSize at 100 ms and setSizeMetal at 200 ms so values are applied once the layout
        // exists, and setupComponents_dop gives a first result immediately.
        setupTimer();

        // Медь / Алюминий
        setupMetal();

        // Доп установки
        setupComponents_dop();
    }


    /**
     * Copies values, text-size offsets, graduation steps and the selected metal index from the
     * widgets into App.ccpl; setupComponents, setSize and setSizeMetal read them back.
     */
    public void saveComponents() {
        // Сохранение значений при {0} измении
        App.ccpl.Power = drawPower.getValue();
        App.ccpl.Volt = drawVoltage.getValue();
        App.ccpl.Len = drawLen.getValue();
        App.ccpl.Section = drawConductorSection.getValue();
        // Металл
        App.ccpl.Metal = (int) drawMetal.getValue();

        // Сохранение размера текста
        App.ccpl.PowerTextSize = drawPower.getDeltaTextSize();
        App.ccpl.VoltTextSize = drawVoltage.getDeltaTextSize();
        App.ccpl.LenTextSize = drawLen.getDeltaTextSize();
        App.ccpl.SectionTextSize = drawConductorSection.getDeltaTextSize();
        // Сохранение шага разлиновки при {0} измении
        App.ccpl.GraduationPower = drawPower.getDivision();
        App.ccpl.GraduationVoltage = drawVoltage.getDivision();
        App.ccpl.GraduationLen = drawLen.getDivision();
        App.ccpl.GraduationSection = drawConductorSection.getDivision();
    }

    /**
     * Applies only saved graduation steps and text sizes; the numeric values are restored later by
     * setSize, after layout.
     */
    public void setupComponents() {
        // Установка шага разлиновки при {0} измении
        drawPower.setDivision(App.ccpl.GraduationPower);
        drawVoltage.setDivision(App.ccpl.GraduationVoltage);
        drawLen.setDivision(App.ccpl.GraduationLen);
        drawConductorSection.setDivision(App.ccpl.GraduationSection);

        // Восстановление размера текста
        drawPower.setDeltaTextSize(App.ccpl.PowerTextSize);
        drawVoltage.setDeltaTextSize(App.ccpl.VoltTextSize);
        drawLen.setDeltaTextSize(App.ccpl.LenTextSize);
        drawConductorSection.setDeltaTextSize(App.ccpl.SectionTextSize);
    }

    // Установка текущих значений
    public void setupComponents_dop() {
        // Шаблон расчета: U - L - C | U - L - S
        textViewInfo.setText(LibElectrical.getVAWShortInfo(App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));
        // Computes ΔU right away from App.ccpl so a percentage is shown before the delayed setSize
        // runs.
        setConductorResistance();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Saving must come first, because setupComponents and the timers push App.ccpl back into
        // the widgets; otherwise the values currently entered would be replaced by older saved
        // ones.
        saveComponents();
        // Установка компонентов и времени таймера
        setupComponents();
        setupTimer();

        // Медь / Алюминий
        setupMetal();

        // Доп установки
        setupComponents_dop();
    }


    // Для установки параметров View методом отложенного запуска таймера.
    public void setupTimer() {
        // The 100 ms delay gives mainLayout time to be measured; before layout its getWidth and
        // getHeight return 0. The returned task is not kept.
        getTimer_1(new ClTimeTask.RunTime() {
            @Override
            public void runChange(Date date) {
                // Runs on the main thread, because ClTimeTask posts through a Handler created in
                // its constructor, which is called here on the UI thread.
                setSize();
            }
        }, 100);
    }


    // Медь/ Алюминий
    public void setupMetal() {
        // The 200 ms delay makes setSizeMetal run after setSize, so its restored metal, voltage
        // and length are applied last.
        timerMetal = getTimer(new ClTimeTask.RunTime() {
            @Override
            public void runChange(Date date) {
                setSizeMetal();
            }
        }, 200);
    }




    /**
     * Each call starts a new one-shot ClTimeTask that fires once after delay milliseconds.
     */
    public ClTimeTask getTimer_1(ClTimeTask.RunTime rt, int delay) {
        return new ClTimeTask(rt, delay);
    }

    public ClTimeTask getTimer(ClTimeTask.RunTime rt, int delay) {
        return new ClTimeTask(rt, delay);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Сохранение размеров при {0} изменении
        saveComponents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen is gone: a change of the settings no longer reaches its setSize.
        App.ccpl.nullCallBackVAW = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Вызов активити SettingActivity.class - Настройки
    public void showActivitySetVoltAmperePower() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    // Расчет сопротивления проводника
    private void setConductorResistance() {
        // current is the power divided by the factor LibElectrical.getValuePower returns for the
        // circuit type and reactive-component settings.
        float current = App.ccpl.Power / LibElectrical.getValuePower(App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent);
        float percent = 0;
        if (App.ccpl.Section > 0)
        {
            // Only computed for a positive section; otherwise percent stays 0 and ΔU comes out as
            // 0, or 100 when Volt is 0.
            percent = current / App.ccpl.Volt;
        }

        // Сопротивление проводника туда и обратно
        if (App.ccpl.Section > 0) {
            // Resistance for unit length (resistivity / section) times the doubled length for the
            // wire out and back; e.g. resistivity 0.0175, section 2.5, length 50 give 0.007 × 100
            // = 0.7.
            conductorResistance = getElectricalResistance(resistivity, App.ccpl.Section) * (App.ccpl.Len * 2);
        } else {
            conductorResistance = 0;
        }

        // Example continued: current 10 and Volt 220 give percent 10 / 220 ≈ 0.04545, and this
        // product ≈ 0.0318.
        float percentError = percent * conductorResistance;
        // Capping the product at Volt keeps a finite result at or below 100% after scaling.
        percentError = percentError > App.ccpl.Volt ? App.ccpl.Volt : percentError;
        // Scales to percent of Volt: 0.0318 × 100 / 220 ≈ 0.0145. When Volt is 0, earlier
        // divisions may give infinity or NaN, and this line replaces the result with 100.
        percentError = App.ccpl.Volt > 0 ? percentError * 100f / App.ccpl.Volt : 100;

        // Установка перечислений процента
        tVPercentages.setText("ΔU = " + String.valueOf(LibMath.round(percentError, 2)) + "%");
        // Every widget callback ends in this method, so recomputing the section bound here keeps
        // it in step with each input change.
        setMinMax();
    }

    // минимальное и максимальное значение сечения
    private void setMinMax() {
        float current = App.ccpl.Power / LibElectrical.getValuePower(App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent);
        // metal is the selected item index; the next call turns it into that item's resistivity,
        // the same lookup the metal callback uses.
        float metal = drawMetal.getValue(); // "0" - медь, "1" - алюминий
        float value = drawMetal.getValue((int) metal);
        float error = 5; // 5%
        float sectionMin = 0;
        if (App.ccpl.Volt > 0) {
            // Example: length 50, resistivity 0.0175, current 10, Volt 220 and factor 5 give 50 ×
            // 0.0175 × 2 × 10 × 100 / (220 × 1100) = 1750 / 242000 ≈ 0.0072. With Volt 0 the bound
            // stays 0.
            sectionMin = App.ccpl.Len * value * 2 * current * 100 / (App.ccpl.Volt * (App.ccpl.Volt * error));
        }
        // A non-positive resistivity clears the bound by passing null instead of a number.
        if (value > 0) {
            drawConductorSection.setMinErrorValue(sectionMin);
        } else {
            drawConductorSection.setMinErrorValue(null);
        }
    }


    // Для установки параметров View
    private void setSize() {
        // Relies on the measured root layout, which is why setSize runs from a delayed timer or
        // the settings callback rather than directly in onCreate.
        int deviceWidth = mainLayout.getWidth();
        int deviceHeight = mainLayout.getHeight();

        // Мощность
        ViewGroup.LayoutParams params = rLPower.getLayoutParams();
        // Each side panel gets a third of the width minus 2; a 1080 px wide layout gives 358, and
        // the characteristics panel gets 362.
        int widthPower = deviceWidth / 3 - 2;
        params.width = widthPower;
        rLPower.setLayoutParams(params);

        // Проводник
        params = rLMetalConductor.getLayoutParams();
        params.width = widthPower;
        rLMetalConductor.setLayoutParams(params);

        params = fLConductorCharacteristics.getLayoutParams();
        params.width = widthPower + 4;
        fLConductorCharacteristics.setLayoutParams(params);

        params = fLccplLen.getLayoutParams();
        // The length widget gets half the height minus 2, e.g. 958 for a 1920 px tall layout.
        int cHeight = deviceHeight / 2 - 2;
        params.height = cHeight;
        fLccplLen.setLayoutParams(params);
        // Установка шага разлиновки при {0} измении
        drawPower.setDivision(App.ccpl.GraduationPower);
        drawVoltage.setDivision(App.ccpl.GraduationVoltage);
        drawLen.setDivision(App.ccpl.GraduationLen);
        drawConductorSection.setDivision(App.ccpl.GraduationSection);

        // Установка значений (значения переходят между портретным и книжным режимами)
        drawPower.setValue(App.ccpl.Power);
        drawVoltage.setValue(App.ccpl.Volt);
        drawLen.setValue(App.ccpl.Len);
        drawConductorSection.setValue(App.ccpl.Section);

        // Вт / кВт
        drawPower.setTypeWkW(App.setting.getTypeWkW());

        // Установка минимальных границ (Если сечение меньше)
        setMinMax();

        // Шаблон расчета: U - L - C | U - L - S
        textViewInfo.setText(LibElectrical.getVAWShortInfo(App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));
        setConductorResistance();
    }


    // Для установки параметров Метал/ Алюминий
    private void setSizeMetal() {
        // Restores the saved metal index; voltage and length are set again here after setSize set
        // them 100 ms earlier.
        drawMetal.setValue(App.ccpl.Metal);
        drawVoltage.setValue(App.ccpl.Volt);
        drawLen.setValue(App.ccpl.Len);
    }


    // Расчет сопротивления проводника
    @SuppressWarnings("WeakerAccess")
    public float getElectricalResistance(float metal, float S, float l) {
        // Returns |metal × l / S|, or -1 when S is 0; setConductorResistance only calls it with a
        // positive section.
        return S != 0 ? Math.abs(metal * l / S) : -1;
    }

    // Расчет сопротивления проводника
    @SuppressWarnings("WeakerAccess")
    public float getElectricalResistance(float metal, float S) {
        // Resistance for a length of 1; e.g. 0.0175 and 2.5 give 0.007.
        return getElectricalResistance(metal, S, 1);
    }




}
