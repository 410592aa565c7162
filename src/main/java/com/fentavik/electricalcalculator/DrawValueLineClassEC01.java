/*
 * A vertical value scale: the user drags it past a fixed marker line to choose a number, and the
 * view draws itself. y_move is the pixel row where value 0 sits. Rows below it carry larger
 * values, at 10 px per unit of 10^valueOfDivision, and the value under the mid-height marker is
 * valueOut. setValue and SetOnTouch both write y_move and valueOut, and onDraw reads them to draw
 * the marker, ticks, labels and title. A pinch changes the text size. A double tap or a long press
 * on a drawn button opens dialogs that feed values back through setValueUnLock or setDivision.
 * Both constructors run set_MyClass first, which creates drawControls, the item lists and
 * objectMove that the other methods use.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the scale geometry, touch state and display options in one view, which is also its own
 * OnTouchListener; set the listeners and options after construction.
 */
public class DrawValueLineClassEC01 extends View implements View.OnTouchListener {
    public static final int alLeft = 0;
    public static final int alRight = 1;
    public int Align; // выравнивание шкалы
    public String title_ed = ""; // Единицы измерения
    public String title_kilo = "";
    public String param = "";

    /**
     * Called with the new value on every drag step, on release, from setValueUnLock and on a
     * refreshing setDivision; setValue(float) does not call it.
     */
    public interface ReturnValue {
        void onValue(float value);
    }

    /**
     * When set, its result replaces the whole formatted number and unit in the title strip.
     */
    public interface OnGetTitle {
        String onGetTitle(float value);
    }

    /**
     * Receives the index picked in the go-to dialog, together with the view's context.
     */
    public interface LongClickExtMenu {
        void onValueIndex(Context con,int index);
    }


    /**
     * One go-to list entry: name is shown as a list row, and only the first entry's title is used,
     * as the dialog heading.
     */
    private class ObjGoToItem {
        public String name;
        public String title;

        ObjGoToItem(String name, String title) {
            this.name = name;
            this.title = title;
        }
    }

    ViewGroup buttonFr;
    public int r_drawable_menu = 0;
    private Activity MainAct;
    private Context mineContext;
    public LongClickExtMenu longClickExtMenu;
    public ReturnValue returnValue;
    public OnGetTitle onGetTitle;
    /**
     * y_move and x_move are the current scale offset, y_up and x_up that offset at the last
     * release, and y_down and x_down the finger minus that offset at touch-down, so a drag moves
     * the scale by exactly the finger's travel.
     */
    private float x_down, y_down, x_up, y_up, x_move, y_move;
    /**
     * Raw finger coordinates, recorded even while locked; they are used only for button hit tests
     * and the test-point drawing.
     */
    private float xa_down, ya_down, xa_move, ya_move;
    /**
     * Button opacity handed to drawControls: 100 while pressed or moving, 220 after release.
     */
    private int ya_Alpha;
    private float valueOut; // выходное данное значение шкалы
    private Boolean isDown;
    private boolean test;
    private Boolean Lock;

    private int colorScale;
    private int colorTextScale;
    private int valueDivision = 0; // перечисление (деление шкалы)
    private int valueOfDivision = 0;// показатель степени десяти для цены деления
    /**
     * Patterns for the title (Ed) and kilo-unit text; setDivision sets them to match the tick
     * step.
     */
    private String patternEd = "##0.00";
    private String patternKilo = "##0.000";
    private int decimalPlaces = 0; // количество знаков после запятой
    private Boolean noAlpha;
    private Paint.Align alignScale;
    /**
     * The defaults accept every finite value; a drag clamps valueOut to these bounds, and the
     * scale draws no rows outside them.
     */
    private Float min = -Float.MAX_VALUE;
    private Float max = Float.MAX_VALUE;
    /**
     * Null turns a threshold off; otherwise ticks at or past it are drawn thicker, red for the
     * minimum and yellow for the maximum.
     */
    private Float minErrorValue;
    private Float maxErrorValue;
    private GestureDetector gestureDetector;
    private ArrayList<ObjGoToItem> massGoTo;
    private ArrayList<LibTypes.TypicalValue> typicalValues;
    private TextView tvTest;
    private ClTimeTask timer;
    private ObjectMove objectMove;
    private LibDrawControls drawControls;
    boolean showBtn = false;
    /**
     * Distance between the two fingers when the second one touched down; pinch size changes are
     * measured from it.
     */
    private float delta = 0;
    private float deltaTextSize = 0;
    private int typeWkW = 1; //0 - авто (кило от 1000), 1 - основные единицы, 2 - кило

    public void setDeltaTextSize(float deltaTextSize) {
        this.deltaTextSize = deltaTextSize;
    }

    public float getDeltaTextSize() {
        return this.deltaTextSize;
    }

    public void setMin(float min) { // задать минимальное значение
        this.min = min;
    }

    public float getMin() {
        return this.min;
    }

    public void setMax(float max) { // задать максимальное значение
        this.max = max;
    }

    public float getMax() {
        return this.max;
    }

    public void setMinErrorValue(Float minErrorValue, Boolean redraw) {
        this.minErrorValue = minErrorValue;
        if (redraw) invalidate();
    }

    public void setMinErrorValue(Float minErrorValue) {
        setMinErrorValue(minErrorValue, true);
    }

    public void setMaxErrorValue(Float maxErrorValue, Boolean redraw) {
        this.maxErrorValue = maxErrorValue;
        if (redraw) invalidate();
    }

    public void setMaxErrorValue(Float maxErrorValue) {
        setMaxErrorValue(maxErrorValue, true);
    }

    @Override

    public boolean onTouch(View v, MotionEvent event) {
        LibVarParamClass lvpc = new LibVarParamClass();
        if (v == this) {
            if (SetOnTouch(lvpc, event)) return true;
            return gestureDetector.onTouchEvent(event);
        } else return gestureDetector.onTouchEvent(event);
    }

    /**
     * The order matters: mineContext must be set before getStartSize is called, and alignScale
     * before it is copied into drawControls, which is why the constructors set alignScale first.
     * Any value set here before setDivision is called uses valueOfDivision 0.
     */
    public void set_MyClass(Activity Act, Context con, String param, String Title) {
        this.MainAct = Act;
        this.mineContext = con;
        drawControls = new LibDrawControls(Act);
        drawControls.test = false;
        drawControls.view = this;
        drawControls.setHeightTextSize(getStartSize());
        drawControls.alignScale = alignScale;
        massGoTo = new ArrayList<>();
        massGoTo.clear();
        typicalValues = new ArrayList<>();
        typicalValues.clear();
        this.param = param;
        this.title_ed = Title;
        this.title_kilo = "";
        this.setOnTouchListener(this);
        // Only the first button whose bitmap contains the touch fires, checked in the order menu,
        // edit, go-to; returning false lets the long press go unhandled when no button was hit.
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getFindBitmapMenu()) {
                    showDialogMenu();
                    return true;
                }
                if (getFindBitmapEdit()) {
                    showDialogEdit();
                    return true;
                }
                if (getFindBitmapGoto()) {
                    showDialogGoto();
                    return true;
                }
                return false;
            }
        });
        // The detector only sees events that SetOnTouch did not consume, so a double tap works but
        // a drag never reaches it.
        gestureDetector = setOnDoubleTap(Act);
        objectMove = new ObjectMove(this);
        objectMove.setValueOfDivision(valueOfDivision);

    }

    /**
     * Sets the defaults that set_MyClass copies before delegating to it; the fragment constructor
     * below does the same using the fragment's activity and context.
     */
    public DrawValueLineClassEC01(Activity Act, Context con, String param, String Title) {
        super(con);
        test = true;
        this.alignScale = Paint.Align.RIGHT;
        this.isDown = false;
        this.showBtn = false;
        this.noAlpha = true;
        this.Lock = false;
        this.colorScale = 0;
        this.colorTextScale = Color.WHITE;
        this.typeWkW = 1;
        set_MyClass(Act, con, param, Title);
    } //DrawValueLineClassEC01

    public DrawValueLineClassEC01(Fragment fragment, String param, String Title) {
        super(fragment.getContext());
        test = true;
        this.alignScale = Paint.Align.RIGHT;
        this.isDown = false;
        this.showBtn = false;
        this.noAlpha = true;
        this.Lock = false;
        this.colorScale = 0;
        this.colorTextScale = Color.WHITE;
        this.typeWkW = 1;
        set_MyClass(fragment.getActivity(), fragment.getContext(), param, Title);

    }

    public void stopAutoMove() {
        objectMove.stopAutoMove();
    }

    public void setTitleKilo(String titleKilo) {
        this.title_kilo = titleKilo;
    }

    public void setTitleEd(String titleEd) {
        this.title_ed = titleEd;
    }

    /**
     * Updates both the view's copy and drawControls' copy of the alignment, which must stay in
     * step; the view is not redrawn here.
     */
    public void setVisibleScale(Paint.Align align) {
        alignScale = align;
        drawControls.alignScale = align;
    }

    /**
     * Shows the buttons faded while the finger is down.
     */
    private void downBtn() {
        isDown = true;
        showBtn = true;
        ya_Alpha = 100;
        invalidate();
    }

    /**
     * Cancelling the previous timer means only the latest release schedules the hide. After 2000
     * time units showBtn takes isDown, so the buttons stay visible if a new touch started in the
     * meantime.
     */
    private void upBtn() {
        isDown = false;
        ya_Alpha = 220;
        if (timer != null) timer.cancel();
        timer = ClTimeTask.getTimer(new ClTimeTask.RunTime() {
            @Override
            public void runChange(Date date) {
                showBtn = isDown;
                invalidate();
            }
        }, 2000);
    }


    private void CreateBitmaps(int idMenu, int idEdit, int idGoto) {
        drawControls.CreateBitmaps(idMenu, idEdit, idGoto);
    }

    /**
     * The index picked in the dialog becomes the division, and the value is re-rounded and
     * reported at once.
     */
    private void showDialogMenu() {
        LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
            @Override
            public void onSelectItem(int index) {
                setDivision(index, true);
            }
        }, title_ed);
    }

    /**
     * The dialog heading comes from the first go-to item, the rows from every item's name, and the
     * picked index is only forwarded to longClickExtMenu.
     */
    private void showDialogGoto() {
        String[] arrName = getNamesGoToArray();
        LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
            @Override
            public void onSelectItem(int index) {
                if (longClickExtMenu != null) longClickExtMenu.onValueIndex(getContext(),index);
            }
        }, getGoToTitle(), arrName);
    }

    /**
     * The unit title follows typeWkW. In auto mode (0), values of 1000 and above use title_kilo;
     * the test is written as !(val < 1000), so NaN also takes the kilo branch.
     */
    private String get_title(float val) {
        String rd = title_ed;
        if (typeWkW == 0) if (!(val < 1000)) rd = title_kilo;
        if (typeWkW == 1) rd = title_ed;
        if (typeWkW == 2) rd = title_kilo;
        return rd;
    }

    /**
     * These two helpers are inverses: getValueWkW shows a value in display units, and this factor
     * scales the entered value back. Example in auto mode: 2500 is shown as 2.5, and an entry of 3
     * becomes 3 × 1000 = 3000.
     */
    private float get_X_WkW(float val) {
        float rd = 1;
        if (typeWkW == 2) rd = 1000;
        if (typeWkW == 1) rd = 1;
        if (typeWkW == 0) if (!(val < 1000)) rd = 1000;
        return rd;
    }

    private float getValueWkW(float value) {
        if (typeWkW == 2) value = value / 1000;
        if (typeWkW == 0) if (!(value < 1000)) value = value / 1000;
        return value;
    }


    /**
     * The typical-value picker is used when any typical values exist, and plain numeric entry
     * otherwise. Both show the current value in display units.
     */
    private void showDialogEdit() {

        if (typicalValues != null & typicalValues.size() > 0) {
            SelectionOfaTypicalValue.setValues(MainAct, get_title(getValue()), getValueWkW(getValue()), typicalValues, new SelectionOfaTypicalValue.OnSetPointLen() {
                @Override
                public void onSet(Float value) {
                    // The factor comes from the current value, not the entered one. In auto mode,
                    // at 2500, an entry of 0.5 gives 500.
                    setValueUnLock(value * get_X_WkW(getValue()));
                }
            });
        } else {
            LibDialogs_old.setNewValue(MainAct, get_title(getValue()), getValueWkW(getValue()), new LibDialogs_old.OnSetPointLen() {
                @Override
                public void onSet(Float value) {
                    setValueUnLock(value * get_X_WkW(getValue()));
                }
            });
        }
    }

    public void setButtons(int idMenu, int idEdit, int idGoto) {
        CreateBitmaps(idMenu, idEdit, idGoto);
    }

    /**
     * A locked view ignores the double tap, but the tap is still reported as handled.
     */
    public GestureDetector setOnDoubleTap(Activity MainAct) {
        return new GestureDetector(MainAct,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent event) {
                        if (!Lock) showDialogEdit();
                        return true;
                    }
                });
    }

    private void SelecTypicalValue() {

        Intent intent = new Intent(MainAct, SelectionOfaTypicalValue.class);
        MainAct.startActivity(intent);

    }

    /**
     * An empty list gives an empty heading.
     */
    private String getGoToTitle() {
        if(massGoTo.size()==0) return "";
        return massGoTo.get(0).title;
    }
    private String[] getNamesGoToArray() {
        String arrName[] =new String[massGoTo.size()];
        for(int i=0;i<massGoTo.size();i++) arrName[i]=massGoTo.get(i).name;
        return arrName;
    }

    public void addGoToItem(String name, String title) {
        massGoTo.add(new ObjGoToItem(name, title));
    }

    /**
     * Indexes past the end return an empty name instead of throwing.
     */
    public String getGoToName(int index) {
        if (index < massGoTo.size()) return massGoTo.get(index).name;
        return "";
    }

    public void clearGoToItems() {
        massGoTo.clear();
    }

    public void addTypicalValue(String name, float value) {
        typicalValues.add(new LibTypes.TypicalValue(name, value));
    }

    public void addTypicalValue(float value) {
        String name = "";
        addTypicalValue(name, value);
    }

    public void addTypicalValues(ArrayList<Float> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) addTypicalValue(arrayList.get(i));
    }

    /**
     * Indexes past the end give 0.0f; getTypicalName gives an empty name the same way.
     */
    public float getTypicalValue(int index) {
        if (index < typicalValues.size()) return typicalValues.get(index).value;
        return 0.0f;
    }

    public String getTypicalName(int index) {
        if (index < typicalValues.size()) return typicalValues.get(index).name;
        return "";
    }

    public void clearTypicalValues() {
        typicalValues.clear();
    }

    public void setLock(Boolean val) {
        Lock = val;
    }

    public void setColorScale(int color) {
        this.colorScale = color;

    }

    public void setColorTextScale(int color) {
        this.colorTextScale = color;
    }

    public int getDivision() {
        return valueDivision;
    }

    public void setDivision(int val) {
        setDivision(val, false);
    }

    /**
     * Maps division 0..3 to valueOfDivision -2..1, the power of ten for one 10 px tick. For
     * example, division 3 gives ticks 10 apart, labels 100 apart and decimalPlaces -1 for
     * rounding. Any other division keeps the default patterns and decimalPlaces 2.
     */
    public void setDivision(int val, Boolean refresh) {
        this.valueDivision = val;
        this.valueOfDivision = valueDivision - 2;
        patternEd = "##0.00";
        patternKilo = "##0.000";
        decimalPlaces = 2;
        if (valueOfDivision == -2) {
            patternEd = "##0.000";
            patternKilo = "##0.00000";
            decimalPlaces = 2;
        }
        if (valueOfDivision == -1) {
            patternEd = "##0.00";
            patternKilo = "##0.0000";
            decimalPlaces = 1;
        }

        if (valueOfDivision == 0) {
            patternEd = "##0.00";
            patternKilo = "##0.000";
            decimalPlaces = 0;
        }
        if (valueOfDivision == 1) {
            patternEd = "##0";
            patternKilo = "##0.00";
            decimalPlaces = -1;
        }
        // objectMove gets the same exponent so its motion matches the new scale.
        objectMove.setValueOfDivision(valueOfDivision);
        // With refresh, valueOut is rounded to the new step, the scale is repositioned and the
        // listener is notified.
        if (refresh) setValue(LibMath.round(valueOut, decimalPlaces), true, false);
    }

    /**
     * A programmatic set redraws but does not call returnValue, so the listener does not echo a
     * value it set itself.
     */
    public void setValue(float value) {
        setValue(value, true, true);
    }


    public void setValueUnLock(float value) {
        setValue(value, true, false);
    }

    /**
     * Converts the value to the row of value 0 and derives valueOut back from that row, so
     * valueOut is always what the marker shows. Example: height 400, valueOfDivision 0, value 25
     * gives y_move = -250 + 200 = -50 and valueOut = -(-50 - 200) / 10 = 25. Before layout the
     * height is 0, and onSizeChanged adds the half-height later.
     */
    public void setValue(float value, Boolean visible, Boolean noRun) {
        float valueVisible = value;
        y_move = (-1) * (float) (valueVisible * 10 / Math.pow(10, valueOfDivision)) + (this.getHeight() / 2);
        // y_up must match y_move so the next drag starts from this position.
        y_up = y_move;
        valueOut = (-1) * (float) ((y_move - (this.getHeight() / 2)) * Math.pow(10, valueOfDivision)) / 10;
        if (!noRun)
            if (returnValue != null) returnValue.onValue(valueOut);
        if (visible) invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The marker line moves by half the change in height; the scale moves with it, so the
        // value under it stays, also for a value set before layout.
        y_move = y_move + h / 2 - oldH / 2;
        // Example: after setValue(25) before layout, y_move is -250; when the height becomes 400,
        // it moves to -250 + 200 - 0 = -50. y_up follows so the next drag starts from there.
        y_up = y_move;
    }

    public float getValue() {
        return valueOut;
    }

    private int getStartSize() {
        return (int) (LibPaint.convertDpToPixel(12, mineContext));
    }

    private float getStartSize(int size) {
        return LibPaint.convertDpToPixel(size, mineContext);
    }

    /**
     * 18 dp plus the pinch offset in pixels, which SetOnTouch clamps to -5..10.
     */
    private float getTextSize() {
        return getStartSize(18) + deltaTextSize;
    }

    /**
     * Background grey when locked, otherwise colorScale. The title is drawn after the scale so its
     * strip covers the top rows, and the buttons are drawn last, on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        if (Lock) paint.setColor(Color.DKGRAY);
        else paint.setColor(colorScale);
        canvas.drawPaint(paint);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getTextSize());

        drawMark(paint, canvas);
        drawScale(paint, canvas);
        drawTitle(paint, canvas);
        drawTestButtons(paint, canvas);
        drawButtons(paint, canvas);
        drawTestPoint(paint, canvas);
    }

    /**
     * Yellow marker across mid-height, the row read as valueOut, with a dot on the side away from
     * the labels, or in the middle for CENTER.
     */
    private void drawMark(Paint paint, Canvas canvas) {
        int max_width, max_height;
        max_height = this.getHeight();
        max_width = this.getWidth();
        paint.setColor(Color.YELLOW);
        if (alignScale == Paint.Align.RIGHT) {
            canvas.drawCircle(5, max_height / 2, 5, paint);
            canvas.drawLine(10, max_height / 2, max_width / 2, max_height / 2, paint);
            canvas.drawLine(max_width / 2, max_height / 2, max_width - 10, max_height / 2, paint);
        }
        if (alignScale == Paint.Align.LEFT) {
            canvas.drawCircle(max_width - 5, max_height / 2, 5, paint);
            canvas.drawLine(10, max_height / 2, max_width / 2, max_height / 2, paint);
            canvas.drawLine(max_width / 2, max_height / 2, max_width - 10, max_height / 2, paint);
        }
        if (alignScale == Paint.Align.CENTER) {
            canvas.drawCircle(max_width / 2, max_height / 2, 5, paint);
            canvas.drawLine(10, max_height / 2, max_width / 2, max_height / 2, paint);
            canvas.drawLine(max_width / 2, max_height / 2, max_width - 10, max_height / 2, paint);
        }
    }

    private void drawButtons(Paint paint, Canvas canvas) {
        drawControls.drawButtons(paint, canvas, showBtn, ya_Alpha);
    }

    private void drawTestButtons(Paint paint, Canvas canvas) {
        drawControls.drawTestButtons(paint, canvas);
    }

    private void drawTestPoint(Paint paint, Canvas canvas) {
        drawControls.drawTestPoint(paint, canvas, xa_move, ya_move, xa_down, ya_down);
    }

    private Boolean getFindBitmapMenu() {
        return drawControls.getFindBitmapMenu(ya_down, xa_down, ya_move, xa_move);
    }

    private Boolean getFindBitmapEdit() {
        return drawControls.getFindBitmapEdit(ya_down, xa_down, ya_move, xa_move);
    }

    private Boolean getFindBitmapGoto() {
        return drawControls.getFindBitmapGoto(ya_down, xa_down, ya_move, xa_move);
    }


    private Boolean getNotGoingBeyond(int y) {
        // The row's value, computed as its label is, is compared with min/max; with the default
        // bounds of ±Float.MAX_VALUE every row passes.
        float value = (float) ((float) ((y - (int) y_move) / 10) * Math.pow(10, valueOfDivision));
        // Both bounds, only max, only min, or neither, in that order. Between tick rows the
        // integer division truncates toward zero, so an offset of 37 px counts as 3 units and -37
        // px as -3.
        Boolean withinBoth = min != null & max != null ? value >= min & value <= max : true;
        Boolean withinMax = min == null & max != null ? value <= max : withinBoth;
        Boolean withinMin = min != null & max == null ? value >= min : withinMax;
        return min == null & max == null ? withinBoth : withinMin;
    }

    /**
     * Minor rows are kept strictly between the rows of min and max, found by going 10 /
     * 10^valueOfDivision px per unit from y_move, so ticks exactly at a bound are left out here
     * but kept as major rows.
     */
    private Boolean getNotGoingBeyondMini(int y) {
        Boolean withinBoth = false;
        // rows of min and max: 10 px per 10^valueOfDivision from y_move
        float px = (float) (10 / Math.pow(10, valueOfDivision));
        if (min != null & max != null)
            withinBoth = (float) y > (float) min * px + (int) y_move & (float) y < (float) max * px + (int) y_move;
        Boolean withinMax = min == null & max != null ? y < (float) max * px + (int) y_move : withinBoth;
        Boolean withinMin = min != null & max == null ? y > (float) min * px + (int) y_move : withinMax;
        return min == null & max == null ? true : withinMin;
    }    //getNotGoingBeyondMini

    /**
     * Checks every entry with exact float equality, so a typical value is marked only if it equals
     * the computed row value exactly.
     */
    private Boolean FindInTypicalValues(float value) {
        Boolean rd = false;
        for (int i = 0; i < typicalValues.size(); i++) {
            float val_tv = typicalValues.get(i).value;
            if (val_tv == value) rd = true;
        }
        return rd;
    }

    private Boolean isTypicalValues(int y) {
        float value = (float) ((float) ((y - (int) y_move) / 10) * Math.pow(10, valueOfDivision));
        return FindInTypicalValues(value);
    }

    /**
     * Row value as in getNotGoingBeyond; this check is done before the maximum one, so a row past
     * both thresholds is drawn red.
     */
    private Boolean isMinimumErrorValues(int y) {
        if (minErrorValue == null) return false;
        float value = (float) ((float) ((y - (int) y_move) / 10) * Math.pow(10, valueOfDivision));
        return value <= minErrorValue;
    }

    private Boolean isMaximumErrorValues(int y) {
        if (maxErrorValue == null) return false;
        float value = (float) ((float) ((y - (int) y_move) / 10) * Math.pow(10, valueOfDivision));
        return value >= maxErrorValue;
    }

    /**
     * Labels in base units (1) are unformatted float text such as "10.0". Kilo mode (2), and auto
     * mode (0) from 1000 up, divide by 1000 and use patternKilo.
     */
    private String getStrValue(float value) {
        String str = String.valueOf(value);
        if (typeWkW == 0) {
            str = String.valueOf(value);
            if (!(value < 1000)) str = LibFormat.customKWtFormat(value / 1000, patternKilo);
        }
        if (typeWkW == 1) str = String.valueOf(value);
        if (typeWkW == 2) str = LibFormat.customKWtFormat(value / 1000, patternKilo);
        return str;
    }

    /**
     * Two passes over every pixel row: major ticks with labels, then shorter minor ticks with
     * typical-value dots. CENTER draws each tick on the right side and mirrors it on the left.
     */
    private void drawScale(Paint paint, Canvas canvas) {
        float x0, x0b, x_text, x_circle;
        int max_width, max_height, start_size;
        max_height = this.getHeight();
        max_width = this.getWidth();
        start_size = getStartSize();
        paint.setColor(Color.WHITE);
        paint.setColor(colorTextScale);
        Paint.Align al = Paint.Align.LEFT;
        // Example: start_size 24 px gives _delta 48 and _delta55 46, so a major tick runs 36 px
        // from 10 px off the edge and its label sits 58 px from the edge.
        int _delta = start_size * 2;
        int _delta55 = (int) (start_size * 1.5) + 10;
        // большие деления: от x0 до x0b, подпись в x_text
        x0 = _delta55;
        x0b = 10;
        x_text = _delta + 10;
        if (alignScale == Paint.Align.RIGHT) {
            x0 = max_width - _delta55;
            x0b = max_width - 10;
            x_text = max_width - (_delta + 10);
            al = Paint.Align.RIGHT;
        }
        if (alignScale == Paint.Align.CENTER) {
            x0 = max_width - _delta55;
            x0b = max_width - 10;
            x_text = max_width / 2;
            al = Paint.Align.CENTER;
        }

        paint.setTextAlign(al);
        for (int y = 0; y <= max_height; y++) {
            if (getNotGoingBeyond(y)) {
                // Every 100 px, which is every 10 units of 10^valueOfDivision. Java's % gives 0
                // for negative multiples too, so rows above value 0 also get ticks.
                if ((y - (int) y_move) % 100 == 0) {
                    if (isMinimumErrorValues(y)) {
                        paint.setColor(Color.RED);
                        paint.setStrokeWidth(2);
                    } else if (isMaximumErrorValues(y)) {
                        paint.setColor(Color.YELLOW);
                        paint.setStrokeWidth(2);
                    } else {
                        paint.setColor(Color.WHITE);
                        paint.setColor(colorTextScale);
                        paint.setStrokeWidth(1);
                    }
                    if (alignScale == Paint.Align.CENTER) {
                        canvas.drawLine(x0, y * 1 - 1, x0b, y * 1 - 1, paint);
                        canvas.drawLine(max_width - x0, y * 1 - 1, max_width - x0b, y * 1 - 1, paint);
                    } else canvas.drawLine(x0, y * 1 - 1, x0b, y * 1 - 1, paint);
                    paint.setColor(Color.WHITE);
                    paint.setColor(colorTextScale);
                    String str = getStrValue(
                            (float) ((float) ((y - (int) y_move) / 10) * Math.pow(10, valueOfDivision)));
                    // The baseline is pushed down by 0.3 × start_size so the label sits roughly
                    // centred on its tick.
                    canvas.drawText(str, x_text, y + (int) (start_size * 0.3), paint);
                }
            }
        }

        // малые деления: от x0 до x0b, метки типовых значений в x_circle
        int _delta07 = (int) (start_size * 0.7) + 10;
        // Minor ticks are 0.7 × start_size + 10 px from the edge, 16 px long at start_size 24. For
        // LEFT, x0b keeps the 10 px from the major pass.
        x_circle = _delta;
        if (alignScale == Paint.Align.LEFT) {
            x0 = _delta07;
        }

        if (alignScale == Paint.Align.RIGHT) {
            x_circle = max_width - _delta;
            x0 = max_width - _delta07;
            x0b = max_width - 10;
        }
        if (alignScale == Paint.Align.CENTER) {
            x_circle = max_width - _delta;
            x0 = max_width - _delta07;
            x0b = max_width - 10;
        }
        for (int y = 0; y <= max_height; y++) {
            if (getNotGoingBeyondMini(y))
                if ((y - (int) y_move) % 10 == 0) {
                    if (isMinimumErrorValues(y)) {
                        paint.setColor(Color.RED);
                        paint.setStrokeWidth(2);
                    } else if (isMaximumErrorValues(y)) {
                        paint.setColor(Color.YELLOW);
                        paint.setStrokeWidth(2);
                    } else {
                        paint.setColor(Color.WHITE);
                        paint.setColor(colorTextScale);
                        paint.setStrokeWidth(1);
                    }
                    // A typical value gets a 4 px dot at x_circle, 2 × start_size from the edge,
                    // on the same side as the tick.
                    if (isTypicalValues(y)) {
                        if (alignScale == Paint.Align.CENTER) {
                            canvas.drawCircle(x_circle, y * 1 - 1, 4, paint);
                            canvas.drawCircle(max_width - x_circle, y * 1 - 1, 4, paint);
                        } else canvas.drawCircle(x_circle, y * 1 - 1, 4, paint);
                    }

                    if (alignScale == Paint.Align.CENTER) {
                        canvas.drawLine(x0, y * 1 - 1, x0b, y * 1 - 1, paint);
                        canvas.drawLine(max_width - x0, y * 1 - 1, max_width - x0b, y * 1 - 1, paint);
                    } else canvas.drawLine(x0, y * 1 - 1, x0b, y * 1 - 1, paint);

                }//if ((y - (int) y_move) % 10 == 0)
        }
    }

    public void setTypeWkW(int typeWkW) {
        this.typeWkW = typeWkW;
    }

    /**
     * With visible false the unit is dropped, so drawTitle can fall back to the number alone.
     */
    private String get_val_title(float val, Boolean visible) {
        if (onGetTitle != null) return onGetTitle.onGetTitle(val);
        String rd = LibFormat.getStringFromNumber(val, patternEd) + (visible ? title_ed : "");
        if (typeWkW == 0) {
            if (!(val < 1000)) rd = LibFormat.customKWtFormat(val / 1000, patternKilo) + (visible ? title_kilo : "");
            if (val < 1000) rd = LibFormat.getStringFromNumber(val, patternEd) + (visible ? title_ed : "");
        }
        if (typeWkW == 1) rd = LibFormat.getStringFromNumber(val, patternEd) + (visible ? title_ed : "");
        if (typeWkW == 2) rd = LibFormat.customKWtFormat(val / 1000, patternKilo) + (visible ? title_kilo : "");

        return rd;
    }

    public float getTextWidth(String text, Paint paint) {
        return paint.measureText(text);
    }

    private void drawTitle(Paint paint, Canvas canvas) {
        Rect r = new Rect();
        r.left = 0;
        r.right = this.getWidth();
        r.top = 0;
        // Black strip behind the title, 10 px taller than the text; the text baseline is at the
        // text size.
        r.bottom = (int) getTextSize() + 10;
        paint.setColor(Color.BLACK);
        canvas.drawRect(r, paint);
        paint.setTextSize(getTextSize());
        paint.setColor(Color.WHITE);
        int xt = 0;
        if (alignScale == Paint.Align.LEFT) {
            paint.setTextAlign(Paint.Align.LEFT);
            xt = 5;
        }
        if (alignScale == Paint.Align.CENTER) {
            xt = r.right / 2;
            paint.setTextAlign(Paint.Align.CENTER);
        }
        if (alignScale == Paint.Align.RIGHT) {
            xt = r.right - 5;
            paint.setTextAlign(Paint.Align.RIGHT);
        }

        // Tries "param=number unit", then "number unit" if that is wider than the view, then the
        // bare number if still too wide. The last form is drawn even if it overflows.
        String titleText = param + "=" + get_val_title(valueOut, true);
        float txt_width = getTextWidth(titleText, paint);
        if (txt_width > r.right) {
            titleText = get_val_title(valueOut, true);
            txt_width = getTextWidth(titleText, paint);
        }
        if (txt_width > r.right) titleText = get_val_title(valueOut, false);
        canvas.drawText(titleText, xt, getTextSize(), paint);
    }

    /**
     * With noAlpha set it returns 220. Otherwise the alpha rises from 0 at half of D to 240 at D.
     * Example: D 100 and Y 75 give Y2 50, Y 25 and 240 - 25 × 240 / 50 = 120; D 0 leaves the
     * result 0.
     */
    private int getMyAlpha(float D, float Y) {
        if (noAlpha) return 220;
        float Y2;
        int rd = 0;

        if (D > 0) {
            Y2 = D / 2;
            Y = Y - Y2;
            if (Y > 0)
                rd = (int) (240 - (Y2 - Y) * 240 / Y2);
            else rd = 0;
        }
        if (Y <= 0) rd = 0;

        return rd;
    }

    /**
     * Returns true only for a drag step while unlocked, so onTouch then skips the gesture
     * detector. Other events return false and pass on to the detector, and Android gives them to
     * the view's own handling, which drives the long press.
     */
    public boolean SetOnTouch(LibVarParamClass lvpc, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int hh = (this.getHeight());
        boolean moved = false;
        // Any event with two or more pointers is used only for text size and never moves the
        // scale.
        if (event.getPointerCount() >= 2) {
            // масштабирование текста двумя пальцами
            int actionMasked = event.getActionMasked();

            if (actionMasked == MotionEvent.ACTION_DOWN)
                delta = 0;

            if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                delta = (float) Math.sqrt(Math.pow((event.getX(0) - event.getX(1)), 2) + Math.pow((event.getY(0) - event.getY(1)), 2));
            }


            if (actionMasked == MotionEvent.ACTION_MOVE) {
                if (event.getPointerCount() >= 2) {
                    float NewLen = (float) Math.sqrt(Math.pow((event.getX(0) - event.getX(1)), 2) + Math.pow((event.getY(0) - event.getY(1)), 2));
                    // The size change is relative to the spread at the second touch and is not
                    // added up. Example: 200 px growing to 300 px gives (300 - 200) / 10 = 10, the
                    // maximum; shrinking to 100 px gives -10, clamped to -5.
                    deltaTextSize = (NewLen - delta) / 10;
                }
                if (deltaTextSize < -5) deltaTextSize = -5;
                if (deltaTextSize > 10) deltaTextSize = 10;
            }


            invalidate();
            return false;
        }

        // у краёв шкалы перемещение замедляется в 5 раз
        float yScale = y;
        // Beyond the outer quarters, finger travel counts one fifth. Example with height 400: y
        // 350 maps to 300 + 50 / 5 = 310, and y 50 maps to (50 - 100) / 5 + 100 = 90.
        if (y > hh * 3 / 4)
            yScale = hh * 3 / 4 + (y - hh * 3 / 4) / 5;
        if (y < hh * 1 / 4)
            yScale = (y - hh * 1 / 4) / 5 + hh * 1 / 4;

        // Runs even when locked, so buttons still appear and long-press hit tests still work on a
        // locked scale.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ya_down = y;
                xa_down = x;
                ya_move = y;
                xa_move = x;
                delta = 0;
                downBtn();
                break;
            case MotionEvent.ACTION_MOVE:
                ya_move = y;
                xa_move = x;
                ya_Alpha = 100;
                break;
            case MotionEvent.ACTION_UP:
                upBtn();
                break;
            case MotionEvent.ACTION_CANCEL:
                upBtn();
                break;
        }

        // A locked scale stops here and never moves.
        if (Lock) {
            invalidate();
            return false;
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                objectMove.actionDown();
                // Stores the finger-to-scale offset so the scale does not jump to the finger.
                x_down = x - x_up;
                y_down = yScale - y_up;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                x_move = x - x_down;
                // Example: with y_up -50 (value 25) and a touch at 200, y_down is 250; moving to
                // 180 gives y_move -70 and a value of -(-70 - 200) / 10 = 27, so dragging up 20 px
                // adds 2 units.
                y_move = yScale - y_down;

                float valueVisible = -((float) ((y_move - (this.getHeight() / 2)) * Math.pow(10, valueOfDivision))) / 10;
                // Only the value is clamped. y_move can be dragged past a bound, and the release
                // below re-derives y_move from the clamped value, pulling the scale back.
                if (min != null) if (valueVisible < min) valueVisible = min;
                if (max != null) if (valueVisible > max) valueVisible = max;
                valueOut = valueVisible;

                objectMove.actionMove(valueVisible);

                if (returnValue != null) returnValue.onValue(valueVisible);
                moved = true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL: // a parent took the gesture: it ends as a release
            case MotionEvent.ACTION_UP:
                objectMove.actionUp();
                x_up = x_move;
                y_up = y_move;
                // Rounds to the step of the current division and snaps the scale to it. The
                // listener is called again with the rounded value, but the view is redrawn by the
                // next line.
                setValue(LibMath.round(valueOut, decimalPlaces), false, false);
                invalidate();

                break;
        }

        lvpc.var = "x=" + String.valueOf(x_move) + " y=" + String.valueOf(y_move);

        return moved;
    }
}
