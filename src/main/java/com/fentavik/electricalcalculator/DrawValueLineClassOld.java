/*
 * A draggable vertical scale widget for entering one number: the scale is drawn so that the row
 * under the fixed yellow centre line shows the current value, and dragging the scale up or down
 * changes that value at 10 pixels per 10^valueOfDivision units. All drawing and value reading
 * derive from the shared offset y_move, which setValue, onSizeChanged and the drag code in
 * SetOnTouch keep consistent with valueOut. Touches arrive in onTouch, which runs SetOnTouch
 * (drag, pinch-to-resize text, button fade) and passes unconsumed events to a GestureDetector
 * whose double tap opens a value entry dialog. A long click is resolved against three bottom-left
 * buttons (division menu, edit, goto) by hit-testing the recorded touch points, and each opens a
 * dialog whose result comes back through setDivision, setValue or the LongClickExtMenu listener.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DrawValueLineClassOld extends View implements View.OnTouchListener {

    /**
     * Receives the index chosen in the goto dialog; once this listener is set, the goto button is
     * drawn and can be hit.
     */
    public interface LongClickExtMenu
    {
        public void onValueIndex(Context mineContext, int index);
    }

    /**
     * Called with the new value on every setValue and on every drag step, so one drag fires it
     * many times before the value is rounded on release.
     */
    public interface ReturnValue
    {
        public void onValue(float value);
    }

    public int Align;
    public static final int alLeft=0;
    public static final int alRight=1;

    public String param="";
    public String title="";

    /**
     * The defaults match setDivision(2): valueOfDivision 0, pattern "##0.00" and 0 decimal places
     * for rounding.
     */
    private int valueDivision=2;
    private int valueOfDivision=0;

    private String pattern="##0.00";
    private int decimalPlaces=0;

    /**
     * Finger distance in pixels when a pinch starts; pinch moves measure the text size change from
     * it.
     */
    private float  delta=0;
    /**
     * Offset added to the base text size, set only by pinching and held within -5..7.
     */
    private float  deltaTextSize=0;

    /**
     * Optional bounds; null means unbounded on that side. They clamp drag results and limit which
     * scale rows are drawn.
     */
    private Float min;
    private Float max;

    private Boolean Lock=false;

    private int colorScale=0;
    private int colorTextScale=Color.WHITE;


    /**
     * Offset between the finger and the resting scale position at touch down, so the scale keeps
     * its grip point instead of jumping to the finger.
     */
    private float x_down;
    private float y_down;
    /**
     * Resting scale offset left by the last release or setValue; the next drag starts from it.
     */
    private float x_up;
    private float y_up;
    /**
     * y_move is the pixel row of value zero on the scale; valueOut and every drawn label are
     * derived from it.
     */
    private float x_move;
    private float y_move;
    /**
     * Raw touch coordinates kept even while locked; the long-click button hit tests use them
     * instead of the drag offsets.
     */
    private float xa_down;
    private float ya_down;
    private float xa_move;
    private float ya_move;
    /**
     * Alpha for the buttons, from getMyAlpha: 0 in the upper half, up to 240 near the bottom edge.
     */
    private int ya_Alpha;

    /**
     * When true, the edit button is shown and active even with no typical values.
     */
    public Boolean isEditValue=false;
    private Boolean isDown=false;
    /**
     * Optional limits for colouring ticks: rows at or below minErrorValue are red, at or above
     * maxErrorValue yellow; null turns a limit off.
     */
    private Float minErrorValue;
    private Float maxErrorValue;

    private GestureDetector gestureDetector;
    private Activity MainAct;
    private TextView tvTest;

    private Bitmap mBitmapMenu;;
    private Bitmap mBitmapEdit;
    private Bitmap mBitmapGoto;

    /**
     * Goto entries in list order; the dialog index passed to LongClickExtMenu is the position in
     * this list.
     */
    private ArrayList<ObjGoToItem> massGoTo;
    private ArrayList<LibTypes.TypicalValue> typicalValues;
    private Context mineContext;

    /**
     * Current value; only setValue and drag moves change it, and the title shows it formatted by
     * pattern.
     */
    private float valueOut;

    public ReturnValue returnValue;
    public LongClickExtMenu longClickExtMenu;

    public DrawValueLineClassOld(final Activity activity, Context context, final String param, final String title) {
        super(context);

        // Must be set before getStartSize runs below, because it reads the display size through
        // this activity.
        MainAct=activity;
        massGoTo=new ArrayList<ObjGoToItem>();
        massGoTo.clear();
        typicalValues=new ArrayList<LibTypes.TypicalValue>();
        typicalValues.clear();
        mineContext=context;

        this.param = param;
        this.title = title;

        // Button images, squares of 2*getStartSize() at the positions drawButtons uses.
        LibDrawControlsEC01 controls = new LibDrawControlsEC01();
        controls.view = this;
        controls.heightTextSize = getStartSize();
        mBitmapMenu = controls.CreateBitmapBtn(R.drawable.textfile_handle);
        mBitmapEdit = controls.CreateBitmapBtn(R.drawable.pencil);
        mBitmapGoto = controls.CreateBitmapBtn(R.drawable.textfile_strelka);

        setOnTouchListener(this);

        // A long click is matched to a button only when both the touch-down point and the latest
        // move point lie in that button's area; menu is tested first, then goto, then edit.
        setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                final String[] namesGoToArray=getNamesGoToArray();

                // The selected list index is used directly as the new division, and the current
                // value is re-rounded to the new step.
                if (getFindBitmapMenu()) {
                    LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
                        @Override
                        public void onSelectItem(int valueIndex) {
                            setDivision(valueIndex, true);
                        }
                    }, title);
                    return true;
                } else if (getFindBitmapGoto()) {
                    LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
                        @Override
                        public void onSelectItem(int valueIndex) {

                            if (longClickExtMenu!=null)
                            longClickExtMenu.onValueIndex(getContext(), valueIndex);

                        }
                    }, getGoToTitle(), namesGoToArray);
                    return true;
                } else if (getFindBitmapEdit()) {

                    // With typical values the user picks from that list, otherwise types a number;
                    // either result goes through setValue, which does not apply min or max.
                    if (((typicalValues != null) & (typicalValues.size() > 0))) {
                        SelectionOfaTypicalValue.setValues(MainAct, title, getValue(), typicalValues,
                                new SelectionOfaTypicalValue.OnSetPointLen() {
                                    @Override
                                    public void onSet(Float val) {
                                        setValue(val);
                                    }
                                });
                    } else {
                        LibDialogs_old.setNewValue(MainAct, title, getValue(), new LibDialogs_old.OnSetPointLen() {
                            @Override
                            public void onSet(Float val) {
                                setValue(val);
                            }
                        });
                    }
                    return true;
                } else
                    return false;
            }
        });

        // Created last, after the fields its double-tap handler reads.
        gestureDetector =
                setOnDoubleTap(activity);


    }

    public void setDeltaTextSize(float deltaTextSize) {
        this.deltaTextSize=deltaTextSize;
    }

    public float getDeltaTextSize() {
        return deltaTextSize;
    }

    /**
     * Takes effect on the next drag or redraw; no invalidate here, and a bound set this way cannot
     * be made null again.
     */
    public void setMin(float _min)
    {
        min=_min;
    }

    public void setMax(float _max)
    {
        max=_max;
    }

    //For example setMinErrorValue(120); Set range
    public void setMinErrorValue(Float _minErrorValue) {
        setMinErrorValue(_minErrorValue, true);
    }
    //For example setMinErrorValue(120); Set range
    public void setMinErrorValue(Float _minErrorValue, Boolean animate) {
        // Passing null removes the limit; animate false skips the redraw so several settings can
        // be changed before one invalidate.
        minErrorValue=_minErrorValue;
        if (animate)
        invalidate();
    }

    //For example setMaxErrorValue(140); Set range
    public void setMaxErrorValue(Float _maxErrorValue) {
        setMaxErrorValue(_maxErrorValue, true);
    }
    //For example setMaxErrorValue(140); Set range
    public void setMaxErrorValue(Float _maxErrorValue, Boolean animate) {
        maxErrorValue=_maxErrorValue;
        if (animate)
        invalidate();
    }

    /**
     * The double tap opens the same entry dialogs as the edit button, whether or not that button
     * is shown.
     */
    public GestureDetector setOnDoubleTap(Activity activity)
    {
        return new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                    public boolean onDoubleTap(MotionEvent e) {
                        if (((typicalValues != null) & (typicalValues.size() > 0))) {
                            SelectionOfaTypicalValue.setValues(MainAct, title, getValue(), typicalValues,
                                    new SelectionOfaTypicalValue.OnSetPointLen() {
                                        @Override
                                        public void onSet(Float val) {
                                            setValue(val);
                                        }
                                    });
                        } else {
                            LibDialogs_old.setNewValue(MainAct, title, getValue(), new LibDialogs_old.OnSetPointLen() {
                                @Override
                                public void onSet(Float val) {
                                    setValue(val);
                                }
                            });
                        }
                        return true;
                    }
                });
    }

    private void SelecTypicalValue()
    {
        // Starts SelectionOfaTypicalValue as an activity with a bare intent carrying no extras.
        Intent i = new Intent(MainAct, com.fentavik.electricalcalculator.SelectionOfaTypicalValue.class);
        MainAct.startActivity(i);
    }

    private String getGoToTitle()
    {
        // Empty list gives an empty heading; otherwise only the first item's title is used.
        if (massGoTo.size()==0)
            return "";
        else
            return massGoTo.get(0).title;
    }

    private String[] getNamesGoToArray()
    {
        String[] arr=new String[massGoTo.size()];

        for (int i=0;i<massGoTo.size();i++)
              arr[i]=massGoTo.get(i).name;

        return arr;
    }

    private class ObjGoToItem
    {
        public String name;
        public String title;

        ObjGoToItem(String _name, String _title)
        {
            name=_name;
            title=_title;
        }
    }


    public void addGoToItem(String nameValue, String titleValue)
    {
        massGoTo.add(new DrawValueLineClassOld.ObjGoToItem(nameValue, titleValue));
    }

    /**
     * Indexes at or beyond the list size return an empty string.
     */
    public String getGoToName(int index)
    {
        if (index<massGoTo.size())
            return massGoTo.get(index).name;
        else
            return "";
    }

    public void clearGoToItems()
    {
        massGoTo.clear();
    }



    //*** Преднастроечные значения
    public void addTypicalValue(String aName, float aValue) {
        typicalValues.add(new LibTypes.TypicalValue(aName, aValue));
    }

    public void addTypicalValue(float aValue) {
        addTypicalValue("", aValue);
    }

    public void addTypicalValues(ArrayList<Float> aCollection) {

        for (int i = 0; i < aCollection.size(); i++)
            addTypicalValue(aCollection.get(i));
    }

    /**
     * Indexes at or beyond the list size return 0, the same as a stored value of 0.
     */
    public float getTypicalValue(int index) {
        if (index < typicalValues.size())
            return typicalValues.get(index).value;
        else
            return 0;
    }

    public String getTypicalName(int index) {

        if (index < typicalValues.size())
            return typicalValues.get(index).name;
        else
            return "";
    }

    public void clearTypicalValues() {
        typicalValues.clear();
    }
    //*** Преднастроечные значения

    public void setLock(Boolean Lock)
    {
        this.Lock=Lock;
    }

    public void setColorScale(int colorScale)
    {
        this.colorScale=colorScale;
    }

    public void setColorTextScale(int colorTextScale)
    {
        this.colorTextScale=colorTextScale;
    }

    public int getDivision()
    {
        return valueDivision;
    }

    public void setDivision(int division)
    {
        setDivision(division, false);
    }

    /**
     * division 0, 1, 2, 3 give valueOfDivision -2, -1, 0, 1, so one 10-pixel tick is 0.01, 0.1, 1
     * or 10 units. Any other division keeps "##0.00" with 2 decimals but still scales by
     * 10^(division-2).
     */
    public void setDivision(int division, Boolean calcNewValue)
    {
        valueDivision=division;
        valueOfDivision=valueDivision-2;

        pattern="##0.00";
        decimalPlaces=2;

        if (valueOfDivision==-2) {
            pattern = "##0.000";
            decimalPlaces=2;
        }

        if (valueOfDivision==-1) {
            pattern = "##0.00";
            decimalPlaces=1;
        }

        if (valueOfDivision==0) {
            pattern = "##0.00";
            decimalPlaces=0;
        }

        if (valueOfDivision==1) {
            pattern = "##0";
            decimalPlaces=-1;
        }

        // Re-rounds the current value to the new step and moves the scale to match; the plain
        // setDivision overload leaves value and position alone.
        if (calcNewValue)
            setValue(LibMath.round(valueOut, decimalPlaces), true);
    }


    public void setValue(float _value)
    {
        setValue(_value, true);
    }
    public void setValue(float _value, Boolean invalidate)
    {
        // Inverse of the value formula. With value 5, valueOfDivision 0 and height 800: y_move =
        // -50 + 400 = 350, so value zero sits 50 px above the centre line.
        y_move=- (float)(_value * 10 / Math.pow(10, valueOfDivision)) +getHeight()/2;
        y_up=y_move;
        // Recomputed from y_move rather than copied from _value; getHeight()/2 is integer
        // division, so an odd height such as 801 uses 400 as centre.
        valueOut=-(float)((y_move-getHeight()/2) * Math.pow(10, valueOfDivision))/10;
        // No min or max check here; only the drag path clamps.
        if (returnValue!=null)
            returnValue.onValue(valueOut);
        if (invalidate)
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        super.onSizeChanged(w, h, oldW, oldH);
        // The centre line moves by half the change in height, so the scale moves with it and the
        // value under it stays, also for a value set before layout.
        y_move=y_move + h/2 - oldH/2;
        y_up=y_move;
    }

    public float getValue()
    {
        return valueOut;
    }


    private int getStartSize()
    {
        Display display = MainAct.getWindowManager().getDefaultDisplay();
        Point dispSize = new Point();
        display.getSize(dispSize);
        // A square unit from the longer screen side, e.g. 1920 px gives 64; buttons, tick lengths
        // and text size all scale from it.
        return ((Math.max(dispSize.x, dispSize.y)) / 30);
    }

    private int getTextSize()
    {
        // The float offset is truncated, so text size changes in whole steps.
        return getStartSize()+(int)deltaTextSize;
    }

    @Override
    protected void onDraw (Canvas canvas) {

        super.onDraw(canvas);

        Paint mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL); // стиль отрисовки текста

        // The whole view is filled first: dark grey while locked, else colorScale.
        if (Lock)
            mTextPaint.setColor(Color.DKGRAY);
        else {
            mTextPaint.setColor(colorScale);
        }

        canvas.drawPaint(mTextPaint); // заливаем подосновку текста
        mTextPaint.setAntiAlias(true);
        mTextPaint.setSubpixelText(true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(getTextSize());

        // Order matters: the title strip is drawn over the scale's top rows, and the buttons go
        // last so they sit on top.
        drawMark(mTextPaint, canvas);
        drawScale(mTextPaint, canvas);
        drawTitle(mTextPaint, canvas);
        drawButtons(mTextPaint, canvas);

    }

    private void drawMark(Paint paint, Canvas canvas)
    {
        int height=getHeight();
        int width=getWidth();

        paint.setColor(Color.YELLOW);

        // The fixed reading line across the centre row, where the value is read.
        float x_mark=20;
        float y_mark=height/2;

        canvas.drawCircle(x_mark, y_mark, 5, paint);
        canvas.drawLine(x_mark, y_mark, width-10, y_mark, paint);
    }

    private int getLeftBitmapMenu()
    {
        return 10;
    }
    private int getTopBitmapMenu()
    {
        // Menu button at the bottom-left, 10 px from the edges; edit sits one button height plus 5
        // px above it, goto to the right of menu.
        return getHeight() - getStartSize()*2 - 10;
    }

    private int getLeftBitmapEdit()
    {
        return 10;
    }
    private int getTopBitmapEdit()
    {
        return getHeight() - getStartSize()*4 - 15;
    }

    private int getLeftExtMenu()
    {
        return getStartSize()*2 + 20;
    }
    private int getTopExtMenu()
    {
        return getHeight() - getStartSize()*2 - 10;
    }


    private void drawButtons(Paint paint, Canvas canvas)
    {
        paint.setColor(Color.YELLOW);

            // drawBitmap uses the paint's alpha, so buttons are invisible unless a finger is down,
            // and they fade in as it nears the bottom.
            if (isDown)
                paint.setAlpha(ya_Alpha);
            else
                paint.setAlpha(0);

            canvas.drawBitmap (mBitmapMenu, getLeftBitmapMenu(), getTopBitmapMenu(), paint);

        Boolean findTypicalValues=((typicalValues!=null) & (typicalValues.size()>0));

        // Drawn under the same condition that getFindBitmapEdit checks, so a hidden edit button
        // cannot be hit.
        if (isEditValue | (findTypicalValues))
            canvas.drawBitmap (mBitmapEdit, getLeftBitmapEdit(), getTopBitmapEdit(), paint);

        if (longClickExtMenu!=null) {
                canvas.drawBitmap(mBitmapGoto, getLeftExtMenu(), getTopExtMenu(), paint);
        }


    }

    private Boolean getFindBitmapMenu()
    {
        // The hit square is 3 times the start size, larger than the 2-size bitmap, and the bounds
        // are strict.
        int sizeBitmap=getStartSize()*3;

        Boolean isDown_=(ya_down>getTopBitmapMenu()) & (ya_down<(getTopBitmapMenu()+sizeBitmap)) &
                (xa_down>getLeftBitmapMenu()) & (xa_down<(getLeftBitmapMenu()+sizeBitmap));
        Boolean isMove_=(ya_move>getTopBitmapMenu()) & (ya_move<(getTopBitmapMenu()+sizeBitmap)) &
                (xa_move>getLeftBitmapMenu()) & (xa_move<(getLeftBitmapMenu()+sizeBitmap));

        return (isMove_) & (isDown_);
    }

    private Boolean getFindBitmapEdit()
    {

        // No typical values and not editable means the edit button is absent, so it never counts
        // as hit.
        if ((typicalValues.size()==0) & (!isEditValue))
            return false;

        int sizeBitmap=getStartSize()*3;

        Boolean isDown_=(ya_down>getTopBitmapEdit()) & (ya_down<(getTopBitmapEdit()+sizeBitmap)) &
                (xa_down>getLeftBitmapEdit()) & (xa_down<(getLeftBitmapEdit()+sizeBitmap));
        Boolean isMove_=(ya_move>getTopBitmapEdit()) & (ya_move<(getTopBitmapEdit()+sizeBitmap)) &
                (xa_move>getLeftBitmapEdit()) & (xa_move<(getLeftBitmapEdit()+sizeBitmap));

        return (isMove_) & (isDown_);
    }

    private Boolean getFindBitmapGoto()
    {

        if (longClickExtMenu==null)
            return false;

        int sizeBitmap=getStartSize()*3;

        Boolean isDown_=(ya_down>getTopExtMenu()) & (ya_down<(getTopExtMenu()+sizeBitmap)) &
                (xa_down>getLeftExtMenu()) & (xa_down<(getLeftExtMenu()+sizeBitmap));
        Boolean isMove_=(ya_move>getTopExtMenu()) & (ya_move<(getTopExtMenu()+sizeBitmap)) &
                (xa_move>getLeftExtMenu()) & (xa_move<(getLeftExtMenu()+sizeBitmap));

        return (isMove_) & (isDown_);
    }

    /**
     * Exact float equality, so a dot appears only when a stored value equals the row value exactly
     * as computed here.
     */
    private Boolean FindInTypicalValues(float value)
    {
        for (int i=0;i< typicalValues.size();i++)
            if (typicalValues.get(i).value==value)
                return true;
        return false;
    }


    private Boolean isTypicalValues(int forYPosition)
    {
        // Called only for rows a multiple of 10 px from y_move, so the integer division by 10 is
        // exact there.
        float Value=(float)((forYPosition-(int)y_move)/10);

        Value=(float)(Value*Math.pow(10,valueOfDivision));

        return (FindInTypicalValues(Value));
    }



    private Boolean getNotGoingBeyond(int forYPosition)
    {

        Boolean result=true;

        // The position's value, computed as the labels are, is compared with min and max. Null
        // bounds leave the result true.
        float Value=(float)((forYPosition-(int)y_move)/10 * Math.pow(10,valueOfDivision));

        // Both bounds inclusive, unlike getNotGoingBeyondMini, so big labelled marks can land on
        // min and max themselves.
        if (((min!=null) & (max!=null)))
            result =(Value>=min) & (Value<=max);

        if (((min==null) & (max!=null)))
            result =Value<=max;

        if (((min!=null) & (max==null)))
            result =Value>=min;

        return result;
    }

    /**
     * A position passes only when it lies strictly between the rows of min and max, 10 pixels per
     * 10^valueOfDivision from y_move. With no bounds, every position passes.
     */
    private Boolean getNotGoingBeyondMini(int forYPosition)
    {

        Boolean result=false;
        // Pixels per unit. With valueOfDivision -1, px is 100, so min 2 sits 200 px below y_move.
        double px=10 / Math.pow(10, valueOfDivision);

        if (((min!=null) & (max!=null)))
            result =(forYPosition>min*px+(int)y_move) & (forYPosition<max*px+(int)y_move);
        if (((min==null) & (max!=null)))
            result =(forYPosition<max*px+(int)y_move);
        if (((min!=null) & (max==null)))
            result =(forYPosition>min*px+(int)y_move);
        if (((min==null) & (max==null)))
            result =true;

        return result;

    }

    private Boolean isMinimumErrorValues(int forYPosition)
    {
        if (minErrorValue==null)
            return false;

        // Integer division truncates toward zero; at the 10-pixel tick rows where this is used the
        // result is exact.
        float Value=(float)((forYPosition-(int)y_move)/10);

        Value=(float)(Value*Math.pow(10,valueOfDivision));

        return (Value<=minErrorValue);
    }

    private Boolean isMaximumErrorValues(int forYPosition)
    {

        if (maxErrorValue==null)
            return false;

        float Value=(float)((forYPosition-(int)y_move)/10);

        Value=(float)(Value*Math.pow(10,valueOfDivision));

        return (Value>=maxErrorValue);
    }

    private void drawScale(Paint paint, Canvas canvas)
    {
        int height=getHeight();
        int width=getWidth();

        int y_position=0;

        int Text_Offset=10;

        int size=getStartSize();

        paint.setColor(Color.WHITE);
        paint.setColor(colorTextScale);

        y_position=0;

        // Big scale marks with labels every 100 pixels
        while (y_position<=height) {

            // Big marks: every row exactly 100 px from y_move, i.e. every 10 ticks, within
            // min..max inclusive.
            if (getNotGoingBeyond(y_position)) {

                    if (((y_position-(int)y_move) % 100 == 0)) {

                        // Min error colour wins when both limits match a row; the paint is reset
                        // to the scale text colour for normal rows.
                        if (isMinimumErrorValues(y_position)) {
                            paint.setColor(Color.RED);
                            paint.setStrokeWidth(2);
                        }else if (isMaximumErrorValues(y_position)) {
                            paint.setColor(Color.YELLOW);
                            paint.setStrokeWidth(2);
                        }else {
                            paint.setColor(Color.WHITE);
                            paint.setColor(colorTextScale);
                            paint.setStrokeWidth(1);
                        }

                        // Big tick, 1.5 start sizes long, ending 10 px from the right edge, drawn
                        // one pixel above the row.
                        canvas.drawLine(width-((int)(size*1.5)+Text_Offset), 1*y_position-1,
                                width-Text_Offset, 1*y_position-1, paint);

                                paint.setColor(Color.WHITE);

                                paint.setColor(colorTextScale);

                            paint.setTextAlign(Paint.Align.RIGHT);
                            // Same formula as valueOut read at this row, so the label at the
                            // centre row equals the current value; values grow downward.
                            float Value=(float)((y_position-(int)y_move)/10);

                                Value=(float)(Value*Math.pow(10,valueOfDivision));

                            // Labels use String.valueOf, not pattern, so they show plain float
                            // text such as 10.0.
                            canvas.drawText(String.valueOf(Value),width-(size*2+Text_Offset),y_position+(int)(size*0.3), paint);
                    }
            }
            y_position++;
        }

      //   На каждый пиксель

        for (y_position=0;y_position<=height; y_position++) {

            // Small ticks: rows strictly between the min and max rows, every 10 px from y_move.
            if (getNotGoingBeyondMini(y_position)){

                if (((y_position-(int)y_move) % 10 == 0))
                {

                    if (isMinimumErrorValues(y_position)) {
                        paint.setColor(Color.RED);
                        paint.setStrokeWidth(2);
                    }else if (isMaximumErrorValues(y_position)) {
                        paint.setColor(Color.YELLOW);
                        paint.setStrokeWidth(2);
                    }else {
                        paint.setColor(Color.WHITE);
                        paint.setColor(colorTextScale);
                        paint.setStrokeWidth(1);
                    }

                    // mark typical values with a dot
                    if (isTypicalValues(y_position)){
                        // The dot sits left of the ticks, at 2 start sizes from the right edge.
                        canvas.drawCircle(width-(size*2), y_position*1-1, 5, paint);
                    }

                    // Short tick, 0.7 start sizes long, at the same right margin as the big ticks.
                    canvas.drawLine(width-((int)(size*0.7)+Text_Offset), 1*y_position-1,
                            width-Text_Offset, 1*y_position-1, paint);

                }

            }
        }
    }

    private String getStringFromNumber(float value)
    {
        // pattern is set by setDivision, e.g. "##0.000" for valueOfDivision -2.
        DecimalFormat df = new DecimalFormat(pattern);

        return df.format(value);
    }

    private void drawTitle(Paint paint, Canvas canvas)
    {
        int width=getWidth();

        Rect mark = new Rect();
        mark.left=0;
        mark.right=width;
        mark.top=0;
        // Draws a black strip at the top, 10 px taller than the text. The text is right-aligned
        // with its baseline 5 px above the strip's bottom edge.
        mark.bottom=getTextSize()+10;

        paint.setColor(Color.BLACK);

        canvas.drawRect(mark, paint);

        paint.setTextSize(getTextSize());
        paint.setColor(Color.WHITE);

        paint.setTextAlign(Paint.Align.RIGHT);
        // Right-aligned 5 px from the right edge, e.g. "U=12.50 V" when param is "U" and title is
        // "V".
        canvas.drawText(param + "=" + getStringFromNumber(valueOut) + " " + title,mark.right-5, mark.bottom-5, paint);

    }

    /**
     * Returns true only for a one-finger move that dragged the scale; every other event returns
     * false so onTouch passes it to the gesture detector.
     */
    public boolean SetOnTouch(LibVarParamClass lvpc, MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        int height=getHeight();

        boolean handled=false;

        // pinch gesture changes the text size
        if (event.getPointerCount() >= 2) {

            float distance=0;

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    delta=distance;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The distance between the first two pointers at the second finger's touch
                    // down becomes the pinch reference.
                    distance=(float)(Math.sqrt(
                            Math.pow(event.getX(0) - event.getX(1), 2) +
                                    Math.pow(event.getY(0) - event.getY(1), 2))
                    );
                    delta=distance;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() >= 2) {
                        distance=(float)(Math.sqrt(
                                Math.pow(event.getX(0) - event.getX(1), 2) +
                                        Math.pow(event.getY(0) - event.getY(1), 2))
                        );
                    }
                    if (event.getPointerCount() >= 2) {

                        // Ten pixels of spread give one text size step. A 200 px start spread to
                        // 300 px gives 10, clamped to 7. Each pinch is measured from its own
                        // start, not added to the previous result.
                        deltaTextSize=(distance-delta)/10;
                        if (deltaTextSize < -5) deltaTextSize = -5;
                        if (deltaTextSize > 7) deltaTextSize = 7;
                    }
                    break;
            }

            invalidate();
            return false;
        }

        // The first switch runs even when locked, so the buttons still fade in and long-click hit
        // tests still have their points.
        if (event.getPointerCount() == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    delta=0;
                    // Down and move points start equal so a plain long click without moving can
                    // still match a button.
                    ya_down=ya_move=event.getY();
                    xa_down=xa_move=event.getX();

                    isDown=true;
                    ya_Alpha=getMyAlpha(height, ya_down);
                    break;

                case MotionEvent.ACTION_MOVE:
                    ya_move=event.getY();
                    xa_move=event.getX();
                    ya_Alpha=getMyAlpha(height, ya_move);
                    break;

                case MotionEvent.ACTION_UP:
                    isDown=false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isDown=false;
                    break;
            }

            // Locked: only redraw for the button alpha; the scale and value stay unchanged.
            if (Lock) {
                invalidate();
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // E.g. resting y_up 400 and touch at y 500 give y_down 100; moving to 450 then
                    // makes y_move 350.
                    x_down=x-x_up;
                    y_down=y-y_up;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    x_move=x-x_down;
                    // The scale follows the finger pixel for pixel; y_move is not clamped, only
                    // valueOut is.
                    y_move=y-y_down;

                    // Continuing the example with height 800 and valueOfDivision 0: -(350 - 400) /
                    // 10 = 5, so dragging up raises the value.
                    valueOut=-(float)((y_move-getHeight()/2) * Math.pow(10, valueOfDivision))/10;
                    if (min!=null)
                        if (valueOut<min)
                            valueOut=min;
                    if (max!=null)
                        if (valueOut>max)
                            valueOut=max;
                    if (returnValue!=null)
                        returnValue.onValue(valueOut);

                    invalidate();
                    handled=true;
                    break;
                // setValue rebuilds y_move and y_up from the clamped, rounded value, so after
                // release the scale snaps back to min or max if dragged past it, and returnValue
                // gets the rounded value.
                case MotionEvent.ACTION_UP:
                    x_up=x_move;
                    y_up=y_move;
                    setValue(LibMath.round(valueOut, decimalPlaces), false);
                    invalidate();
                    break;
            }
        }
        // пишем атрибуты в переданный класс LibVarParamClass
        lvpc.var="x=" + String.valueOf(x_move)+ " y=" + String.valueOf(y_move);

        return handled;
    }


    /**
     * Zero for touches in the upper half or on the centre row, rising linearly to 240 at the
     * bottom edge. With height 800 and y 600: 240 - (400 - 200) * 240 / 400 = 120; at y 800 it is
     * 240.
     */
    private int getMyAlpha(float curHeight, float curY)
    {
        float straditPos=0;
        int reslt=0;

        if (curHeight>0) {
            straditPos = curHeight / 2;
            curY = curY - straditPos;
            if (curY > 0) {
                reslt = (int) (240f - (straditPos-curY)*240f / straditPos);
            } else
                reslt = 0;
        }else
            reslt = 0;

        if (curY<=0) reslt = 0;

        return reslt;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LibVarParamClass lvpc=new LibVarParamClass();
        // When SetOnTouch consumed a drag move the gesture detector skips it; otherwise its result
        // decides, and a false result lets the View's own touch handling run, which is what fires
        // the long-click listener.
        if (v == this) {
            if(
                SetOnTouch(lvpc, event)
            )
            return true;
            else
            return  gestureDetector.onTouchEvent(event);
        } else
            return  gestureDetector.onTouchEvent(event);
    }

}
