/*
 * Draws a vertical scale of power values that the user drags under a fixed yellow mark to pick a
 * value, shown in the unit titles given to the constructor. onTouch sends one-finger drags to
 * SetOnTouch, which moves the offset y_move and recomputes valueOut, uses two-finger pinches to
 * change the text size, and passes the other events to a GestureDetector whose double tap opens
 * the value editor. setValue moves the scale to a value, setDivision changes how many units 10 px
 * stand for, and onDraw repaints the background, mark, ticks with labels and the title from that
 * shared offset. An optional panel of image buttons, added by setButtons, appears on touch and is
 * hidden by a timer. That panel and the context menu open dialogs to edit the value, change the
 * division or pick a go-to item.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrawPowerLineClass extends View implements View.OnTouchListener {

    public static final int alLeft = 0;
    public static final int alRight = 1;
    public int Align;

    private Activity MainAct;

    private Context mineContext;

    /**
     * param is printed before "=" in the title strip; title_Wt and title_kWt are the unit suffixes
     * chosen by typeWkW, and title_Wt alone heads the division dialog.
     */
    public String title_Wt = "", title_kWt = "", param = "";

    /**
     * Called with valueOut each time setValue runs and on every one-finger drag move, including
     * moves clamped to min or max.
     */
    public interface ReturnValue {
        public void onValue(float val);
    }

    /**
     * Receives the index chosen in the go-to dialog, which follows the order of addGoToItem calls,
     * so getGoToName can map it back to a name.
     */
    public interface LongClickExtMenu {
        public void onValueIndex(Context c, int val);
    }

    public LongClickExtMenu longClickExtMenu;
    public ReturnValue returnValue;

    /**
     * Drawable resource id used as the context menu header icon.
     */
    public int r_drawable_menu = 0;
    /**
     * Panel of image buttons set by setButtons; null means no panel, and every show and hide step
     * checks for it.
     */
    ViewGroup buttonFr;
    ImageButton im_menu, im_goto, im_edit;

    /**
     * Pending hide of the button panel, replaced on each hideAlphaBtn call.
     */
    private ClTimeTask timer;

    /**
     * valueDivision is the index chosen in the division dialog, and valueOfDivision, two less, is
     * the power of ten that each 10 px of scale stands for: the default 2 gives exponent 0, so 10
     * px is one unit and the labelled ticks 100 px apart step by 10.
     */
    private int valueDivision = 2, valueOfDivision = 0;
    /**
     * DecimalFormat patterns for values shown in the base unit and in thousands; setDivision
     * replaces both.
     */
    private String pattern = "##0.00", patternKWt = "##0.000";

    /**
     * Places passed to LibMath.round when a drag ends or the division changes with _move.
     */
    private int decimalPlaces = 0;

    /**
     * delta holds the finger distance at the start of a pinch; deltaTextSize is added to the base
     * text size, kept between -5 and 7 by the pinch code but not by setDeltaTextSize.
     */
    private float delta = 0, deltaTextSize = 0;
    /**
     * A null bound means no limit. min and max clamp dragging and hide ticks outside them, while
     * minErrorValue and maxErrorValue only colour ticks at or beyond them.
     */
    private Float min, max, minErrorValue, maxErrorValue;
    private Boolean Lock = false;
    private int colorScale = 0;
    private int colorTextScale = Color.WHITE;
    public Boolean isEditValue = false;
    private Boolean isDown = false;
    private Boolean noAlpha = true;

    /**
     * 0 picks title_Wt below 1000 and title_kWt from 1000 up, 1 always title_Wt, 2 always
     * title_kWt; the get_title, get_X_WkW, getValueWkW, getStrValue and get_val_title helpers all
     * branch on it the same way.
     */
    private int typeWkW = 2;

    private GestureDetector gestureDetector;

    /**
     * y_move is the pixel row where the scale reads zero, so row j reads (j - y_move) / 10 *
     * 10^valueOfDivision and the mark at height / 2 reads valueOut. y_up keeps y_move from the end
     * of the last drag, y_down holds the finger-to-scale offset at touch down, and the xa_ and ya_
     * values are raw touch positions for the button panel.
     */
    private float x_move, y_move, x_up, y_up, x_down, y_down, xa_down, ya_down, xa_move, ya_move;
    /**
     * Divided by 256 to give the buttons' view alpha; any positive value makes showAlphaBtn show
     * the panel.
     */
    private int ya_Alpha;

    /**
     * One go-to entry: its name fills the dialog list and its title heads it, though only the
     * first entry's title is used.
     */
    private class ObjGoToItem {
        public String name;
        public String title;

        ObjGoToItem(final String _name, final String _title) {
            name = _name;
            title = _title;
        }
    }

    private ArrayList<ObjGoToItem> massGoTo;
    /**
     * Typical values get dots on the scale and are offered by the edit dialog; when the list is
     * empty the edit dialog asks for a free number instead.
     */
    private ArrayList<LibTypes.TypicalValue> typicalValues;

    private TextView tvTest;

    private int id_menu = 0, id_goto = 0, id_edit = 0;

    /**
     * Value under the mark in the base unit; getValue returns it and the title strip prints it.
     */
    private float valueOut;

    public void setDeltaTextSize(float deltaTextSize) {
        this.deltaTextSize = deltaTextSize;
    }

    public float getDeltaTextSize() {
        return this.deltaTextSize;
    }

    public void setMin(float _min) {
        min = _min;
    }

    public void setTypeWkW(int _type) {
        typeWkW = _type;
    }

    public void setMax(float _max) {
        max = _max;
    }

    /**
     * With _show false the bound is only stored and appears at the next redraw.
     */
    public void setMinErrorValue(Float _min, Boolean _show)
    {
        minErrorValue = _min;
        if (_show) invalidate();
    }

    public void setMinErrorValue(Float _min)
    {
        setMinErrorValue(_min, true);
    }

    public void setMaxErrorValue(Float _max, Boolean _show)
    {
        maxErrorValue = _max;
        if (_show) invalidate();
    }
    public void setMaxErrorValue(Float _max)
    {
        setMaxErrorValue(_max, true);
    }

    /**
     * The selected index becomes the new division with _move true, so the current value is rounded
     * and the scale is moved under the new step.
     */
    private void showDialogMenu() {
        LibDialogs_old.showDialog(
                MainAct, new LibInterfaces.OnSelectItem() {
                    @Override
                    public void onSelectItem(int index) {
                        setDivision(index, true);
                    }
                }, get_title_0());
    }

    /**
     * Lists the go-to names under the first entry's title and passes the chosen index to
     * longClickExtMenu, if one is set.
     */
    private void showDialogGoto() {
        String[] namesGoToArray = getNamesGoToArray();

        LibDialogs_old.showDialog(
                MainAct, new LibInterfaces.OnSelectItem() {
                    @Override
                    public void onSelectItem(int index) {
                        if (longClickExtMenu != null)
                            longClickExtMenu.onValueIndex(getContext(), index);
                    }
                }, getGoToTitle(), namesGoToArray);
    }

    /**
     * The dialog shows the value in the unit chosen for the current value, and the entered number
     * is multiplied back by that unit's factor. For example, with typeWkW 0 and a current value of
     * 1500 the dialog shows 1.5 with title_kWt, and entering 2 sets 2000.
     */
    private void showDialogEdit() {

        // With typical values present the selection dialog is used; otherwise a plain number entry
        // is shown.
        if (typicalValues != null & typicalValues.size() > 0) {
            SelectionOfaTypicalValue.setValues(
                    MainAct, get_title(getValue()), getValueWkW(getValue()), typicalValues,
                    new SelectionOfaTypicalValue.OnSetPointLen() {
                        @Override
                        public void onSet(Float val) {
                            setValue(val * get_X_WkW(getValue()));
                        }
                    });
        }
        else {
            LibDialogs_old.setNewValue(
                    MainAct, get_title(getValue()), getValueWkW(getValue()),
                    new LibDialogs_old.OnSetPointLen() {
                        @Override
                        public void onSet(Float val) {
                            setValue(val * get_X_WkW(getValue()));
                        }
                    });
        }
    }

    /**
     * Built when showContextMenu runs on this view, as the panel's long click does. Each item
     * appears only if setButtons gave its id a positive value. The items return false, so the
     * click is not marked as consumed.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);

        menu.setHeaderTitle(libResources.getResString(
                MainAct, R.string.Choose_an_action));
        menu.setHeaderIcon(r_drawable_menu);

        if (id_edit > 0) {
            MenuItem a0 = menu.add(0, 0, 0, "id_edit");
            a0.setTitle(libResources.getResString(
                    MainAct, R.string.Enter_new_value));
            a0.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showDialogEdit();
                    return false;
                }
            });
        }

            if (id_menu > 0) {
                MenuItem a1 = menu.add(0, 1, 1, "id_menu");
                a1.setTitle(libResources.getResString(
                        MainAct, R.string.Set_price_division_of_scale));
                a1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        showDialogMenu();
                        return false;
                    }
                });
            }

        if (id_goto > 0) {

            MenuItem a2 = menu.add(0, 2, 2, "id_goto");
            a2.setTitle(libResources.getResString(MainAct, R.string.Go_to_3t));
            a2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    showDialogGoto();
                    return false;
                }
            });
        }
    }

    private String get_title_0() {
        return title_Wt;
    }

    /**
     * With typeWkW 0, 999 gives title_Wt and 1000 gives title_kWt; the negated test also sends NaN
     * to title_kWt.
     */
    private String get_title(float f) {

        String res = title_Wt;

        if (typeWkW == 0) {
            if (!(f < 1000))
                res = title_kWt;
        }

        if (typeWkW == 1)
            res = title_Wt;

        if (typeWkW == 2)
            res = title_kWt;

        return res;
    }

    /**
     * Factor that turns a number in the displayed unit back into the base unit: 1, or 1000 when
     * the thousands title applies.
     */
    private float get_X_WkW(float f) {
        float res = 1;

        if (typeWkW == 0) {
            if (!(f < 1000))
                res = 1000;
        }

        if (typeWkW == 1)
            res = 1;

        if (typeWkW == 2)
            res = 1000;

        return res;
    }

    /**
     * Inverse of get_X_WkW: 2500 becomes 2.5 with typeWkW 0 or 2 and stays 2500 with typeWkW 1.
     */
    private float getValueWkW(float f) {
        float res = f;

        if (typeWkW == 0) {
            if (!(f < 1000))
                res = res / 1000;
        }

        if (typeWkW == 1)
            res = f;

        if (typeWkW == 2)
            res = res / 1000;

        return res;
    }


    /**
     * Tick label text. Base-unit values are printed by String.valueOf with no pattern and
     * thousands through patternKWt, so with typeWkW 0 and the initial patterns 500 reads "500.0"
     * and 1500 reads "1.500".
     */
    private String getStrValue(float f) {
        String res = String.valueOf(f);

        if (typeWkW == 0) {

            if (f < 1000) {

                res = String.valueOf(f);

            } else {
                res = customKWtFormat(f / 1000);
            }
        }

        if (typeWkW == 1)
            res = String.valueOf(f);

        if (typeWkW == 2)
            res = customKWtFormat(f / 1000);

        return res;
    }


    /**
     * Title text with its unit. Unlike tick labels, base-unit values go through pattern, so with
     * the initial patterns 500 reads "500.00" plus title_Wt and 1500 reads "1.500" plus title_kWt.
     */
    private String get_val_title(float f) {
        String res = getStringFromNumber(f) + title_Wt;

        if (typeWkW == 0) {

            if (f < 1000) {

                res = getStringFromNumber(f) + title_Wt;

            } else {
                res = customKWtFormat(f / 1000) + title_kWt;
            }
        }

        if (typeWkW == 1)
            res = getStringFromNumber(f) + title_Wt;

        if (typeWkW == 2)
            res = customKWtFormat(f / 1000) + title_kWt;

        return res;
    }

    /**
     * Only makes the panel visible; hiding is left to the hideAlphaBtn timer. Because onDraw calls
     * this on every redraw, the panel reappears on any redraw while ya_Alpha is positive.
     */
    private void showAlphaBtn() {
        if (buttonFr != null) {
            if (ya_Alpha > 0) {
                buttonFr.setVisibility(VISIBLE);
                if (im_menu != null) {
                    im_menu.setVisibility(VISIBLE);
                    im_menu.setAlpha(ya_Alpha / 256F);
                }
                if (im_goto != null) {
                    im_goto.setVisibility(VISIBLE);
                    im_goto.setAlpha(ya_Alpha / 256F);
                }
                if (im_edit != null) {
                    im_edit.setVisibility(VISIBLE);
                    im_edit.setAlpha(ya_Alpha / 256F);
                }
            }
        }
    }

    /**
     * The ClTimeTask callback zeroes ya_Alpha before hiding, so later redraws do not show the
     * panel again. Each call cancels the previous timer, so only the latest one hides the panel.
     */
    private void hideAlphaBtn() {
        if (timer != null) timer.cancel();
        timer = ClTimeTask.getTimer(new ClTimeTask.RunTime() {
            @Override
            public void runChange(Date d) {
                if (buttonFr != null) {
                    ya_Alpha = 0;
                    buttonFr.setVisibility(GONE);
                    if (im_menu != null) {
                        im_menu.setAlpha(ya_Alpha / 256F);
                        im_menu.setVisibility(INVISIBLE);
                    }
                    if (im_goto != null) {
                        im_goto.setAlpha(ya_Alpha / 256F);
                        im_goto.setVisibility(INVISIBLE);
                    }
                    if (im_edit != null) {
                        im_edit.setAlpha(ya_Alpha / 256F);
                        im_edit.setVisibility(INVISIBLE);
                    }
                }
            }
        }, 2000);
    }

    /**
     * Stores the panel and button ids, hides everything until a touch, wires each button's long
     * click to its dialog and adds the panel to parentView. The ids also decide which context menu
     * items exist. Each positive id must name an ImageButton inside the panel, since the result is
     * cast and used at once.
     */
    public void setButtons(ViewGroup parentView, ViewGroup View, int _id_menu, int _id_goto, int _id_edit) {

        buttonFr = View;

        // With no panel the ids are not stored either, so the context menu gets no items.
        if (buttonFr == null)
            return;

        buttonFr.setVisibility(GONE);

        // A long click on the panel opens this view's context menu and shows the panel fully for
        // one hide period.
        buttonFr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                showContextMenu();
                ya_Alpha = 250;
                showAlphaBtn();
                hideAlphaBtn();

                return true;
            }
        });

        // A tap on the panel shows it again and restarts the hide timer.
        buttonFr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ya_Alpha = 250;
                showAlphaBtn();
                hideAlphaBtn();
            }
        });

        id_menu = _id_menu;
        id_goto = _id_goto;
        id_edit = _id_edit;

        if (_id_menu > 0) {
            im_menu = (ImageButton) buttonFr.findViewById(_id_menu);
            im_menu.setVisibility(INVISIBLE);

            im_menu.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showDialogMenu();
                    return false;
                }
            });
        }

        if (_id_goto > 0) {
            im_goto = (ImageButton) buttonFr.findViewById(_id_goto);
            im_goto.setVisibility(INVISIBLE);

            im_goto.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showDialogGoto();
                    return false;
                }
            });
        }

        if (_id_edit > 0) {
            im_edit = (ImageButton) buttonFr.findViewById(_id_edit);
            im_edit.setVisibility(INVISIBLE);

            im_edit.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showDialogEdit();
                    return false;
                }
            });
        }
        parentView.addView(buttonFr);
    }

    /**
     * A double tap opens the value editor unless the scale is locked; the event is reported as
     * handled either way.
     */
    public GestureDetector setOnDoubleTap(Activity MainActivity) {

        return new GestureDetector(
                MainActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {

                if (!Lock) {
                    showDialogEdit();
                }
                return true;
            }
        });
    }

    private void SelecTypicalValue() {

        Intent intent = new Intent(MainAct,
                com.fentavik.electricalcalculator.SelectionOfaTypicalValue.class);
        MainAct.startActivity(intent);

    }

    /**
     * Only the first entry's title is used; an empty list gives an empty title.
     */
    private String getGoToTitle() {
        if (massGoTo.size() == 0)
            return "";
        else
            return massGoTo.get(0).title;
    }

    private String[] getNamesGoToArray() {
        String[] names = new String[massGoTo.size()];

        for (int i = 0; i < massGoTo.size(); i++)
            names[i] = massGoTo.get(i).name;

        return names;
    }

    /**
     * MainActivity hosts the dialogs and supplies the display size for text sizing. The long-click
     * listener set below reports long presses as handled, so a long press on the scale does not
     * open the context menu; that menu comes from the button panel.
     */
    public DrawPowerLineClass(final Activity MainActivity, final Context context, final String _param, final String _title_Wt, final String _title_kWt) {
        super(context);

        MainAct = MainActivity;

        massGoTo = new ArrayList<ObjGoToItem>();
        massGoTo.clear();

        typicalValues = new ArrayList<LibTypes.TypicalValue>();
        typicalValues.clear();

        mineContext = context;

        param = _param;
        title_Wt = _title_Wt;
        title_kWt = _title_kWt;

        // Touches go to onTouch, which also feeds the gesture detector built last.
        this.setOnTouchListener(this);

        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                return true;
            }
        });

        gestureDetector = setOnDoubleTap(MainActivity);
    }

    public void addGoToItem(final String _name, final String title) {
        massGoTo.add(new ObjGoToItem(_name, title));
    }

    /**
     * An index at or past the end gives an empty string, as getTypicalName does; getTypicalValue
     * gives 0 instead.
     */
    public String getGoToName(final int index) {
        if (index < massGoTo.size())
            return massGoTo.get(index).name;
        else
            return "";
    }

    public void clearGoToItems() {
        massGoTo.clear();
    }

    public void addTypicalValue(final String _name, final float value) {
        typicalValues.add(new LibTypes.TypicalValue(_name, value));
    }

    public void addTypicalValue(final float value) {
        addTypicalValue("", value);
    }

    /**
     * Each value is added with an empty name.
     */
    public void addTypicalValues(final ArrayList<Float> massValues) {
        for (int i = 0; i < massValues.size(); i++)
            addTypicalValue(
                    massValues.get(i));

    }

    public float getTypicalValue(final int index) {
        if (index < typicalValues.size())
            return typicalValues.get(index).value;
        else
            return 0;
    }

    public String getTypicalName(final int index) {
        if (index < typicalValues.size())
            return typicalValues.get(index).name;
        else
            return "";
    }

    public void clearTypicalValues() {
        typicalValues.clear();
    }

    /**
     * While locked, onDraw fills the background dark grey and drags and double taps do nothing,
     * but touches still show the button panel.
     */
    public void setLock(final Boolean _lock) {
        Lock = _lock;
    }

    public void setColorScale(final int color) {
        colorScale = color;
    }

    public void setColorTextScale(final int color) {
        colorTextScale = color;
    }

    public int getDivision() {
        return valueDivision;
    }

    public void setDivision(final int _valD) {
        setDivision(_valD, false);
    }

    /**
     * Exponents -2 to 1 get their own patterns and decimalPlaces. Any other index keeps the
     * defaults set first ("##0.00", "##0.000" and 2 places), though the exponent still changes the
     * scale. For example, index 3 gives exponent 1: 10 px stands for 10 units, labels step by 100,
     * and values are rounded with decimalPlaces -1.
     */
    public void setDivision(final int _valD, final Boolean _move) {

        valueDivision = _valD;
        valueOfDivision = _valD - 2;

        pattern = "##0.00";
        patternKWt = "##0.000";
        decimalPlaces = 2;

        if (valueOfDivision == -2) {
            pattern = "##0.000";
            patternKWt = "##0.00000";
            decimalPlaces = 2;
        }

        if (valueOfDivision == -1) {
            pattern = "##0.00";
            patternKWt = "##0.0000";
            decimalPlaces = 1;
        }

        if (valueOfDivision == 0) {
            pattern = "##0.00";
            patternKWt = "##0.000";
            decimalPlaces = 0;
        }

        if (valueOfDivision == 1) {
            pattern = "##0";
            patternKWt = "##0.00";
            decimalPlaces = -1;
        }

        // Without _move only the step changes. y_move stays where it is, so the ticks now read the
        // old offset at the new step, while valueOut keeps its old number until the next drag or
        // setValue.
        if (_move) {

            setValue(LibMath.round(valueOut, decimalPlaces), true);
        }

    }

    public void setValue(final float _val) {
        setValue(_val, true);
    }

    /**
     * Places the scale so that the mark row height / 2 reads _val, then recomputes valueOut from
     * that position. For example, with exponent 0 and height 1000, a value of 50 gives y_move =
     * -500 + 500 = 0, and row 500 reads (500 - 0) / 10 = 50. min and max are not applied here,
     * only during drags.
     */
    public void setValue(final float _val, final Boolean _invalidate) {

        y_move = -(float) ((_val * 10) / Math.pow(10, valueOfDivision)) + this.getHeight() / 2;

        // y_up is where the next drag starts from; without it, a drag after setValue would jump
        // back to the old position.
        y_up = y_move;
        float _res1 = y_move - this.getHeight() / 2;
        float _res2 = (float) (-(_res1 * Math.pow(10, valueOfDivision)));
        valueOut = _res2 / 10;

        if (returnValue != null)
            returnValue.onValue(valueOut);

        if (_invalidate)
            invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The centre moves by half the change in height; the scale moves with it, so the value
        // under the mark stays, also for a value set before layout.
        y_move = y_move + h / 2 - oldH / 2;
        y_up = y_move;
    }

    public float getValue() {
        return valueOut;
    }

    private int getStartSize() {
        Display display = MainAct.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width;

        // The longer side of the screen defines the base size
        if (size.x > size.y) {
            width = size.x;
        } else {
            width = size.y;
        }

        // For example, a 1920 by 1080 display gives 64; this is also the unit for tick lengths and
        // label offsets.
        return width / 30;
    }

    /**
     * Base size plus the pinch adjustment, so pinching changes the labels and the title but not
     * the tick lengths, which use getStartSize directly.
     */
    private int getTextSize() {

        return getStartSize() + (int) deltaTextSize;
    }

    /**
     * The order matters: the scale is drawn over the mark and the title strip last, covering the
     * top of the scale. A new Paint is made each frame, and each helper sets the colour it needs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Paint paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        if (Lock)
            paint.setColor(Color.DKGRAY);
        else
            paint.setColor(colorScale);

        canvas.drawPaint(paint);

        // Smoothes out edges of what is drawn without affecting shape.
        paint.setAntiAlias(true);

        // Set color of the paint to draw the text white.
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);

        paint.setTextSize(getTextSize());

        drawMark(paint, canvas);

        drawScale(paint, canvas);

        drawTitle(paint, canvas);

        showAlphaBtn();
    }

    /**
     * The mark sits at height / 2, the same row that setValue and the drag code treat as the
     * reading point; the line runs from the dot 20 px from the left to 10 px short of the right
     * edge.
     */
    private void drawMark(Paint paint, Canvas canvas) {
        int height = getHeight();
        int width = getWidth();

        paint.setColor(Color.YELLOW);
        canvas.drawCircle(5 * 4, height / 2, 5, paint);

        canvas.drawLine(
                5 * 4, height / 2,
                width - 5 * 2, height / 2, paint);
    }

    private float getLeftPanelMenu() {
        return 0;
    }

    /**
     * Top of the bottom fifth of the view, for example 800 for a height of 1000.
     */
    private float getTopPanelMenu() {
        int height = getHeight();

        return height - height / 5;
    }

    /**
     * True only when both the touch-down point and the last move point lie in the bottom fifth and
     * the left half; & evaluates every comparison.
     */
    private Boolean getFindPanelMenu() {
        int height = getHeight();
        int width = getWidth();

        return

                ya_down < height & ya_down > getTopPanelMenu() &
                        xa_down > getLeftPanelMenu() & xa_down < width / 2 &
                        ya_move < height & ya_move > getTopPanelMenu() &
                        xa_move > getLeftPanelMenu() & xa_move < width / 2;
    }

    /**
     * res is the value of row i, computed as its label is, and is compared to min and max. A null
     * bound means no limit on that side.
     */
    private Boolean getNotGoingBeyond(int i) {
        Boolean b = true;

        // (i - (int) y_move) / 10 is integer division, which truncates toward zero; drawScale only
        // acts on rows 100 px apart, where it is exact. With both bounds set the range is
        // inclusive: for exponent 0 and y_move 0, row 300 reads 30 and passes with min 0 and max
        // 100.
        float res = (float) ((i - (int) y_move) / 10 * Math.pow(10, valueOfDivision));

        if (min != null & max != null) {
            b = ((res >= min & res <= max) ? true : false);
        }

        if (min == null & max != null) {
            b = ((res <= max) ? true : false);
        }

        if (min != null & max == null) {
            b = ((res >= min) ? true : false);
        }

        if (min == null & max == null) {
            b = true;
        }

        return b;
    }

    /**
     * Short marks are kept strictly between the rows of min and max, 10 px per 10^valueOfDivision
     * from y_move.
     */
    private Boolean getNotGoingBeyondMini(int i) {
        Boolean b = false;
        // Pixels per unit: 10 for exponent 0, 1 for exponent 1 and 100 for exponent -1. For
        // example, with exponent 0, y_move 0, min 0 and max 100, rows 1 to 999 pass, so short
        // ticks stop before the end rows 0 and 1000, which getNotGoingBeyond still allows for
        // labelled ticks.
        double px = 10 / Math.pow(10, valueOfDivision);

        if (min != null & max != null) {
            b = ((i > ((int) y_move) + min * px & i < ((int) y_move) + max * px));
        }

        if (min == null & max != null) {
            b = ((i < ((int) y_move) + max * px));
        }

        if (min != null & max == null) {
            b = ((i > ((int) y_move) + min * px));
        }

        if (min == null & max == null) {
            b = true;
        }

        return b;
    }

    /**
     * Uses exact float equality, so a typical value is found only if the row value computes to the
     * same float; the first match ends the search.
     */
    private Boolean FindInTypicalValues(float val)
    {
        Boolean res = false;

        for (int i = 0; i < typicalValues.size(); i++) {
            if (typicalValues.get(i).value == val) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * The row value is computed as for labels; drawScale calls this only on rows 10 px apart.
     */
    private Boolean isTypicalValues(int i) {

        float res = (float) ((i - (int) y_move) / 10),
                _res2 = (float) (res * Math.pow(10, valueOfDivision));

        return FindInTypicalValues(_res2);
    }

    /**
     * True for rows reading at or below minErrorValue, and false whenever that bound is null.
     */
    private Boolean isMinimumErrorValues(int i) {
        Boolean res = false;
        if (minErrorValue == null) return  res;
        float _res1 = (float) ((i - (int) y_move) / 10),
                _res2 = (float) (_res1 * Math.pow(10, valueOfDivision));
        return
                 _res2 <= minErrorValue;
    }

    /**
     * True for rows reading at or above maxErrorValue, and false whenever that bound is null.
     */
    private Boolean isMaximumErrorValues(int i) {
        Boolean res = false;
        if (maxErrorValue == null) return  res;
        float _res1 = (float) ((i - (int) y_move) / 10),
                _res2 = (float) (_res1 * Math.pow(10, valueOfDivision));
        return
                _res2 >= maxErrorValue;
    }

    /**
     * Walks every pixel row twice. The first pass draws long ticks with labels every 100 px from
     * y_move; the second draws short ticks every 10 px, so short ticks are also drawn on the
     * labelled rows. Rows at or below minErrorValue are red and rows at or above maxErrorValue
     * yellow, with red winning where the two overlap.
     */
    private void drawScale(final Paint paint, Canvas canvas) {

        int height = getHeight();
        int width = getWidth();
        int sizeStep = getStartSize();

        paint.setColor(Color.WHITE);
        paint.setColor(colorTextScale);
        for (int j = 0; j <= height; j++) {
            if (getNotGoingBeyond(j)) {
                // Java % keeps the sign of the left side, but a test against zero still holds for
                // rows above y_move.
                if ((j - (int) y_move) % 100 == 0) {

                    if (isMinimumErrorValues(j)) {
                        paint.setColor(Color.RED);
                        paint.setStrokeWidth(2);
                    }
                    else if (isMaximumErrorValues(j)) {
                        paint.setColor(Color.YELLOW);
                        paint.setStrokeWidth(2);
                    }
                    else
                    {
                        paint.setColor(Color.WHITE);
                        paint.setColor(colorTextScale);
                        paint.setStrokeWidth(1);
                    }

                    // Lines are drawn one row up, at j - 1; long ticks are 1.5 base sizes plus 10
                    // px long and end 10 px from the right edge.
                    canvas.drawLine(width - ((int) (sizeStep * 1.5) + 10),
                            j * 1 - 1, width - 10, j * 1 - 1, paint);
                    // Labels always use colorTextScale, even next to red or yellow ticks.
                    paint.setColor(Color.WHITE);
                    paint.setColor(colorTextScale);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    float _res1 = (float) ((j - (int) y_move) / 10),
                            _res2 = (float) (_res1 * Math.pow(10, valueOfDivision));

                    // Bold marks the row reading exactly 1000, where typeWkW 0 switches to
                    // title_kWt.
                    if (_res2 / 1000 == 1)
                        paint.setFakeBoldText(true);
                    else
                        paint.setFakeBoldText(false);
                    // The label is right-aligned two base sizes from the edge, with its baseline
                    // lowered by 0.3 of the base size to centre it on the tick.
                    canvas.drawText(getStrValue(_res2),
                            width - (2 * sizeStep + 10), j + (int) ((double) sizeStep * 0.3), paint);

                }
            }
        }

        for (int j = 0; j <= height; j++) {
            if (getNotGoingBeyondMini(j)) {
                if ((j - (int) y_move) % 10 == 0) {

                    if (isMinimumErrorValues(j)) {
                        paint.setColor(Color.RED);
                        paint.setStrokeWidth(2);
                    }
                    else if (isMaximumErrorValues(j)) {
                        paint.setColor(Color.YELLOW);
                        paint.setStrokeWidth(2);
                    }
                    else
                    {
                        paint.setColor(Color.WHITE);
                        paint.setColor(colorTextScale);
                        paint.setStrokeWidth(1);
                    }

                    // Typical values get a dot two base sizes from the right edge, on the same row
                    // as the short tick.
                    if(isTypicalValues(j)) {
                        canvas.drawCircle(width - 2 * sizeStep, j * 1 - 1, 5, paint);
                    }

                    canvas.drawLine(width - ((int) (sizeStep * 0.7) + 10),
                            j * 1 - 1, width - 10, j * 1 - 1, paint);
                }
            }
        }
    }

    /**
     * Built per call from the current pattern, so a setDivision change shows at the next draw.
     */
    private String getStringFromNumber(float numberFloat) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(numberFloat);
    }

    private String customKWtFormat(float numberFloat) {
        DecimalFormat df = new DecimalFormat(patternKWt);
        return df.format(numberFloat);
    }

    /**
     * The title strip is 10 px taller than the text, with its baseline at the text size.
     */
    private void drawTitle(final Paint paint, Canvas canvas) {

        Rect rrr = new Rect();
        rrr.left = 0;
        rrr.right = getWidth();
        rrr.top = 0;
        rrr.bottom = getTextSize() + 10;

        paint.setColor(Color.BLACK);
        canvas.drawRect(rrr, paint);

        paint.setTextSize(getTextSize());
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Prints param, "=" and get_val_title of valueOut, right-aligned 5 px from the right edge.
        canvas.drawText(param + "=" + get_val_title(valueOut), rrr.right - 5, getTextSize(),
                paint);
    }

    /**
     * While noAlpha is set (nothing in this class clears it), this returns 220, so any touch shows
     * the panel. Otherwise opacity rises linearly from 0 at mid-height to 240 at the bottom, and
     * is 0 in the upper half or when all is not positive. For example, all 800 and ya 600 give
     * centr 400, _yc 200 and alpha 240 - 200 * 240 / 400 = 120.
     */
    private int getMyAlpha(float all, float ya) {

        if (noAlpha)
            return 220;

        int alpha = 0;

        float _max = 240;

        if (all > 0) {

            float centr = all / 2;

            float _yc = ya;
            _yc = _yc - centr;

            if (!(_yc > 0)) {
                alpha = 0;
            } else {
                alpha = (int) (_max - ((centr) - (_yc + 0)) * _max / (centr));
            }

            if (_yc <= 0)
                alpha = 0;

        } else
            alpha = 0;

        return alpha;
    }

    /**
     * Returns true only for one-finger moves on an unlocked scale. onTouch therefore hands downs,
     * ups, cancels, locked touches and pinches to the gesture detector, which needs the downs and
     * ups to detect a double tap.
     */
    public boolean SetOnTouch(LibVarParamClass vpc, MotionEvent event) {

        Boolean res = false;

        float x = event.getX(), y = event.getY();

        int height = getHeight();

        // Two or more fingers only resize text: delta is the distance when the second finger
        // lands, and each move sets deltaTextSize to a tenth of the change, clamped to -5..7. The
        // change is not added to the previous pinch, so each pinch starts again near the base
        // size; for example, spreading from 200 to 300 px gives 10, clamped to 7.
        if (event.getPointerCount() >= 2) {

            float distance = 0;
            int action = event.getActionMasked();

            if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
                distance = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
            }

            if (action == MotionEvent.ACTION_DOWN) {
                delta = distance;
            }

            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                distance = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
                delta = distance;
            }

            if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
                deltaTextSize = (distance - delta) / 10;
                if (deltaTextSize < -5) deltaTextSize = -5;
                if (deltaTextSize > 7) deltaTextSize = 7;
            }
            invalidate();
            return res;
        }

        if (event.getPointerCount() == 1) {

            float a = 0, b = 0;

            // This first switch tracks touch positions and panel opacity even while locked;
            // ACTION_UP schedules the panel to hide.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    delta = 0;
                    ya_down = y;
                    xa_down = x;
                    isDown = true;
                    ya_Alpha = getMyAlpha(height, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    ya_move = y;
                    xa_move = x;
                    ya_Alpha = getMyAlpha(height, y);
                    break;
                case MotionEvent.ACTION_UP:
                    hideAlphaBtn();
                    isDown = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isDown = false;
                    break;
            }

            // A locked scale stops here, before its position can change.
            if (Lock) {
                invalidate();
                return res;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    // Stores the finger position relative to the scale, so the scale moves with
                    // the finger instead of jumping to it.
                    x_down = x - x_up;
                    y_down = y - y_up;

                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    // For example, with exponent 0, height 1000 and y_up 0 (reading 50), a down at
                    // y 300 gives y_down 300. Moving to 280 gives y_move -20 and valueOut 520 / 10
                    // = 52, so dragging up raises the value.
                    a = x - x_down;
                    b = y - y_down;

                    x_move = a;
                    y_move = b;

                    float _res1 = y_move - this.getHeight() / 2;
                    float _res2 = (float) (-(_res1 * Math.pow(10, valueOfDivision)));
                    valueOut = _res2 / 10;

                    // Only valueOut is clamped; y_move may pass the bound while dragging, and
                    // ACTION_UP pulls the scale back through setValue.
                    if (min != null)
                        if (valueOut < min)
                            valueOut = min;
                    if (max != null)
                        if (valueOut > max)
                            valueOut = max;

                    if (returnValue != null)
                        returnValue.onValue(valueOut);

                    invalidate();
                    res = true;
                    break;
                }
                case MotionEvent.ACTION_UP: {

                    // Rounds to decimalPlaces and realigns the scale to the rounded value;
                    // setValue calls returnValue once more with it, and the redraw is issued
                    // below.
                    x_up = x_move;
                    y_up = y_move;
                    setValue(LibMath.round(valueOut, decimalPlaces), false);
                    invalidate();
                    break;
                }
            }
        }

        vpc.var = "x=" + String.valueOf(x_move) + " y=" + String.valueOf(y_move);

        return res;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        LibVarParamClass vpc = new LibVarParamClass();

        // Events reported for another view skip the scale handling and go only to the gesture
        // detector.
        if (view == this) {

            if (SetOnTouch(
                    vpc, event))
                return true;
            else
                return gestureDetector.onTouchEvent(event);

        } else {
            return gestureDetector.onTouchEvent(event);
        }
    }

}
