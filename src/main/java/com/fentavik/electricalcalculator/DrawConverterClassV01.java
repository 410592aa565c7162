/*
 * Draws a vertical, draggable measuring scale and turns its position into a value and into the
 * area of a circle that has that value as its diameter. A one-finger drag moves the row of value
 * zero (y_move) under a fixed center mark. valueOut is derived from that row, clamped to min and
 * max, and reported through ReturnValue. On release it is rounded and passed back to setValue, so
 * the scale settles on that value's row. A two-finger pinch changes deltaTextSize. onDraw paints
 * the background, the mark, left value labels, right area labels and a title strip, then sets the
 * alpha of an optional button frame; a ClTimeTask callback started on each release hides that
 * frame. setDivision picks how many units 10 pixels stand for and the display precision.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The view registers itself as its own touch listener in the constructor, so onTouch receives
 * every gesture on it.
 */
public class DrawConverterClassV01 extends View implements View.OnTouchListener {
    private Context mineContext;
    private Activity MainAct;

    /**
     * Pixel row where the label 0 sits: a row posHeight shows (posHeight - y_move) / 10 *
     * 10^valueOfDivision, so values grow downward and the row under the center mark equals
     * valueOut.
     */
    private float y_move;
    private float x_move;

    private float ya_move;
    private float ya_down;
    private float xa_down;
    private float xa_move;

    /**
     * Alpha for the button frame, from getMyAlpha on touch; setAlphaBtn divides it by 256, so 220
     * gives about 0.86.
     */
    private int ya_Alpha;
    private float x_down;
    private float y_down;
    /**
     * Resting y_move after the last release or setValue; ACTION_DOWN measures the finger's offset
     * from it, so a new drag continues from where the scale stopped.
     */
    private float x_up;
    private float y_up;
    public static final int alLeft=0;
    public static final int alRight=1;
    public int Align;

    /**
     * Holds the ClTimeTask returned by the most recent stopAlphaBtn call.
     */
    private ClTimeTask timer;
    private float valueOut;
    private float deltaTextSize;
    /**
     * Finger distance captured at ACTION_POINTER_DOWN; pinch growth is measured against it.
     */
    private float delta;
    /**
     * Division index as chosen by the user; valueOfDivision is this minus 2 and is the power of
     * ten that 10 pixels stand for.
     */
    private int valueDivision;
    private int valueOfDivision;
    /**
     * Null means no limit on that side; a drag clamps valueOut to these, setValue does not, and
     * the scale only draws major ticks inside them.
     */
    private Float min;            // Ограничение до...
    private Float max;            // Ограничение до...
    /**
     * Rows whose value is at or below minErrorValue draw red, at or above maxErrorValue yellow;
     * null turns the coloring off.
     */
    private Float minErrorValue;
    private Float maxErrorValue;
    private Boolean leftScale;
    private Boolean rightScale;

    public String title1 = "";
    public String title2 = "";
    public String param1 = "";
    public String param2 = "";
    private Boolean isDown;
    private Boolean noAlpha;

    /**
     * Receives the current value and its circle area, rounded up to three decimals, after setValue
     * and after each drag step.
     */
    public interface ReturnValue {
        void onValue(float value, float area);
    }

    public ReturnValue returnValue;

    /**
     * Receives the index chosen in the GoTo dialog together with this view's context.
     */
    public interface LongClickExtMenu {
        void onValueIndex(Context context, int index);
    }

    public LongClickExtMenu longClickExtMenu;

    private TextView tvTest;
    ViewGroup buttonFr;

    /**
     * Entry of the GoTo dialog; only the first entry's title is read, as the dialog title.
     */
    private class ObjGoToItem {
        public String name;
        public String title;

        ObjGoToItem(String name, String title) { // передаем в конструктор значения для полей
            this.name = name;
            this.title = title;
        }
    }
    /**
     * Value marked with a circle on the left minor scale when a row's value matches it exactly.
     */
    private class TypicalValue {
        public String name;
        public float value;

        TypicalValue(String name, float value) { // передаем в конструктор значения для полей
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Order of massGoTo is the order of the dialog items, so an index from longClickExtMenu maps
     * back through getGoToName.
     */
    private ArrayList<ObjGoToItem> massGoTo;
    private ArrayList<TypicalValue> typicalValues;
    /**
     * These defaults hold until setDivision is called; the constructor sets division 2, so
     * valueOfDivision is 0 and 10 px is 1 unit.
     */
    private String pattern = "##0.00";
    private int decimalPlaces = 0;

    /**
     * Division 2 is set directly here instead of through setDivision, so pattern and decimalPlaces
     * keep their field defaults, which match that case.
     */
    public DrawConverterClassV01(Activity act, Context context, String param1, String title1, String param2, String title2) {
        super(context);
        valueDivision = 2;
        valueOfDivision = 0;
        delta = 0;
        deltaTextSize = 0;
        Lock = false;
        // Color 0 is fully transparent, so the scale background shows whatever is behind the view
        // until setColorScale is called; -1 is opaque white.
        colorScale = 0;
        colorTextScale = -1;
        leftScale=true;
        rightScale=true;
        isDown=false;
        noAlpha=true;
        MainAct = act;
        massGoTo = new ArrayList<>();
        massGoTo.clear();
        typicalValues = new ArrayList<>();
        typicalValues.clear();
        mineContext = context;
        this.param1=param1;
        this.title1=title1;
        this.param2=param2;
        this.title2=title2;

        setOnTouchListener(this);
        // Registering a long-click listener makes the view long-clickable, so View.onTouchEvent
        // consumes ACTION_DOWN when onTouch returns false and the rest of the gesture still
        // reaches this view.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * Unlike a pinch, this setter does not clamp to the range -5 to 7.
     */
    public void setDeltaTextSize(float value) {
        this.deltaTextSize = value;
    }
    public float getDeltaTextSize() {
        return deltaTextSize;
    }

    /**
     * Changes take effect on the next draw or drag; no invalidate is issued here.
     */
    public void setMin(float min) {
        this.min = min;
    }

    public void setVisibleScale(Boolean left, Boolean right) {
        leftScale = left;
        rightScale = right;
    }

    public void setMax(float max) {
        this.max = max;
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

    /**
     * Only makes the frame visible, never hides it; hiding happens in the stopAlphaBtn callback.
     */
    private void setAlphaBtn() {
        if (buttonFr != null) {
            if (ya_Alpha > 0) buttonFr.setVisibility(View.VISIBLE);
            buttonFr.setAlpha((float) ya_Alpha / 256);
        }
    }

    /**
     * Hands ClTimeTask a callback and 2000; when that callback runs, it zeroes the alpha and hides
     * the frame, after which the next touch shows it again.
     */
    private void stopAlphaBtn() {
        timer = ClTimeTask.getTimer(new ClTimeTask.RunTime() {
            @Override
            public void runChange(Date date) {
                if (buttonFr != null) {
                    ya_Alpha = 0;
                    buttonFr.setAlpha((float) ya_Alpha / 256);
                    buttonFr.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    /**
     * Must be called after the GoTo items are added, because their names are copied into the
     * dialog list here; buttonFr must not already have a parent, since it is added to parent at
     * the end.
     */
    public void setButtons(ViewGroup parent, ViewGroup buttonFr, int BtnDivision, int BtnGoTo, int extraImage, Boolean noAlpha) {
        this.buttonFr = buttonFr;
        this.noAlpha = noAlpha;

        // With no frame, no listeners are set and nothing is added to parent, but noAlpha is still
        // stored.
        if (buttonFr == null) return;
        buttonFr.setVisibility(View.GONE);
        // <editor-fold defaultstate="collapsed" desc="Long click Division">
        if (BtnDivision > 0) {
            ImageButton btnDivision = (ImageButton) buttonFr.findViewById(BtnDivision);
            btnDivision.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The index picked in the dialog becomes the new division and redraws the
                    // scale. Returning false leaves the long press unconsumed, while the GoTo
                    // button's handler returns true.
                    LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
                        @Override
                        public void onSelectItem(int which) {
                            setDivision(which, true);
                        }
                    }, title1);
                    return false;
                }
            });
        }
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="Long click GoTo">
        if (BtnGoTo > 0) {
            // Snapshot of the names taken now; items added later are not offered. The title, by
            // contrast, is read on each long press.
            final String[] selItems = getNamesGoToArray();
            ImageButton btnGoTo = (ImageButton) buttonFr.findViewById(BtnGoTo);
            btnGoTo.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
                        @Override
                        public void onSelectItem(int which) {
                            if (longClickExtMenu != null) {
                                longClickExtMenu.onValueIndex(getContext(), which);
                            }
                        }
                    }, getGoToTitle(), selItems);
                    return true;
                }
            });
        }
        // </editor-fold>

        parent.addView(buttonFr);
    }

    /**
     * Returns an empty string when no items exist.
     */
    private String getGoToTitle() {
        if (massGoTo.size() == 0) return "";
        return massGoTo.get(0).title;
    }

    /**
     * Copies the names in list order, so a dialog index equals the massGoTo index.
     */
    private String[] getNamesGoToArray() {
        String[] selItems = new String[massGoTo.size()];
        for (int i = 0; i < massGoTo.size(); i++) {
            selItems[i] = massGoTo.get(i).name;
        }
        return selItems;
    }

    /**
     * Добавление элементов для быстрого перемещения (long click)
     *
     * @param name  Идентификатор элемента
     * @param title Заголовок списка
     */
    public void addGoToItem(String name, String title) {
        massGoTo.add(new ObjGoToItem(name, title));
    }

    /**
     * Получение имени элемента для быстрого перемещения
     *
     * @param index Индекс в массиве
     */
    public String getGoToName(int index) {
        // Indexes at or past the end yield an empty string; the index must not be negative.
        String res = "";
        if (index < massGoTo.size()) {
            res = massGoTo.get(index).name;
        }
        return res;
    }

    public void clearGoToItems() {
        massGoTo.clear();
    }

    public void addTypicalValue(String name, float value) {
        typicalValues.add(new TypicalValue(name, value));
    }
    public void addTypicalValue(float value) {
        addTypicalValue("", value);
    }
    public void addTypicalValues(ArrayList<Float> values) {
        for (int i = 0; i < values.size(); i++) {
            addTypicalValue( values.get(i));
        }
    }
    /**
     * Получение значения элемента
     *
     * @param index Индекс в массиве
     */
    public float getTypicalValue(int index) {
        // Indexes at or past the end yield 0, the same as a stored value of 0; the index must not
        // be negative.
        float res=0;
        if (index < typicalValues.size()) {
            res = typicalValues.get(index).value;
        }
        return res;
    }

    /**
     * Получение имени элемента
     *
     * @param index Индекс в массиве
     */
    public String getTypicalName(int index) {
        String res="";
        if (index < typicalValues.size()) {
            res = typicalValues.get(index).name;
        }
        return res;
    }

    public void clearTypicalValues() {
        typicalValues.clear();
    }

    /**
     * While set, the background is dark gray and touches update the button frame but never move
     * the scale.
     */
    private Boolean Lock;       // Блок
    private int colorScale;     // Цвет фона шкалы
    private int colorTextScale; // Цвет текста на шкале

    public void setLock(Boolean value) {
        Lock = value;
    }

    public void setColorScale(int value) {
        colorScale = value;
    }

    public void setColorTextScale(int value) {
        colorTextScale = value;
    }

    public int getDivision() {
        return valueDivision;
    }

    public void setDivision(int value) {
        setDivision(value, false);
    }

    /**
     * Division 0 gives 10 px per 0.01 with three shown decimals, 1 gives 0.1, 2 gives 1 and 3
     * gives 10; any other index keeps the two-decimal pattern with decimalPlaces 2. With redraw,
     * the current value is rounded to the new precision and re-applied, so y_move moves to the row
     * of that value under the new scale.
     */
    public void setDivision(int value, Boolean redraw) {
        valueDivision = value;
        valueOfDivision = value - 2;
        // <editor-fold defaultstate="collapsed" desc="Для значений">
        pattern = "##0.00";
        decimalPlaces = 2;
        if (valueOfDivision == -2) {
            pattern = "##0.000";
            decimalPlaces = 2;
        }
        if (valueOfDivision == -1) {
            pattern = "##0.00";
            decimalPlaces = 1;
        }
        if (valueOfDivision == 0) {
            pattern = "##0.00";
            decimalPlaces = 0;
        }
        if (valueOfDivision == 1) {
            pattern = "##0";
            // A negative place count is passed on to LibMath.round for the coarsest division.
            decimalPlaces = -1;
        }

        // </editor-fold>
        if (redraw) setValue(LibMath.round(valueOut, decimalPlaces), true);
    }

    public void setValue(float temp) {
        setValue(temp, true);
    }

    public void setValue(float temp, Boolean redraw) {
        // Value-to-pixel mapping. With height 800, valueOfDivision 0 and temp 5: y_move = -50 +
        // 400 = 350, and valueOut = -(350 - 400) / 10 = 5. Before layout getHeight() is 0, so
        // onSizeChanged moves the scale to the center once the height is known.
        y_move = -(float) (10 * temp / (Math.pow(10, valueOfDivision))) + (getHeight() / 2);
        // Used by onSizeChanged and as the anchor of the next drag.
        y_up = y_move;  // делает результат как стартовое состояние
        // Значение temp теперь может выйти за пределы ограничений
        valueOut = -(float) ((y_move - (getHeight()) / 2) * (Math.pow(10, valueOfDivision))) / 10; // Вернуть значение на экран
        // The listener fires on every call, even with redraw false, and sees the value unclamped
        // by min and max.
        if (returnValue != null) returnValue.onValue(valueOut, (float) computeArea(valueOut));
        if (redraw) invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The center moves by half the change in height; the scale moves with it, so the value under
        // the mark stays, also for a value set before layout.
        y_move = y_move + h / 2 - oldH / 2;
        y_up = y_move;
    }

    public float getValue() {
        return valueOut;
    }

    /**
     * One thirtieth of the display's longer side, for example 64 on a 1080 by 1920 display; it
     * sets text size, tick lengths and label offsets.
     */
    private int getStartSize() {
        Display display = MainAct.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int width;
        int height;
        display.getSize(size);
        width = size.x;
        height = size.y;

        if (width <= height) return height / 30;
        else return width / 30;
    }

    /**
     * deltaTextSize is truncated toward zero, so 6.9 adds 6.
     */
    private int getTextSize() {
        return (getStartSize() + (int) deltaTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // The first drawPaint fills the whole canvas; later layers draw over it in call order.
        if (Lock) paint.setColor(Color.DKGRAY);
        else paint.setColor(colorScale);            // Цвет фона
        canvas.drawPaint(paint);                        // рисовать
        paint.setAntiAlias(true);                       // установим сглаживание
        paint.setSubpixelText(true);                    // устанавливаем флаг для более качественного текста
        paint.setAntiAlias(true);                       // AntiAlias для сглаживания
        paint.setColor(Color.WHITE);                    // цвет шрифта
        paint.setTextSize(getTextSize());                    // установка размер шрифта
        // Основные операции
        drawMark(paint, canvas);
        drawScale(paint, canvas);
        // The title strip is drawn after the scale, so its black band covers any labels in the top
        // rows.
        drawTitle(paint, canvas);
        // Alpha is pushed to the frame on each redraw, which follows every touch through
        // invalidate.
        setAlphaBtn();
    }

    /**
     * A horizontal line from x 10 to width minus 10 through the center, with a dot of radius 5,
     * marks the row whose value is valueOut.
     */
    private void drawMark(Paint myPaint, Canvas canvas) {
        int canvasHeight = getHeight();
        int canvasWidth = getWidth();
        myPaint.setColor(Color.YELLOW);          // цвет кисти
        // Картинка
        canvas.drawCircle(canvasWidth / 2, canvasHeight / 2, 5, myPaint); // круг
        canvas.drawLine(10, canvasHeight / 2, canvasWidth / 2, canvasHeight / 2, myPaint);  // слева
        canvas.drawLine(canvasWidth / 2, canvasHeight / 2, canvasWidth - 10, canvasHeight / 2, myPaint); // справа
    }

    /**
     * The row's value is computed as its label is, then compared with min and max.
     */
    private Boolean getNotGoingBeyond(int posHeight) {
        Boolean mcol = true;
        // Integer division truncates toward zero, so for rows between ticks the value is coarse,
        // but it only decides visibility at rows that are multiples of 100 px from y_move, where
        // it is exact.
        float dd = (float) ((posHeight - (int) y_move) / 10 * Math.pow(10, valueOfDivision));

        // The four conditions are mutually exclusive, so exactly one assignment applies; the
        // bounds are inclusive here.
        if (this.min != null & this.max != null) mcol = (dd >= this.min) & (dd <= this.max);
        if (this.min == null & this.max != null) mcol = dd <= this.max;
        if (this.min != null & this.max == null) mcol = (dd >= this.min);
        if (this.min == null & this.max == null) mcol = true;

        return mcol;
    }

    /**
     * The comparisons are strict, against the rows of min and max at 10 px per
     * 10^valueOfDivision. The initial false never survives, because the four branches cover every
     * null combination.
     */
    private Boolean getNotGoingBeyondMini(int posHeight) {
        Boolean mcol = false;
        // Pixels per unit: valueOfDivision 0 gives 10, -1 gives 100. With y_move 400 and min 0,
        // only rows below 400 pass.
        double px = 10 / Math.pow(10, valueOfDivision);

        if (this.min != null & this.max != null) mcol = (posHeight > ((int) y_move + (this.min * px))) & (posHeight < ((int) y_move + (this.max * px)));
        if (this.min == null & this.max != null) mcol = posHeight < ((int) y_move + (this.max * px));
        if (this.min != null & this.max == null) mcol = posHeight > ((int) y_move + (this.min * px));
        if (this.min == null & this.max == null) mcol = true;

        return mcol;
    }

    /**
     * Uses exact float equality against the row value computed from a power of ten, so a typical
     * value is marked only if the two floats match bit for bit.
     */
    private Boolean FindInTypicalValues(float value) {
        Boolean result = false;
        for (int i = 0; i < typicalValues.size(); i++) {
            if (typicalValues.get(i).value == value) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Called only at rows 10 px apart from y_move, so the truncating division loses nothing there.
     */
    private Boolean isTypicalValues(int posHeight) {
        float dd = (float) ((posHeight - (int) y_move) / 10);
        dd=(float) (dd*Math.pow(10, valueOfDivision));
        return FindInTypicalValues(dd);
    }

    /**
     * Inclusive: a row exactly at minErrorValue is colored red.
     */
    private Boolean isMinimumErrorValues(int posHeight) {
        if (minErrorValue == null) return false;
        float dd = (float) ((posHeight - (int) y_move) / 10);
        dd=(float) (dd*Math.pow(10, valueOfDivision));
        return dd<=minErrorValue;
    }

    private Boolean isMaximumErrorValues(int posHeight) {
        if (maxErrorValue == null) return false;
        float dd = (float) ((posHeight - (int) y_move) / 10);
        dd=(float) (dd*Math.pow(10, valueOfDivision));
        return dd>=maxErrorValue;
    }

    /**
     * Value 1 gives pi/4 = 0.78539..., and rounding away from zero at three places gives 0.786;
     * value 2 gives 3.142.
     */
    private double computeArea(float value){
        double result = (float)(Math.pow(value, 2)*Math.PI)/4;
        BigDecimal bd = new BigDecimal(result);
        // setScale - ограничение числа знаков после запятой
        // RoundingMode - порядок округления
        bd=bd.setScale(3, RoundingMode.UP);
        // bd.doubleValue() - получение double значения числа после округления
        result = bd.doubleValue();
        return result;
    }

    /**
     * Four passes over every pixel row from 0 to the height: left and right major ticks every 100
     * px with labels, then left and right minor ticks every 10 px. Major rows use inclusive limits
     * and minor rows strict ones. Color and stroke width are reset per tick, so red or yellow
     * marks never leak into ordinary ticks.
     */
    private void drawScale(Paint myPaint, Canvas canvas) {
        int posHeight;
        int canvasHeight = getHeight();
        int canvasWidth = getWidth();
        int startSize = getStartSize();
        myPaint.setColor(Color.WHITE);

        myPaint.setColor(colorTextScale);
        if (leftScale) {
            for (posHeight = 0; posHeight <= canvasHeight; posHeight++) {
                // Java's remainder is 0 for negative multiples too, so ticks above the zero row
                // line up the same way.
                if (getNotGoingBeyond(posHeight))
                // <editor-fold defaultstate="collapsed" desc="Scale largest big">
                    if ((posHeight - (int) y_move) % 100 == 0) {
                        if (isMinimumErrorValues(posHeight)) {
                            myPaint.setColor(Color.RED);
                            myPaint.setStrokeWidth(2);
                        } else if (isMaximumErrorValues(posHeight)) {
                            myPaint.setColor(Color.YELLOW);
                            myPaint.setStrokeWidth(2);
                        } else {
                            myPaint.setColor(Color.WHITE);
                            myPaint.setColor(colorTextScale);
                            myPaint.setStrokeWidth(1);
                        }
                        // Ticks and circles are drawn one pixel above posHeight, while the label
                        // baseline sits 0.3 text sizes below it to center the text on the tick.
                        canvas.drawLine(10 + 1 * startSize * 3 / 2, posHeight * 1 - 1, 10, posHeight * 1 - 1, myPaint);
                        myPaint.setColor(Color.WHITE);
                        myPaint.setColor(colorTextScale);

                        myPaint.setTextAlign(Paint.Align.LEFT);
                        float dd = (float) ((posHeight - (int) y_move) / 10);
                        dd=(float) (dd*Math.pow(10, valueOfDivision));
                        // Labels use String.valueOf on the float, not the title's DecimalFormat
                        // pattern, so they can show float noise such as long fractions.
                        canvas.drawText(String.valueOf(dd), 10 + startSize * 2, posHeight + startSize * 3 / 10, myPaint);
                    }
            // </editor-fold>
            }
        }
        if (rightScale) {
            for (posHeight = 0; posHeight <= canvasHeight; posHeight++) {
                if (getNotGoingBeyond(posHeight))
                // <editor-fold defaultstate="collapsed" desc="Scale largest big">
                    if ((posHeight - (int) y_move) % 100 == 0) {
                        if (isMinimumErrorValues(posHeight)) {
                            myPaint.setColor(Color.RED);
                            myPaint.setStrokeWidth(2);
                        } else if (isMaximumErrorValues(posHeight)) {
                            myPaint.setColor(Color.YELLOW);
                            myPaint.setStrokeWidth(2);
                        } else {
                            myPaint.setColor(Color.WHITE);
                            myPaint.setColor(colorTextScale);
                            myPaint.setStrokeWidth(1);
                        }
                        canvas.drawLine(canvasWidth - (10 + 1 * startSize * 3 / 2), posHeight * 1 - 1, canvasWidth - 10, posHeight * 1 - 1, myPaint);
                        myPaint.setColor(Color.WHITE);
                        myPaint.setColor(colorTextScale);

                        myPaint.setTextAlign(Paint.Align.RIGHT);
                        float dd = (float) ((posHeight - (int) y_move) / 10);
                        dd=(float) (dd*Math.pow(10, valueOfDivision));
                        // The right scale labels the same rows with the circle area of the left
                        // value, rounded up to three decimals.
                        canvas.drawText(String.valueOf(computeArea(dd)), canvasWidth - (10 + startSize * 2), posHeight + startSize * 3 / 10, myPaint);
                    }
            // </editor-fold>
            }
        }

        if (leftScale) {
            for (posHeight = 0; posHeight <= canvasHeight; posHeight++) {
                if (getNotGoingBeyondMini(posHeight))
                // <editor-fold defaultstate="collapsed" desc="Scale big">
                    if ((posHeight - (int) y_move) % 10 == 0) {
                        if (isMinimumErrorValues(posHeight)) {
                            myPaint.setColor(Color.RED);
                            myPaint.setStrokeWidth(2);
                        } else if (isMaximumErrorValues(posHeight)) {
                            myPaint.setColor(Color.YELLOW);
                            myPaint.setStrokeWidth(2);
                        } else {
                            myPaint.setColor(Color.WHITE);
                            myPaint.setColor(colorTextScale);
                            myPaint.setStrokeWidth(1);
                        }
                        // The circle at x = 2 text sizes marks a typical value on the left minor
                        // scale only.
                        if (isTypicalValues(posHeight)) canvas.drawCircle(startSize * 2, posHeight * 1 - 1, 5, myPaint); // круг
                        canvas.drawLine(10 + 1 * startSize * 7 / 10, posHeight * 1 - 1, 10, posHeight * 1 - 1, myPaint);
                    }
            // </editor-fold>
            }
        }
        if (rightScale) {
            for (posHeight = 0; posHeight <= canvasHeight; posHeight++) {
                if (getNotGoingBeyondMini(posHeight))
                // <editor-fold defaultstate="collapsed" desc="Scale big">
                    if ((posHeight - (int) y_move) % 10 == 0) {
                        if (isMinimumErrorValues(posHeight)) {
                            myPaint.setColor(Color.RED);
                            myPaint.setStrokeWidth(2);
                        } else if (isMaximumErrorValues(posHeight)) {
                            myPaint.setColor(Color.YELLOW);
                            myPaint.setStrokeWidth(2);
                        } else {
                            myPaint.setColor(Color.WHITE);
                            myPaint.setColor(colorTextScale);
                            myPaint.setStrokeWidth(1);
                        }
                        canvas.drawLine(canvasWidth - (10 + 1 * startSize * 7 / 10), posHeight * 1 - 1, canvasWidth - 10, posHeight * 1 - 1, myPaint);
                    }
            // </editor-fold>
            }
        }

    }

    /**
     * DecimalFormat uses the default locale's separator and half-even rounding, so the title can
     * show a comma.
     */
    private String getStringFromNumber(float number) {
        return new DecimalFormat(pattern).format(number);
    }

    /**
     * The strip is one text size plus 10 px high and spans the full width.
     */
    private void drawTitle(Paint myPaint, Canvas canvas) {
        Rect myRect = new Rect();
        myRect.left = 0;
        myRect.right = getWidth();    // Right не включительно
        myRect.top = 0;           // Верх
        myRect.bottom = getTextSize() + 10;       // Низ
        myPaint.setColor(Color.BLACK);
        canvas.drawRect(myRect, myPaint);
        myPaint.setTextSize(getTextSize());        // установка размер шрифта

        myPaint.setColor(Color.WHITE);
        myPaint.setTextAlign(Paint.Align.LEFT);
        // The baseline at the text size sits inside the black strip drawn above.
        canvas.drawText(param1+"="+getStringFromNumber(valueOut) + " " + title1, 5, getTextSize(), myPaint);

        myPaint.setTextAlign(Paint.Align.RIGHT);
        // The area shown here is the same figure sent to ReturnValue.
        canvas.drawText(param2+"="+getStringFromNumber((float)computeArea(valueOut)) + " " + title2, myRect.right - 5, getTextSize(), myPaint);
    }

    /**
     * Returns true only for a single-finger ACTION_MOVE while unlocked; every other case returns
     * false and relies on the view's own touch handling to keep the gesture. lvpc receives a text
     * trace of the last x_move and y_move.
     */
    public boolean SetOnTouch(LibVarParamClass lvpc, MotionEvent event) {
        boolean result = false;
        float xNew = event.getX();
        float yNew = event.getY();
        int canvasHeight = getHeight();

        // With two or more pointers, only text size changes; the scale does not move during a
        // pinch.
        if (event.getPointerCount() >= 2) {
            float dist = 0;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    delta = dist;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (event.getPointerCount() >= 2) {
                        // Distance between pointers 0 and 1 at the moment the second finger lands.
                        dist = (float) Math.sqrt(Math.pow((event.getX(0) - event.getX(1)), 2) + Math.pow((event.getY(0) - event.getY(1)), 2));
                        delta = dist;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() >= 2) {
                        dist = (float) Math.sqrt(Math.pow((event.getX(0) - event.getX(1)), 2) + Math.pow((event.getY(0) - event.getY(1)), 2));
                    }
                    break;
            }

            if ((event.getActionMasked() == MotionEvent.ACTION_MOVE) && event.getPointerCount() >= 2) {
                // Each pinch measures from its own starting distance, so sizes do not accumulate
                // across pinches. For example, 200 px growing to 250 px gives 5, and to 300 px
                // gives 10, clamped to 7.
                deltaTextSize = (dist - delta) / 10;
                if (deltaTextSize < -5) deltaTextSize = -5;
                if (deltaTextSize > 7) deltaTextSize = 7;
            }
            invalidate();
            return result;
        }

        // Одно касания
        if (event.getPointerCount() == 1) {
            // With one pointer, getAction carries no pointer index bits, so it equals the masked
            // action.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    delta = 0;
                    ya_down = yNew;
                    xa_down = xNew;
                    isDown = true;
                    // The frame's visibility follows the finger even while the scale is locked,
                    // because this switch runs before the Lock check.
                    ya_Alpha=getMyAlpha(canvasHeight, yNew);
                    break;
                case MotionEvent.ACTION_MOVE:
                    ya_move = yNew;
                    xa_move = xNew;
                    ya_Alpha=getMyAlpha(canvasHeight, yNew);
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a release starts the hide callback; a cancel leaves the frame as it is.
                    stopAlphaBtn();
                    isDown = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isDown = false;
                    break;
            }
            if (Lock) {
                invalidate();
                return result;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Offset between the finger and the resting y_move, kept fixed while dragging
                    // so the scale moves with the finger without jumping.
                    x_down = xNew - x_up;
                    y_down = yNew - y_up;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    x_move = xNew - x_down;
                    y_move = yNew - y_down;
                    result = true;
                    // Same mapping as setValue. y_move itself is not clamped, so the scale can be
                    // dragged past a limit while valueOut stays at that limit.
                    valueOut = -(float) ((y_move - (getHeight()) / 2) * (Math.pow(10, valueOfDivision))) / 10;
                    if ((min != null) && (valueOut < min)) valueOut = min;
                    if ((max != null) && (valueOut > max)) valueOut = max;
                    if (returnValue != null) returnValue.onValue(valueOut, (float) computeArea(valueOut));
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    x_up = x_move;
                    y_up = y_move;

                    // Rounding the clamped value and passing it to setValue moves y_move and y_up
                    // to its row, so the scale snaps back to the settled value; redraw is false
                    // because invalidate follows.
                    float st = LibMath.round(valueOut, decimalPlaces);
                    setValue(st,false);
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
        }

        lvpc.var = "x=" + String.valueOf(x_move) + " y=" + String.valueOf(y_move);
        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LibVarParamClass lvpc = new LibVarParamClass();
        // Other views never reach SetOnTouch because && short-circuits; a fresh lvpc is created
        // for each event.
        return v == this && SetOnTouch(lvpc, event);
    }

    /**
     * With noAlpha set this is a fixed 220. Otherwise it returns 0 in the upper half and ramps to
     * 240 at the bottom edge. For height 800 and y 600:
     * 240 - 240*(400-200)/400 = 120. A height of 0 or less gives 0.
     */
    private int getMyAlpha(float canvasHeight, float yNew) {
        int result = 0;
        if (noAlpha) return 220;
        if (canvasHeight > 0) {
            float delta = canvasHeight / 2;
            yNew=yNew-delta;
            if (yNew > 0) result = (int) (240 - (240 * (delta - yNew) / delta));
        }
        // In the upper half the shifted y is not positive, so the result is 0; with a height of 0
        // or less, y is not shifted and the result stays 0 either way.
        if (yNew <= 0) result = 0;
        return result;
    }
}
