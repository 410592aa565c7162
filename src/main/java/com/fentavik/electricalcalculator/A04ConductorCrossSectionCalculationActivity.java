/*
 * Computes the voltage drop along a two-wire line from current, conductor section, length and
 * conductor metal, using scale widgets for input and a locked scale plus a text view for the
 * result. Each input widget's callback writes its value into App.Ccsc, then setMinMax refreshes
 * the resistivity and the section's error bounds for the selected metal, then setTVPow derives the
 * voltage. App.Ccsc is the shared store: saveComponents copies widget state into it on pause and
 * on configuration change, and setupComponents, setSize and setSizeMetal copy it back. Sizing runs
 * from ClTimeTask callbacks and from the settings callback rather than inline in onCreate, because
 * view widths are zero before the first layout pass.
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

public class A04ConductorCrossSectionCalculationActivity extends Activity
{
    private AppClass App;
    private RelativeLayout mainLayout;
    private RelativeLayout rLCurrent;
    private RelativeLayout fLConductorCharacteristics;

    private RelativeLayout rLMetalConductor;

    private TextView textViewInfo;

    private FrameLayout      fLCurrent;
    private FrameLayout      fLVolt;
    private FrameLayout      fLconductorSection;
    private FrameLayout      fLccscLen;
    private FrameLayout     rLMetal;
    private TextView        tVPow;

    private DrawValueLineClassEC01 drawPowerLineCurrent;
    private DrawValueLineClassEC01 drawPowerLineVolt;
    private DrawValueLineClassEC01 drawConductorSection;
    private DrawValueLineClassEC01 drawConductorLen;

    private DrawTextLineHorClassF00 drawMetal;

    private ClTimeTask timer;
    private ClTimeTask timerMetal;

    /**
     * Used as resistivity in setTVPow; it stays 0 until setMinMax first runs, so a voltage
     * computed before then comes out 0.
     */
    private float resistivity = 0;
    /**
     * Optional divisors of the current for the selected metal: when present and positive, current
     * divided by them becomes the section scale's minimum or maximum error value; null clears that
     * bound.
     */
    private Float IMinMM2 = null;
    private Float IMaxMM2 = null;
    private ImageButton iBSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conductor_cross_section_calculation_activity);

        App = ((AppClass) getApplication());

        // Lets App.Ccsc rerun setSize, which rereads every value and scale from the store,
        // whenever its owner fires the callback; onDestroy clears it.
        App.Ccsc.nullCallBackVAW = new LibInterfaces.NullCallBack()
        {
            @Override
            public void onCall()
            {
                setSize();
            }
        };

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout_ccsc);
        rLCurrent = (RelativeLayout) findViewById(R.id.rLCurrent_ccsc);
        fLConductorCharacteristics = (RelativeLayout) findViewById(R.id.fLConductorCharacteristics_ccsc);
        rLMetalConductor = (RelativeLayout) findViewById(R.id.rLMetalConductor_ccsc);

        tVPow = (TextView) findViewById(R.id.tVccscPow);
        textViewInfo = (TextView) findViewById(R.id.textViewInfo_ccsc);

        iBSettings = (ImageButton) findViewById(R.id.iBSettings_ccsc);
        iBSettings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showActivitySetVoltAmperePower();
            }
        });

        // fLCurrent - I, ток
        {
            fLCurrent = (FrameLayout) findViewById(R.id.fLccscCurrent);
            fLCurrent.removeAllViews(); // Если это было в редакторе, удаляю картинку из редактора
            drawPowerLineCurrent = new DrawValueLineClassEC01(this, this, "I", libResources.getResString(this, R.string.A));
            drawPowerLineCurrent.setColorScale(Color.BLUE);

            // Current changes the section's error bounds as well as the voltage, so setMinMax must
            // run before setTVPow, which needs the resistivity it sets.
            drawPowerLineCurrent.returnValue = new DrawValueLineClassEC01.ReturnValue()
            {
                @Override
                public void onValue(float Value)
                {
                    App.Ccsc.Current = Value;
                    setMinMax();
                    setTVPow();
                }
            };

            fLCurrent.addView(drawPowerLineCurrent);
            drawPowerLineCurrent.setButtons(R.drawable.textfile_handle, R.drawable.pencil, 0);
        }

        // fLConductorSection - S, Сечение проводника
        {
            fLconductorSection = (FrameLayout) findViewById(R.id.fLccscConductorSection);
            fLconductorSection.removeAllViews(); // Если это было в редакторе, удаляю картинку из редактора

            drawConductorSection = new DrawValueLineClassEC01(this, this, "S", libResources.getResString(this, R.string.mm_kv));
            drawConductorSection.setColorScale(Color.BLUE);
            drawConductorSection.setColorScale(0xFF009688);
            // These defaults hold only until setupComponents, called at the end of onCreate,
            // replaces the division with App.Ccsc.GraduationSection.
            drawConductorSection.setDivision(0);
            drawConductorSection.setMin(0f);
            drawConductorSection.addTypicalValues(LibTypicalValues.getTypicalConductorSection_V1());
            drawConductorSection.returnValue = new DrawValueLineClassEC01.ReturnValue()
            {
                @Override
                public void onValue(float Value)
                {
                    App.Ccsc.Section = Value;
                    setMinMax();
                    setTVPow();
                }
            };

            fLconductorSection.addView(drawConductorSection);
            drawConductorSection.setButtons(R.drawable.textfile_handle, R.drawable.pencil, 0);
        }

        // длинна
        {
            fLccscLen = (FrameLayout) findViewById(R.id.fLccscLen);
            fLccscLen.removeAllViews(); // Если это было в редакторе, удаляю картинку из редактора

            drawConductorLen = new DrawValueLineClassEC01(this, this, "L", libResources.getResString(this, R.string.m));
            drawConductorLen.setColorScale(Color.BLUE);
            drawConductorLen.setColorScale(0xFF009688);
            drawConductorLen.setDivision(1);
            drawConductorLen.setMin(0f);

            drawConductorLen.returnValue = new DrawValueLineClassEC01.ReturnValue()
            {
                @Override
                public void onValue(float Value)
                {
                    App.Ccsc.Len = Value;
                    setMinMax();
                    setTVPow();
                }
            };

            fLccscLen.addView(drawConductorLen);
            drawConductorLen.setButtons(R.drawable.textfile_handle, R.drawable.pencil, 0);
        }

        // rLMetal - метал проводника
        {
            rLMetal = (FrameLayout) findViewById(R.id.rLccscMetal);
            rLMetal.removeAllViews();

            drawMetal = new DrawTextLineHorClassF00(this, this, libResources.getResString(this, R.string.Choosing_a_conductor));
            drawMetal.setColorScale(0x44009688);

            // Each item carries a label, a number and two optional parameters; setMinMax reads
            // them back for the selected index through getValue, getPar1 and getPar2, so a null
            // parameter here disables the matching section bound.
            drawMetal.clearTextItems();
            drawMetal.addTextItem(App.getResString(R.string.copper), 1.75e-2f, 11f, null);
            drawMetal.addTextItem(App.getResString(R.string.aluminum), 2.81e-2f, null, null);

            drawMetal.setReturnValue(new DrawTextLineHorClassF00.ReturnValue()
            {
                @Override
                public void onValue(float value)
                {

                }
            });

            // Only this result callback stores the choice: the selected value is cast to the int
            // that serves as the metal index in App.Ccsc.Metal, and bounds and voltage are then
            // recomputed.
            drawMetal.setReturnResultValue(new DrawTextLineHorClassF00.ReturnValue()
            {
                @Override
                public void onValue(float value)
                {
                    App.Ccsc.Metal = (int) value;
                    setMinMax();
                    setTVPow();
                }
            });


            rLMetal.addView(drawMetal);
            drawMetal.setButtons(R.drawable.textfile_handle, 0, 0);
        }

        // fLccscVolt - U, напряжение
        {
            fLVolt = (FrameLayout) findViewById(R.id.fLccscVolt);
            fLVolt.removeAllViews(); // Если это было в редакторе, удаляю картинку из редактора

            drawPowerLineVolt = new DrawValueLineClassEC01(this, this, "U", libResources.getResString(this, R.string.V));
            drawPowerLineVolt.setColorScale(Color.BLUE);
            drawPowerLineVolt.setDivision(0);
            // Voltage is an output: the scale is locked and has no value callback, and setTVPow
            // pushes the computed drop into it.
            drawPowerLineVolt.setLock(true);

            fLVolt.addView(drawPowerLineVolt);
            drawPowerLineVolt.setButtons(R.drawable.textfile_handle, 0, 0);
        }

        // ---------------------------------
        setupComponents();
        // Order matters: divisions and text sizes are restored first, sizing is handed to the
        // timers, and setupComponents_dop then fills the info text and computes the voltage once.
        setupTimer();
        setupMetal();
        setupComponents_dop();
    }

    /**
     * Pulls every widget's value, text-size offset and division into App.Ccsc, so that the next
     * restore through setupComponents, setSize or setSizeMetal shows what the user last set; it
     * runs on pause and before the re-setup on configuration change.
     */
    public void saveComponents()
    {
        App.Ccsc.Current = drawPowerLineCurrent.getValue();
        App.Ccsc.Section = drawConductorSection.getValue();
        App.Ccsc.Len = drawConductorLen.getValue();
        App.Ccsc.Volt = drawPowerLineVolt.getValue();

        App.Ccsc.Metal = (int) drawMetal.getValue();

        App.Ccsc.CurrentTextSize = drawPowerLineCurrent.getDeltaTextSize();
        App.Ccsc.SectionTextSize = drawConductorSection.getDeltaTextSize();
        App.Ccsc.LenTextSize = drawConductorLen.getDeltaTextSize();
        App.Ccsc.VoltTextSize = drawPowerLineVolt.getDeltaTextSize();

        App.Ccsc.GraduationCurrent = drawPowerLineCurrent.getDivision();
        App.Ccsc.GraduationSection = drawConductorSection.getDivision();
        App.Ccsc.GraduationLen = drawConductorLen.getDivision();
        App.Ccsc.GraduationVoltage = drawPowerLineVolt.getDivision();
    }

    /**
     * Only divisions and text-size offsets are reapplied here; the values themselves are restored
     * later by setSize and setSizeMetal.
     */
    public void setupComponents()
    {
        drawPowerLineCurrent.setDivision(App.Ccsc.GraduationCurrent);
        drawConductorSection.setDivision(App.Ccsc.GraduationSection);
        drawPowerLineVolt.setDivision(App.Ccsc.GraduationVoltage);
        drawConductorLen.setDivision(App.Ccsc.GraduationLen);

        drawPowerLineCurrent.setDeltaTextSize(App.Ccsc.CurrentTextSize);
        drawConductorSection.setDeltaTextSize(App.Ccsc.SectionTextSize);
        drawPowerLineVolt.setDeltaTextSize(App.Ccsc.VoltTextSize);
        drawConductorLen.setDeltaTextSize(App.Ccsc.LenTextSize);
    }

    /**
     * Refreshes the circuit-type summary from App.setting and computes the voltage from whatever
     * App.Ccsc currently holds.
     */
    public void setupComponents_dop()
    {
        textViewInfo.setText(LibElectrical.getVAWShortInfo(App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));

        // посчитаем
        setTVPow();
    }
    // -------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The same widgets stay on screen here, so saving first keeps the restore steps that
        // follow from overwriting the user's current values with older ones from App.Ccsc.
        super.onConfigurationChanged(newConfig);
        // если поворот или change language
        saveComponents();
        setupComponents();
        setupTimer();
        setupMetal();
        setupComponents_dop();
    }

    public void setupTimer()
    {
        // Hands setSize to a ClTimeTask with 100 ms; setSize needs the measured layout width.
        getTimer_1(new ClTimeTask.RunTime()
        {
            @Override
            public void runChange(Date date)
            {
                setSize();
            }
        }, 100);
    }

    public void setupMetal()
    {
        // Given 200 ms against setSize's 100; the task is kept in timerMetal.
        timerMetal = getTimer(new ClTimeTask.RunTime()
        {
            @Override
            public void runChange(Date date)
            {
                setSizeMetal();
            }
        }, 200);
    }

    /**
     * Both factories only build a ClTimeTask from the callback and the milliseconds.
     */
    public ClTimeTask getTimer_1(ClTimeTask.RunTime rt, int ms)
    {
        return new ClTimeTask(rt, ms);
    }

    public ClTimeTask getTimer(ClTimeTask.RunTime rt, int ms)
    {
        return new ClTimeTask(rt, ms);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Persists widget state whenever the screen leaves the foreground, so App.Ccsc holds
        // current values if the activity is later destroyed.
        saveComponents();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The screen is gone: a change of the settings no longer reaches its setSize.
        App.Ccsc.nullCallBackVAW = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void setTVPow()
    {
        // When the section is zero or negative nothing is updated and the last voltage stays on
        // screen; this also avoids the -1 that getElectricalResistance returns for a zero section.
        // Resistance per unit length times Len times 2 counts both wires: with resistivity 0.0175,
        // section 2.5 and length 10 it is 0.007 × 10 × 2 = 0.14, and a current of 16 gives 2.24.
        if (App.Ccsc.Section > 0f)
        {
            // сопротивление двух проводов линии
            float R = getElectricalResistance(resistivity, App.Ccsc.Section) * App.Ccsc.Len * 2f;
            float voltage = App.Ccsc.Current * R;
            drawPowerLineVolt.setValue(voltage);
            // The power text is built from this voltage and resistance together with the circuit
            // type and reactive component from App.setting.
            tVPow.setText(LibElectrical.getPowerString(this, voltage, R, App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));
        }
    }

    // -------------------------------------------------------------------------------------------------------------------------------
    // Открывает экран настроек
    public void showActivitySetVoltAmperePower()
    {
        Intent intent = new Intent(this, SettingActivity.class);

        startActivity(intent);
    }

    private void setMinMax()
    {
        // Example: if the selected metal's first parameter is 11 and the current is 22, the
        // section scale's minimum error value becomes 22 / 11 = 2; a null or non-positive
        // parameter clears the bound instead of dividing.
        resistivity = drawMetal.getValue(App.Ccsc.Metal);

        IMinMM2 = drawMetal.getPar1(App.Ccsc.Metal);
        IMaxMM2 = drawMetal.getPar2(App.Ccsc.Metal);


        if (IMinMM2 != null)
        {
            if (IMinMM2 > 0f)
            {
            drawConductorSection.setMinErrorValue(App.Ccsc.Current / IMinMM2);
            } else
            {
                drawConductorSection.setMinErrorValue(null);

            }
        }else {
            drawConductorSection.setMinErrorValue(null);
        }

        if (IMaxMM2 != null)
        {
            if (IMaxMM2 > 0f)
            {
            drawConductorSection.setMaxErrorValue(App.Ccsc.Current / IMaxMM2);
            } else
            {
                drawConductorSection.setMaxErrorValue(null);
            }
        } else {
            drawConductorSection.setMaxErrorValue(null);
        }

        // перерисовывю
        drawConductorSection.invalidate();
    }

    // -------------------------------------------------------------------------------------------------------------------------------
    private void setSize()
    {
        // The measured width is 0 before layout, so the results only make sense when this runs
        // afterwards. With a width of 1080 the current and metal columns get 358 each and the
        // characteristics column gets 362.
        int mainLayoutWidth = mainLayout.getWidth();
        ViewGroup.LayoutParams params;

        // ширина колонок
        {
            params = rLCurrent.getLayoutParams();
            params.width = mainLayoutWidth / 3 - 2;
            rLCurrent.setLayoutParams(params);

            params = rLMetalConductor.getLayoutParams();
            params.width = mainLayoutWidth / 3 - 2;
            rLMetalConductor.setLayoutParams(params);

            params = fLConductorCharacteristics.getLayoutParams();
            params.width = mainLayoutWidth / 3 + 2;
            fLConductorCharacteristics.setLayoutParams(params);
        }

        {
            // The length frame takes half the metal column's height less 2; for a height of 600
            // that is 298.
            int metal = rLMetalConductor.getHeight();
            params = fLccscLen.getLayoutParams();
            params.height = metal / 2 - 2;
            fLccscLen.setLayoutParams(params);
        }

        // восстанавливаю шкалы и значения
        {
            // Re-applies the stored divisions and values, because a settings change that triggers
            // this through nullCallBackVAW can alter them.
            drawPowerLineCurrent.setDivision(App.Ccsc.GraduationCurrent);
            drawConductorSection.setDivision(App.Ccsc.GraduationSection);
            drawConductorLen.setDivision(App.Ccsc.GraduationLen);
            drawPowerLineVolt.setDivision(App.Ccsc.GraduationVoltage);

            drawPowerLineCurrent.setValue(App.Ccsc.Current);
            drawConductorSection.setValue(App.Ccsc.Section);
            drawConductorLen.setValue(App.Ccsc.Len);
            drawPowerLineVolt.setValue(App.Ccsc.Volt);

            // Runs before setTVPow below, so the voltage uses the resistivity of the currently
            // stored metal.
            setMinMax();
        }


        textViewInfo.setText(LibElectrical.getVAWShortInfo(App.setting.TypeElectricalCircuit, App.setting.ReactiveComponent));
        setTVPow();
    }

    private void setSizeMetal()
    {
        // Restores the metal choice and the section and length values, then the bounds; unlike
        // setSize it does not recompute the voltage.
        drawMetal.setValue(App.Ccsc.Metal);
        drawPowerLineCurrent.setDivision(App.Ccsc.GraduationCurrent);
        drawConductorSection.setValue(App.Ccsc.Section);
        drawConductorLen.setValue(App.Ccsc.Len);

        setMinMax();
    }

    // -------------------------------------------------------------------------------------------------------------------------------
    // Сопротивление проводника: удельное сопротивление * длина / сечение
    public float getElectricalResistance(float resistivity, float section, float length)
    {
        // A zero section returns -1 as a marker instead of dividing; Math.abs keeps the result
        // non-negative for negative inputs. Example: 0.0175 × 1 / 2.5 = 0.007.
        if (section != 0) return Math.abs(resistivity * length * 1f / section);
        return -1;
    }

    public float getElectricalResistance(float resistivity, float section)
    {
        // With length 1 this gives resistance per unit length, which setTVPow then scales by Len.
        return getElectricalResistance(resistivity, section, 1f);
    }
}
