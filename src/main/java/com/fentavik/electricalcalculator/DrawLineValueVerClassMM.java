/*
 * A vertical ruler view for entering a number by dragging. The scale slides under a fixed yellow
 * mark at mid-height, and the value is read from how far the scale's zero row, y_move, sits from
 * that mark. Each 10 pixels is one step of 10^valueOfDivision, with a labelled tick every 100
 * pixels. The setValue variants turn a value into y_move, and touch drags move y_move and turn it
 * back through the same formula and view height. Values are stored multiplied by polarity and
 * multiplied again on the way out to returnValue, the title and the labels, while a
 * LibDrawControls instance owns the button bitmaps and their hit tests.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Registers itself as its own touch listener, so every touch goes through onTouch, which tries the
 * drag logic in SetOnTouch before the gesture detector.
 */
public class DrawLineValueVerClassMM extends View implements View.OnTouchListener {

    private Context mineContext;
    private GestureDetector gestureDetector;
    private Activity MainAct;

    /**
     * Finger distance recorded when a second pointer lands; pinch growth is measured against it.
     */
    private float delta ;
    /**
     * Pixels added to getStartSize() for text; SetOnTouch keeps it between -7 and 9.
     */
    private float deltaTextSize ;
    public int Align;
    public final static int alLeft = 0;
    public final static int alRight = 1;
    private float x_down;                // Значение по оси Х (когда было произведено нажатие)
    /**
     * Set at ACTION_DOWN to yScale minus y_up, so a drag resumes from the last released position
     * instead of jumping to the finger.
     */
    private float y_down;                // Значение по оси У (когда было произведено нажатие)
    private float x_up;                // Значение по оси Х (когда было произведено отпускание кнопки)
    private float y_up;                // Значение по оси У (когда было произведено отпускание кнопки)
    /**
     * Row in pixels where the scale's zero would be drawn; the value under the mark is -(y_move -
     * H/2) * 10^valueOfDivision / 10.
     */
    private float y_move;            // Движение по вертикали
    private float x_move;            // Движение по горизонтали
    /**
     * Power of ten for one 10-pixel step: -1 gives 0.1 per step and 1.0 per labelled tick;
     * setDivision sets it to the dialog choice minus 3.
     */
    private int valueOfDivision = 0;
    /**
     * Lower bound setDivision applies; it is public, so a caller can raise it.
     */
    public int valueMinOfDivision = -3;

    private Bitmap mBitmapMenu;
    private Bitmap mBitmapEdit;

    public String captionExtMenu = ""; // Заголовок внешнего меню
    public String caption = "";        // Заголовок шкалы (короткий)
    public String captionLong = "";    // Заголовок шкалы (длинный)
    public String UnitOfMeasure = "";    // Единица измерения

    /**
     * Kept in internal, polarity-multiplied form; null means no final-value dot is drawn.
     */
    private Double fixValue;
    /**
     * Drag limits in displayed units, compared with polarity * valueOut; null leaves that side
     * open.
     */
    private Double minimum;
    private Double maximum;
    /**
     * Ticks whose displayed value is at or below this turn red, and at or above maxErrorValue turn
     * yellow; null disables each check.
     */
    private Double minErrorValue;
    private Double maxErrorValue;

    /**
     * DecimalFormat pattern that goes with decimalPlaces; setDivision sets both together and
     * getStringFromNumber uses both.
     */
    public String pattern = "##0";
    /**
     * Places for LibMath.round; negative for valueOfDivision 1 and 2, so values round to tens and
     * hundreds.
     */
    private int decimalPlaces = 0;

    /**
     * Pending hide of the buttons; upBtn cancels the previous one before starting another.
     */
    private ClTimeTask timer;

    private boolean ErrorV = false;  // Передаём из вне
    private Boolean Lock = false;    // Передаём из вне признак,что шкала заблокирована

    private int colorScale = 0;   // Передаём цвет шкалы
    private int colorLock = Color.DKGRAY;    // Передаём цвет, когда шкала заблокирована
    private int colorErrorV = 0;    // Передаём цвет, когда ошибочное значение
    /**
     * Current value in internal form; getValue returns it as is, while callbacks and the title get
     * polarity * valueOut.
     */
    private double valueOut;         // Значение которое надо вернуть
    /**
     * With -1 the displayed value grows upward on screen, and a value given to setValue is stored
     * negated.
     */
    private Double polarity = -1.0; // Множитель полярности значения

    /**
     * Lower limit for returnHeight reports when the finger leaves the view downward; 0 turns those
     * reports off.
     */
    private int maxHeight;

    public interface ReturnValue {
        public void onValue(double value);
    }

    public interface ReturnHeight {
        public void onValue(int value);
    }

    public interface OnMove {
        public void onValue(float x, float y);
    }

    /**
     * Receives the displayed value after setValue, each drag move and release; null is allowed.
     */
    public ReturnValue returnValue;
    public ReturnHeight returnHeight;

    public OnMove onMove; // Возвразщаем Х-Y

    private Boolean isDown = false;
    private Boolean isEditValue = true;
    private Boolean isTitle = true;

    private Paint.Align alignScale =  (Paint.Align.LEFT);
    private int colorTextScale = -1;

    /**
     * MyArrayList is an inner class, so these lists can only be created through an instance of
     * this view.
     */
    private MyArrayList<ObjGoToItem> massGoTo;
    private MyArrayList<TypicalValue> typicalValues;

    /**
     * Alpha passed to drawControls.drawButtons, computed by getMyAlpha from the touch row.
     */
    private int ya_Alpha;
    private float ya_move;
    private float xa_move;
    /**
     * Raw touch coordinates kept for the button hit tests and the test point; unlike y_down they
     * carry no offset.
     */
    private float ya_down;
    private float xa_down;

    /**
     * Buttons stay shown while pressed and for two seconds after release, through upBtn.
     */
    boolean showBtn = false;

    public interface LongClickExtMenu {
        public void onValueIndex(Context Act, int index);
    }

    private TextView tvTest;

    private boolean test = true;
    private LibDrawControls drawControls;

    /**
     * Shared constructor body. drawControls has to exist before CreateBitmaps, which builds the
     * bitmaps through it, and the bitmaps are handed back to drawControls right after. The
     * long-click listener only fires through the view's own touch handling, which runs when
     * onTouch returns false.
     */
    private void createDrawDrawLineValueVerClassMM(Activity Act, Context con, String capt, String UnitOfMeas) {
        MainAct = Act;
        drawControls = new LibDrawControls(Act);
        drawControls.test = false;
        drawControls.view = this;
        drawControls.setHeightTextSize(getStartSize());
        drawControls.alignScale = alignScale;
        CreateBitmaps(); // Обеспечиваем себя рисунками
        drawControls.bmMenu = mBitmapMenu;
        drawControls.bmEdit = mBitmapEdit;
        massGoTo = new MyArrayList<>();
        massGoTo.clear();
        typicalValues = new MyArrayList<>();
        typicalValues.clear();
        mineContext = con;
        caption = capt;
        UnitOfMeasure = UnitOfMeas;

        setOnTouchListener(this);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Hit-tests the menu button with the coordinates saved by SetOnTouch; a chosen
                // interval goes to setDivision with calc true, so the current value is rounded to
                // the new step and redrawn.
                if (getFindBitmapMenu()) {
                    ScaleIntervalDialog.showDialog(MainAct, new ScaleIntervalDialog.OnSelectItem() {
                        @Override
                        public void onSelectItem(int value) {
                            setDivision(value, true);
                        }
                    }, libResources.getResString(MainAct, R.string.Price_of_division));
                    return true;
                }
                // The dialog is seeded with -getValue(), which equals the displayed value while
                // polarity is -1; the result goes through setValue, which applies polarity again.
                if (getFindBitmapEdit()) {
                    LibDialogs.setNewValue(MainAct, captionLong, (float) -getValue(), new LibDialogs.OnSetPointLen() {
                        @Override
                        public void onSet(Float value) {
                            setValue(value);
                        }
                    });
                    return true;
                }
                // Returning false leaves the long click unconsumed when neither button was under
                // the finger.
                return false;
            }
        });
        // Uses the Activity overload; the Fragment overload is public and builds an equivalent
        // detector.
        gestureDetector = setOnDoubleTap(MainAct);
    }

    public DrawLineValueVerClassMM(Activity Act, Context con, String capt, String UnitOfMeas) {
        super(con);
        createDrawDrawLineValueVerClassMM(Act, con, capt, UnitOfMeas);
    }

    public DrawLineValueVerClassMM(Fragment Frag, Context con, String capt, String UnitOfMeas) {
        super(con);
        createDrawDrawLineValueVerClassMM(Frag.getActivity(), con, capt, UnitOfMeas);

    }

    public void setVisibleScale(Paint.Align alignScale_) {
        alignScale = alignScale_;
        drawControls.alignScale = alignScale_;
    }

    /**
     * Marks a press and shows the buttons at once.
     */
    private void downBtn() {
        isDown = true;
        showBtn = true;
        invalidate();
    }

    /**
     * Two seconds after release the buttons hide, unless a new press has set isDown again; only
     * the latest timer stays active.
     */
    private void upBtn() {
        isDown = false;
        if (timer != null) timer.cancel();
        timer = ClTimeTask.getTimer(new ClTimeTask.RunTime() {
            @Override
            public void runChange(Date lastTime) {
                // Copies isDown, so a press that began during the wait keeps the buttons shown.
                showBtn = isDown;
                invalidate();

            }
        }, 2000);
    }

    /**
     * Both overloads open the same value dialog on a double tap and return true, so the detector
     * reports the tap as handled.
     */
    public GestureDetector setOnDoubleTap(final Fragment Act) {
        return new GestureDetector(Act.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                LibDialogs.setNewValue(Act, captionLong, (float) -getValue(), new LibDialogs.OnSetPointLen() {
                    @Override
                    public void onSet(Float value) {
                        setValue(value);
                    }
                });
                return true;
            }
        });
    }

    public GestureDetector setOnDoubleTap(final Activity Act) {
        return new GestureDetector(Act, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                LibDialogs.setNewValue(Act, captionLong, (float) -getValue(), new LibDialogs.OnSetPointLen() {
                    @Override
                    public void onSet(Float value) {
                        setValue(value);
                    }
                });
                return true;
            }
        });
    }

    public void setTitle(Boolean Title) {
        isTitle = Title;
    }

    public void setCaption(String capt) {
        // A long caption that was filled in from the short one follows it.
        if (captionLong.equals(caption)) captionLong = capt;
        caption = capt;
        invalidate();
    }

    /**
     * y_move depends on getHeight()/2, so the stored value is re-applied to place the scale for
     * the new height; this also fires returnValue.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        setValue(valueOut, true);
    }

    public void setDivision(int Value) {
        setDivision(Value, false);
    }

    /**
     * Maps the choice to valueOfDivision = value - 3, clamped at valueMinOfDivision. Example:
     * value 2 gives -1, pattern ##0.0 and one place; value 5 gives 2, pattern ##0 and -2 places.
     * For valueOfDivision above 2 the three-place defaults stay. With calc, valueOut is rounded to
     * the new places and re-applied; it is already in internal form, so no second polarity factor
     * is applied.
     */
    public void setDivision(int value, Boolean calc) {
        valueOfDivision = value - 3;
        if (valueOfDivision < valueMinOfDivision) valueOfDivision = valueMinOfDivision;
        pattern = "##0.000";
        decimalPlaces = 3;
        if (valueOfDivision == -3) {pattern="##0.000"; decimalPlaces=3;}
        if (valueOfDivision == -2) {pattern="##0.00"; decimalPlaces=2;}
        if (valueOfDivision == -1) {pattern="##0.0"; decimalPlaces=1;}
        if (valueOfDivision == 0) {pattern="##0"; decimalPlaces=0;}
        if (valueOfDivision == 1) {pattern="##0"; decimalPlaces=-1;}
        if (valueOfDivision == 2) {pattern="##0"; decimalPlaces=-2;}
        if (calc) setValue(LibMath.round(valueOut, decimalPlaces), true);
    }

    /**
     * Title of the first go-to item, or empty when there is none.
     */
    private String getGoToTitle() {
        if (massGoTo.size() == 0) return "";
        return massGoTo.get(0).title;
    }

    private class ObjGoToItem {
        public String name;
        public String title;

        ObjGoToItem(String name_, String title_) {
            name = name_;
            title = title_;
        }
    }

    public void addGoToItem(String name_, String title_) {
        massGoTo.add(new ObjGoToItem(name_, title_));
    }

    /**
     * Only the upper bound is checked: an index at or past the size gives an empty string.
     */
    public String getGoToName(int index) {
        if (index < massGoTo.size()) {
            return massGoTo.get(index).name;
        } else
            return "";
    }

    public void clearGoToItems() {
        massGoTo.clear();
    }

    private class TypicalValue {
        public String name;
        public double value;

        TypicalValue(String name_, double value_) {
            name = name_;
            value = value_;
        }
    }

    public void addTypicalValue(String name_, double value_) {
        typicalValues.add(new TypicalValue(name_, value_));
    }

    public void addTypicalValue(double value_) {
        addTypicalValue("", value_);
    }

    /**
     * Adds each number with an empty name.
     */
    public void addTypicalValues(MyArrayList<Double> massDouble) {
        for (int i = 0; i < massDouble.size(); i++) {
            // Kept as double, as the tick values that FindInTypicalValues matches exactly.
            addTypicalValue(massDouble.get(i));
        }
    }

    /**
     * An out-of-range index gives 0, which a caller cannot tell apart from a stored 0.
     */
    public double getTypicalValue(int index) {
        if (index < typicalValues.size()) {
            return typicalValues.get(index).value;
        } else
            return 0;
    }

    public String getTypicalName(int index) {
        if (index < typicalValues.size()) {
            return typicalValues.get(index).name;
        } else
            return "";
    }

    public void clearTypicalValues() {
        typicalValues.clear();
    }

    /**
     * Non-static inner class, so code outside must create it as view.new MyArrayList<>() before
     * passing it to addTypicalValues.
     */
    public class MyArrayList<E> extends ArrayList<E> {
    }

    /**
     * Like the colour and error setters below, this does not call invalidate; the change shows on
     * the next redraw.
     */
    public void setLock(Boolean Lock_) {
        Lock = Lock_;
    }

    public void setColorScale(int Color_) {
        colorScale = Color_;
    }

    public void setColorLock(int Color_) {
        colorLock = Color_;
    }

    public void setColorErrorV(int Color_) {
        colorErrorV = Color_;
    }

    public void setErrorV(boolean ErrorV_) {
        ErrorV = ErrorV_;
    }

    public void setMaxHeight(int MaxHeight_) {
        maxHeight = MaxHeight_;
    }

    /**
     * Delegates with invalidate true, so the scale is recoloured at once.
     */
    public void setMinErrorValue(Double minErrorValue_) {
        setMinErrorValue(minErrorValue_, true);
    }

    public void setMinErrorValue(Double minErrorValue_, Boolean invalidate_) {
        minErrorValue = minErrorValue_;
        if (invalidate_) invalidate();
    }

    public void setMaxErrorValue(Double maxErrorValue_) {
        setMaxErrorValue(maxErrorValue_, true);
    }

    public void setMaxErrorValue(Double maxErrorValue_, Boolean invalidate_) {
        maxErrorValue = maxErrorValue_;
        if (invalidate_) invalidate();
    }

    /**
     * Bounds are in displayed units; they clip drags and hide ticks outside the range, and they
     * take effect without a redraw request.
     */
    public void setMin(Double Value) {
        minimum = Value;
    }

    public void setMax(Double Value) {
        maximum = Value;
    }

    /**
     * Places the scale so Value_, in internal form, sits under the mark, then reads valueOut back
     * through the same formula via float. Example: valueOfDivision 0, height 400, Value_ -5:
     * y_move = 50 + 200 = 250, valueOut = -(250 - 200) / 10 = -5. Setting y_up too makes the next
     * drag start from here; getHeight()/2 truncates for odd heights.
     */
    public void setValueControl(double Value_, Boolean draw) {
        y_move = -((float) ((Value_ * 10) / Math.pow(10, valueOfDivision))) + getHeight() / 2;
        y_up = y_move;
        valueOut = -(float) ((y_move - getHeight() / 2) * Math.pow(10, valueOfDivision)) / 10;
        if (draw) invalidate();
    }

    /**
     * Public entry in displayed units: multiplies by polarity, redraws and always reports through
     * returnValue.
     */
    public void setValue(double value_) {
        setValue(value_*polarity, true);
    }

    /**
     * value_ is already internal; callBack only controls invalidate, and returnValue fires
     * whenever it is set.
     */
    public void setValue(double value_, Boolean callBack) {
        setValueControl(value_, callBack);
        if (returnValue != null) {
            returnValue.onValue(polarity * (valueOut));
        }
    }

    /**
     * Stores the value for the marker dot found by isFixValue, turning the displayed value into
     * internal form first.
     */
    public void setFinalValue(double value) {
        setFinalValue(value*polarity,true);
    }

    public void setFinalValue(double value_, Boolean callBack) {
        setFixValueControl(value_, callBack);
    }

    public void setFixValueControl(double Value_, Boolean draw) {
        fixValue = Value_;
        if (draw) invalidate();
    }

    /**
     * Redraws with the new value; the third argument, false, skips returnValue.
     */
    public void setExternalValue(double value_) {// Не вызывает returnValue
        setValue( value_* polarity,true,false);
    }

    /**
     * Here the second argument controls invalidate and the third controls whether returnValue
     * fires.
     */
    public void setValue(double value_, Boolean callBack,Boolean draw) {
        setValueControl(value_, callBack);
        if (draw) {
            if (returnValue != null) {
                returnValue.onValue(polarity * (valueOut));
            }
        }
    }

    /**
     * Inverse of setValueControl for a dragged y_move, without its float step; it does no
     * clamping, which SetOnTouch does afterwards.
     */
    public void setValueMove() {
        valueOut = -((y_move - getHeight() / 2) * Math.pow(10, valueOfDivision)) / 10;
    }

    public double getValue() {
        return valueOut;
    }

    /**
     * Draws back to front: background, unit, centre mark, scale, title bar, then the button
     * layers, so the title covers the top ticks. A new Paint is built each frame, and the text
     * size is reset after drawUnit, which doubles it.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);

        // The error colour wins over both the lock and the normal colour. The default colorScale 0
        // has zero alpha, so drawPaint then changes nothing.
        if (Lock) {
            p.setColor(colorLock);
        } else {
            p.setColor(colorScale);
        }

        if (ErrorV) {
            p.setColor(colorErrorV);
        }

        canvas.drawPaint(p);

        p.setAntiAlias(true);
        p.setSubpixelText(true);
        p.setAntiAlias(true);

        p.setColor(Color.WHITE);
        p.setTextSize(getTextSize());


        drawUnit(p, canvas);


        p.setTextSize(getTextSize());

        drawMark(p, canvas);
        drawScale(p, canvas);
        drawTitle(p, canvas);
        drawTestButtons(p, canvas);
        drawButtons(p, canvas);
        drawTestPoint(p, canvas);

    }

    /**
     * One thirtieth of the larger screen side, e.g. 1920 by 1080 gives 64; the same rule as
     * getStartSize.
     */
    private int getHeightTextSize(){
        Display display = MainAct.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int width=0;
        int height=0;
        display.getSize(size);
        width = size.x;
        height = size.y;
        if (width>height) height=width;
        return height/30;
    }

    private void drawCaptionExtMenu(Paint p, Canvas canvas) {
        p.setTextSize(getTextSize());
        p.setColor(Color.WHITE);
        p.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(captionExtMenu, 5, 60, p);
    }

    /**
     * Yellow line across the middle row, where the value is read; the dot goes to the edge
     * opposite the labels, or to the centre.
     */
    private void drawMark(Paint p, Canvas canvas) {
        int h = getHeight();
        int w = getWidth();
        p.setColor(Color.YELLOW);
        if (alignScale == Paint.Align.RIGHT) {
            canvas.drawCircle(5, h / 2, 5, p);
            canvas.drawLine(10, h / 2, w / 2, h / 2, p);
            canvas.drawLine(w / 2, h / 2, w - 10, h / 2, p);
        }
        if (alignScale == Paint.Align.LEFT) {
            canvas.drawCircle(w - 5, h / 2, 5, p);
            canvas.drawLine(10, h / 2, w / 2, h / 2, p);
            canvas.drawLine(w / 2, h / 2, w - 10, h / 2, p);
        }
        if (alignScale == Paint.Align.CENTER) {
            canvas.drawCircle(w / 2, h / 2, 5, p);
            canvas.drawLine(10, h / 2, w / 2, h / 2, p);
            canvas.drawLine(w / 2, h / 2, w - 10, h / 2, p);
        }
    }

    private void CreateBitmaps() {
        mBitmapMenu = drawControls.CreateBitmapBtn(R.drawable.textfile_handle);
        mBitmapEdit = drawControls.CreateBitmapBtn(R.drawable.pencil);
    }

    /**
     * noAlpha is initialised true and is not assigned elsewhere in this class, so this returns
     * 200; the branch below fades with y in the upper half of the view and gives 0 elsewhere.
     */
    private int getMyAlpha(float Height_, float y) {
        if (noAlpha) return 200;
        int TitleHeight = 3;
        if (isTitle) TitleHeight = 33;
        if (y > 0) {
            if ((Height_ > 0) & (y < Height_ / 2) & (y > 0))
                return (int) (240 - (y - TitleHeight) * 240 / Height_);
            else
                return 0;
        } else
            return 0;
    }

    /**
     * Draws the unit in near-black at double text size, using r.top as the baseline three text
     * rows plus 5 pixels down; only r.left and r.top are read from the rectangle.
     */
    private void drawUnit(Paint p, Canvas canvas) {
        int W = getWidth();
        Rect r = new Rect();
        r.right = getWidth();
        r.top = getHeightTextSize() * 3 + 5;
        r.bottom = getHeightTextSize() * 4 + 5;
        if (alignScale == Paint.Align.LEFT) {
            r.left = (W - getHeightTextSize() / 5);
            p.setTextAlign(Paint.Align.RIGHT);
        }
        if (alignScale == Paint.Align.RIGHT) {
            r.left = (getHeightTextSize() / 5);
            p.setTextAlign(Paint.Align.LEFT);
        }
        if (alignScale == Paint.Align.CENTER) {
            r.left = (W / 2);
            p.setTextAlign(Paint.Align.CENTER);
        }

        p.setTextSize(2 * (getTextSize()));

        p.setColor(0xff0a0a0a);
        canvas.drawText(UnitOfMeasure, r.left, r.top, p);
    }

    private Boolean noAlpha = true;
    private void drawButtons(Paint p, Canvas canvas) {
        drawControls.drawButtons(p, canvas,showBtn,ya_Alpha);
    }

    private int getWidthButton(){
        return mBitmapMenu.getWidth();
    }

    private int getHeightButton(){
        return mBitmapMenu.getHeight();
    }

    private int getLeftBitmapMenu(){
        return 10;
    }

    private int getTopBitmapMenu(){
        return getHeight() - getHeightTextSize()*2 - 10 ;
    }


    private void drawTestButtons(Paint p, Canvas canvas){
        drawControls.drawTestButtons(p, canvas);
    }

    private void drawTestPoint(Paint p, Canvas canvas){
        drawControls.drawTestPoint(p, canvas, xa_move, ya_move, xa_down, ya_down );
    }

    private Boolean getFindBitmapMenu() {
        return drawControls.getFindBitmapMenu(ya_down, xa_down,ya_move, xa_move);
    }

    private Boolean getFindBitmapEdit() {
        return drawControls.getFindBitmapEdit(ya_down, xa_down,ya_move, xa_move);
    }

    /**
     * Range test for labelled ticks. The pixel offset is divided by 100 in integer arithmetic
     * first, so it counts major ticks, then it is scaled by 10^(valueOfDivision+1). Example:
     * offset 200, valueOfDivision 0, polarity -1 gives -20. Every row is tested, but the answer
     * only matters where the offset is a multiple of 100. With no bounds it returns true.
     */
    private Boolean getNotGoingBeyond(int y) {
        Boolean r = true;
        double b = polarity;
        Double value = b * ((y - (int) y_move) / 100) * Math.pow(10, getConvertPlaces(valueOfDivision + 1));
        if (((minimum != null) & (maximum != null)) &&
                !((value >= minimum) & (value <= maximum))) r = false;
        if (((minimum == null) & (maximum != null)) && (value > maximum)) r = false;
        if (((minimum != null) & (maximum == null)) && (value < minimum)) r = false;
        if (((minimum == null) & (maximum == null))) r = true;
        return r;
    }

    /**
     * Same test for short ticks, but the offset is multiplied before dividing by 100, so nothing
     * is truncated: offset 30 at valueOfDivision 0 gives 3 before polarity. A bound equal to the
     * value counts as inside.
     */
    private Boolean getNotGoingBeyondMini(int y) {
        Boolean r = false;
        double b = polarity;
        Double value = b * ((y - (int) y_move) * Math.pow(10, getConvertPlaces(valueOfDivision + 1)) / 100);
        if (((minimum != null) & (maximum != null)) &&
                ((value >= minimum) & (value <= maximum))) r = true;
        if (((minimum == null) & (maximum != null)) && (value <= maximum)) r = true;
        if (((minimum != null) & (maximum == null)) && (value >= minimum)) r = true;
        if (((minimum == null) & (maximum == null))) r = true;
        return r;
    }

    /**
     * Uses exact == comparison, so a stored value only matches a tick computed to the same double.
     */
    private Boolean FindInTypicalValues(double Value) {
        Boolean r = false;
        for (int i = 0; i < typicalValues.size(); i++) {
            if (typicalValues.get(i).value == Value) {
                r = true;
                break;
            }
        }
        return r;
    }

    private Boolean isTypicalValues(int y) {
        // Callers only pass rows a multiple of 10 pixels from y_move, so the integer division is
        // exact. A match needs exact double equality with a stored typical value, so a step below
        // 1 divides the count by a power of ten: 3 steps of 0.1 give 0.3, not 0.30000000000000004.
        int count = (y - (int) y_move) / 10;
        Double value = valueOfDivision < 0 ? count / Math.pow(10, -valueOfDivision) : count * Math.pow(10, valueOfDivision);
        value = polarity * value;
        return FindInTypicalValues(value);
    }

    /**
     * Adds the tick's displayed value to the internal fixValue; since setFinalValue stored the
     * value times polarity, the sum is zero at the tick equal to the final value when polarity is
     * -1. The cast to int truncates, so any sum within 0.0001 of zero counts.
     */
    private Boolean isFixValue(int y) {
        Boolean r = false;
        if (fixValue == null) return false;
        Double value = ((y - (int) y_move) / 10) * Math.pow(10, valueOfDivision);
        value = polarity * value;
        value = value + fixValue;
        r = ((int) (value * 10000) == 0);
        return r;
    }

    /**
     * Compares the tick's displayed value (count of 10-pixel steps times 10^valueOfDivision times
     * polarity) with the limit; drawScale checks this before the maximum, so red wins when both
     * hold.
     */
    private Boolean isMinimumErrorValues(int y) {
        Boolean r = false;
        if (minErrorValue == null) return r;
        Double value = ((y - (int) y_move) / 10) * Math.pow(10, valueOfDivision);
        value = value * polarity;
        if (value <= minErrorValue) r = true;
        return r;
    }

    private Boolean isMaximumErrorValues(int y) {
        Boolean r = false;
        if (maxErrorValue == null) return r;
        Double value = ((y - (int) y_move) / 10) * Math.pow(10, valueOfDivision);
        value = value * polarity;
        if (value >= maxErrorValue) r = true;
        return r;
    }

    /**
     * Base text size: the larger screen side divided by 30; pinch changes are added in
     * getTextSize.
     */
    private int getStartSize() {
        Display display = MainAct.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int width=0;
        int height=0;
        display.getSize(size);
        width = size.x;
        height = size.y;
        if (width>height) height=width;
        return height/30;
    }

    /**
     * Text size after pinching, which SetOnTouch keeps between 7 below and 9 above the base.
     */
    private int getTextSize() {
        return getStartSize()+ (int) deltaTextSize;
    }

    private void drawScale_old(Paint p, Canvas canvas) {
        int Height_ = getHeight();
        int Width_ = getWidth();
        p.setColor(Color.WHITE);

        Paint.Align i = Paint.Align.LEFT;
        if (alignScale == Paint.Align.LEFT) i = Paint.Align.LEFT;
        if (alignScale == Paint.Align.RIGHT) i = Paint.Align.RIGHT;
        if (alignScale == Paint.Align.CENTER) i = Paint.Align.CENTER;
        p.setTextAlign(i);
        for (int y = 0; y <= Height_; y++) {
            if (getNotGoingBeyond(y)) {
                if ((y - (long) y_move) % (100) == 0) {
                    // Включаем красный цвет
                    if (isMinimumErrorValues(y)) {
                        p.setColor(Color.RED);
                        p.setStrokeWidth(2);
                    } else {

                        // Включаем желтый цвет
                        if (isMaximumErrorValues(y)) {
                            p.setColor(Color.YELLOW);
                            p.setStrokeWidth(2);
                        } else {
                            p.setColor(Color.WHITE);
                            p.setStrokeWidth(1);
                        }
                    }
                    canvas.drawLine(Width_ - 50, y * 1 - 1, Width_ - 10, y * 1 - 1, p);
                    p.setColor(Color.WHITE);
                    p.setTextAlign(Paint.Align.RIGHT);

                    canvas.drawText(getStringFromNumber(polarity * (((y - (long) y_move) / 10) * Math.pow(10, valueOfDivision))), Width_ - 60, y * 1 + 0 + 10, p);
                }
            }
        }
        for (int y = 0; y <= Height_; y++) {
            if (getNotGoingBeyondMini(y)) {
                if ((y - (long) y_move) % 10 == 0) {
                    // Включаем красный цвет
                    if (isMinimumErrorValues(y)) {
                        p.setColor(Color.RED);
                        p.setStrokeWidth(2);
                    } else {
                        // Включаем желтый цвет
                        if (isMaximumErrorValues(y)) {
                            p.setColor(Color.YELLOW);
                            p.setStrokeWidth(2);
                        } else {
                            p.setColor(Color.WHITE);
                            p.setStrokeWidth(1);
                        }
                    }
                    if (isTypicalValues(y)) canvas.drawCircle(Width_ - 40, y * 1 - 1, 5, p);
                    if (isFixValue(y)) canvas.drawCircle(Width_ - 40, y * 1 - 1, 5, p);
                    // Рисуем отметки
                    canvas.drawLine(Width_ - 30, y * 1 - 1, Width_ - 10, y * 1 - 1, p);
                }
            }
        }
    }

    private void drawScale_exp(Paint p, Canvas canvas) {
        int Height_ = getHeight();
        int Width_ = getWidth();

        int S = getStartSize();

        p.setColor(Color.WHITE);
        p.setColor(colorTextScale);

        int exp = (int) (S * 1.5) + 10;   // Кронштейны
        int exp2 = S * 2 + 10;            // Цифры
        int exp4 = S * 2;                 // Точки

        Paint.Align i = Paint.Align.LEFT;
        int Visible = Width_ - exp2;
        if (alignScale == Paint.Align.LEFT) Visible = exp2;
        float Start = exp;
        float Stop = 10;
        if (alignScale == Paint.Align.RIGHT) {
            i = Paint.Align.RIGHT;
            Start = Width_ - exp;
            Stop = Width_ - 10;
        }
        p.setTextAlign(i);
        for (int y = 0; y <= Height_; y++) {
            if (getNotGoingBeyond(y)) {
                if ((y - (int) y_move) % (100) == 0) {
                    // Включаем красный цвет
                    if (isMinimumErrorValues(y)) {
                        p.setColor(Color.RED);
                        p.setStrokeWidth(2);
                    } else {
                        // Включаем желтый цвет
                        if (isMaximumErrorValues(y)) {
                            p.setColor(Color.YELLOW);
                            p.setStrokeWidth(2);
                        } else {
                            p.setColor(Color.WHITE);
                            p.setColor(colorTextScale);
                            p.setStrokeWidth(1);
                        }
                    }
                    canvas.drawLine(Start, y * 1 - 1, Stop, y * 1 - 1, p);
                    p.setColor(Color.WHITE);
                    p.setColor(colorTextScale);
                    p.setTextAlign(i);

                    String V = String.valueOf((float) ((float) ((y - (int) y_move) / 10) * Math.pow(10, valueOfDivision)));
                    canvas.drawText(V, Visible, y + 0 + (int) (0.3 * S)  , p);
                }
            }
        }

        // Положение точек типовых значений
        int Dot = exp4;
        if (alignScale == Paint.Align.LEFT) {
            Start = (int) (0.5*S)+10;
        }
        if (alignScale == Paint.Align.RIGHT) {
            Dot = Width_ - exp4;
            Start = Width_ - ((int) (0.5*S)+10);
            Stop = Width_ - 10;
        }

        for (int y = 0; y <= Height_; y++) {
            if (getNotGoingBeyondMini(y)) {
                if ((y - (int) y_move) % 10 == 0) {
                    // Включаем красный цвет
                    if (isMinimumErrorValues(y)) {
                        p.setColor(Color.RED);
                        p.setStrokeWidth(2);
                    } else {

                        // Включаем желтый цвет
                        if (isMaximumErrorValues(y)) {
                            p.setColor(Color.YELLOW);
                            p.setStrokeWidth(2);
                        } else {
                            p.setColor(Color.WHITE);
                            p.setColor(colorTextScale);
                            p.setStrokeWidth(1);
                        }
                    }
                    if (isTypicalValues(y)) canvas.drawCircle(Dot, y * 1 - 1, 5, p);
                    // Рисуем отметки
                    canvas.drawLine(Start, y * 1 - 1, Stop, y * 1 - 1 , p);
                }
            }
        }
    }

    /**
     * Walks every pixel row twice: first for labelled ticks where the offset from y_move is a
     * multiple of 100, then for short ticks every 10. Tick lines run from Start to Stop, which sit
     * at the left edge for LEFT and CENTER and at the right edge for RIGHT; CENTER mirrors each
     * line on the right. Labels go at Visible with the matching alignment.
     */
    private void drawScale(Paint p, Canvas canvas){
        int Height_ = getHeight();
        int Width_ = getWidth();

        int S = getStartSize();

        p.setColor(Color.WHITE);
        p.setColor(colorTextScale);

        // Long ticks run S+10 pixels in from the 10-pixel margin, and labels start at 1.2S+10,
        // just past their end. Example: S 64 gives LEFT ticks from x 10 to 74 and labels at 86.
        int exp = (int) (1.0 * S) + 10;   // Кронштейны
        int exp2 = (int) (1.2 * S + 10);  // Цифры

        Paint.Align i = Paint.Align.LEFT;
        float Visible = Width_ - exp2;
        if (alignScale == Paint.Align.LEFT) Visible = exp2;
        float Start = exp;
        float Stop = 10;
        if (alignScale == Paint.Align.RIGHT) {
            i = Paint.Align.RIGHT;
            Start = Width_ - exp;
            Stop = Width_ - 10;
        }
        if (alignScale == Paint.Align.CENTER) {
            i = Paint.Align.CENTER;
            Visible = Width_ / 2;
        }
        p.setTextAlign(i);
        for (int y = 0; y <= Height_; y++) {
            if (getNotGoingBeyond(y)) {
                // (long) y_move truncates toward zero, which keeps the tick grid on whole pixels;
                // Java's % keeps the sign, which still gives 0 at every multiple above and below
                // y_move.
                if ((y - (long) y_move) % (100) == 0) {
                    // Включаем красный цвет
                    if (isMinimumErrorValues(y)) {
                        p.setColor(Color.RED);
                        p.setStrokeWidth(2);
                    } else {
                        // Включаем желтый цвет
                        if (isMaximumErrorValues(y)) {
                            p.setColor(Color.YELLOW);
                            p.setStrokeWidth(2);
                        } else {
                            p.setColor(Color.WHITE);
                            p.setStrokeWidth(1);
                        }
                    }
                    canvas.drawLine(Start, y * 1 - 1, Stop, y * 1 - 1, p);
                    // По центру отметки рисуются с обеих сторон
                    if (alignScale == Paint.Align.CENTER) {
                        canvas.drawLine(Width_ - Start, y * 1 - 1, Width_ - Stop, y * 1 - 1, p);
                    }
                    // Labels are always white; the tick colour applies only to the line. The label
                    // uses the same displayed-value formula as the title: offset 100 at
                    // valueOfDivision -1 and polarity -1 reads -1.0.
                    p.setColor(Color.WHITE);
                    p.setTextAlign(i);

                    canvas.drawText(getStringFromNumber(polarity * (((y - (long) y_move) / 10) * Math.pow(10, valueOfDivision))), Visible, y + 0 + (int) (0.3 * S), p);
                }
            }
        }

        // Short ticks are 0.5S+10 long from the same margin.
        if (alignScale == Paint.Align.LEFT) {
            Start = (int) (0.5*S)+10;
            Stop = 10;
        }
        if (alignScale == Paint.Align.RIGHT) {
            Start = Width_ - ((int) (0.5*S)+10);
            Stop = Width_ - 10;
        }
        if (alignScale == Paint.Align.CENTER) {
            Start = (int) (0.5*S)+10;
            Stop = 10;
        }

        for (int y = 0; y <= Height_; y++) {
            if (getNotGoingBeyondMini(y)) {
                if ((y - (long) y_move) % 10 == 0) {
                    // Включаем красный цвет
                    if (isMinimumErrorValues(y)) {
                        p.setColor(Color.RED);
                        p.setStrokeWidth(2);
                    } else {
                        // Включаем желтый цвет
                        if (isMaximumErrorValues(y)) {
                            p.setColor(Color.YELLOW);
                            p.setStrokeWidth(2);
                        } else {
                            p.setColor(Color.WHITE);
                            p.setStrokeWidth(1);
                        }
                    }
                    // Typical-value and final-value dots share one spot 40 pixels from the right
                    // edge, whatever the alignment.
                    if (isTypicalValues(y)) canvas.drawCircle(Width_ - 40, y * 1 - 1, 5, p);
                    if (isFixValue(y)) canvas.drawCircle(Width_ - 40, y * 1 - 1, 5, p);
                    // Рисуем отметки
                    canvas.drawLine(Start, y * 1 - 1, Stop, y * 1 - 1, p);
                    if (alignScale == Paint.Align.CENTER) {
                        canvas.drawLine(Width_ - Start, y * 1 - 1, Width_ - Stop, y * 1 - 1, p);
                    }
                }
            }
        }
    }

    /**
     * Rounds with LibMath.round before formatting, so the printed digits follow that rounding and
     * not DecimalFormat's default half-even mode; for negative places the pattern ##0 prints the
     * rounded tens or hundreds.
     */
    private String getStringFromNumber(double value){
        value = LibMath.round(value, decimalPlaces);
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(value);
    }


    /**
     * Fills an empty captionLong from caption as a side effect, which lets setCaption keep the two
     * in step. Portrait shows the short caption, landscape the long one, and any other orientation
     * shows none.
     */
    private String getCaptionText(){
        if (captionLong.equals("")) captionLong = caption;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return caption;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return captionLong;
        }
        return "";
    }

    /**
     * Grey bar across the top, one text row plus 5 pixels high, holding caption=value aligned like
     * the scale; the value is polarity * valueOut, formatted like the tick labels.
     */
    private void drawTitle(Paint p, Canvas canvas) {
        if (!isTitle) return;
        Rect r = new Rect();
        r.left = 0;
        r.right = getWidth();
        r.top = 0;
        r.bottom = getHeightTextSize() + 5;
        p.setColor(0xff212121); // Тёмно-серый цвет
        p.setColor(0xff414141); // Серый цвет

        canvas.drawRect(r, p);
        p.setTextSize(getTextSize());
        p.setColor(Color.WHITE);
        double V = polarity * valueOut;
        String Value = getStringFromNumber(V);
        int Left = 0;
        if (alignScale == Paint.Align.LEFT) { p.setTextAlign(Paint.Align.LEFT); Left =5;}
        if (alignScale == Paint.Align.RIGHT) { p.setTextAlign(Paint.Align.RIGHT); Left =r.right-5;}
        if (alignScale == Paint.Align.CENTER) { p.setTextAlign(Paint.Align.CENTER); Left =r.right/2;}

        canvas.drawText(getCaptionText() + "=" + Value, Left, getHeightTextSize() - 2, p);
    }

    /**
     * Out-parameter holder: SetOnTouch writes the latest x_move and y_move into var.
     */
    public class LibVarParamClass {
        String var ="";
        LibVarParamClass() {
            var="";
        }
    }

    /**
     * With two or more pointers it only resizes text and returns false. Otherwise it records raw
     * touch points for the buttons and, unless locked, drags the scale: the value follows the
     * finger and is clamped and reported on each move, then rounded and re-placed on release.
     * Returns true only for a drag move.
     */
    public boolean SetOnTouch(LibVarParamClass lvpc,MotionEvent event){
        Boolean result = false;
        int H = getHeight();

        if (event.getPointerCount() >=2) {
            float scale = 0.0f;
            int action = event.getActionMasked();

            if (action  == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
                float newDis = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) +
                        Math.pow(event.getY(0) - event.getY(1), 2));

                scale = newDis;
            }
            if (action  == MotionEvent.ACTION_DOWN) {
                delta = scale;
            }

            // The finger distance when the second pointer lands is the pinch baseline; each 10
            // pixels of change in distance changes the text size by 1, within -7 to 9.
            if (action  == MotionEvent.ACTION_POINTER_DOWN) {
                scale = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) +
                        Math.pow(event.getY(0) - event.getY(1), 2));
                delta = scale;
            }

            if (action  == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
                deltaTextSize=(scale-delta)/10;
                if (deltaTextSize < -7) deltaTextSize = -7;
                if (deltaTextSize > 9) deltaTextSize = 9;
            }

            invalidate();
            // False lets the event reach the gesture detector and the view's own handling.
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        float yScale = y;
        // In the bottom and top quarters finger motion counts one fifth, giving finer control near
        // the edges. Example: height 800, y 700 gives yScale 600 + 100/5 = 620; y 100 gives 200 -
        // 20 = 180. H*3/4 uses integer arithmetic.
        float btnY = H*3/4;
        if (y>btnY){
            float dLeft = (y-btnY)/5;
            yScale = btnY + dLeft;
        }
        float btnUpY = H*1/4;
        if (y<btnUpY){
            float dLeft = (y-btnUpY)/5;
            yScale =  btnUpY + dLeft;
        }

        // Анимируем кнопки
        switch (event.getAction()) {
            // The button state is updated even when locked, because long click and double tap
            // still reach the view then. getAction() is not masked, so this switch reacts to
            // single-pointer events only.
            case MotionEvent.ACTION_DOWN:
                ya_down = y;
                xa_down = x;
                ya_move = y;
                xa_move = x;
                this.downBtn();
                // Alpha comes from the damped yScale, not the raw y.
                ya_Alpha = getMyAlpha(H,yScale);
                break;

            case MotionEvent.ACTION_MOVE:
                ya_move = y;
                xa_move = x;
                ya_Alpha = getMyAlpha(H,yScale);
                break;

            case MotionEvent.ACTION_UP:
                this.upBtn();
                break;
            case MotionEvent.ACTION_CANCEL:
                this.upBtn();
                break;
        }

        // Потом возвращаем модифицированный "y", что выразится в движении шкалы
        if (Lock) {
            // Locked: the scale does not move, and returning false still lets double tap and long
            // click through.
            invalidate();
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the finger position relative to the last release, so a new drag continues
                // from where the scale stopped; x is tracked the same way, though only y sets the
                // value.
                x_down = x - x_up;
                y_down = yScale - y_up;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                x_move = x - x_down;
                // Example: released at y_up 250 and pressed at yScale 300 gives y_down 50; moving
                // to 320 gives y_move 270, 20 pixels or two steps further.
                y_move = yScale - y_down;
                setValueMove();
                // Clamping works in displayed units and changes only valueOut; y_move keeps
                // following the finger, and the release step re-places the scale at the clamped
                // value.
                if (minimum!=null)
                    if (polarity*valueOut < minimum) valueOut = polarity*minimum;
                if (maximum!=null)
                    if (polarity*valueOut > maximum) valueOut = polarity*maximum;
                if (returnValue != null) { returnValue.onValue(polarity*(valueOut) ); }
                invalidate();
                result = true;
                break;

            case MotionEvent.ACTION_CANCEL: // a parent took the gesture: it ends as a release
            case MotionEvent.ACTION_UP:
                // Saves the drag position, then rounds valueOut and re-applies it with invalidate
                // off; setValueControl moves y_move and y_up to the snapped spot, and returnValue
                // reports the rounded value.
                x_up = x_move;
                y_up = y_move;
                result = false;
                setValue(LibMath.round(valueOut, decimalPlaces),result);
                invalidate();
                break;
        }
        lvpc.var="x="+String.valueOf(x_move)+" y="+String.valueOf(y_move) ;
        return result;
    }

    /**
     * Reports raw coordinates to onMove first, and a finger dragged below the view but above
     * maxHeight through returnHeight. A drag move handled by SetOnTouch is consumed; every other
     * event goes to the gesture detector, whose result decides whether the view's own handling,
     * including long click, still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LibVarParamClass lvpc = new LibVarParamClass();
        boolean result = false;
        if (v==this) {
            int H = getHeight();
            float x = event.getX();
            float y = event.getY();
            if (onMove!=null) onMove.onValue(x, y);
            if (y>H){

                if ((maxHeight!=0) & (y<maxHeight))
                    if (returnHeight!=null) returnHeight.onValue(((int) y));
            }
            result = SetOnTouch(lvpc, event);
            if (result) return true;
            return gestureDetector.onTouchEvent(event);
        }
        else {
            return gestureDetector.onTouchEvent(event);
        }
    }

    private int getConvertPlaces(int value) {
        return value;
    }
}
