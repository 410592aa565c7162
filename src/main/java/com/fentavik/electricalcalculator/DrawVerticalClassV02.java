/*
 * Draws a draggable vertical scale as an Android view and turns its vertical offset into a number.
 * The value under the fixed centre mark is -(y_move - height/2) * 10^valueOfDivision / 10, so each
 * 10 px is one step of 10^valueOfDivision. A one-finger drag moves y_move, clamps the value to min
 * and max, reports it through ReturnValue and snaps it through setValue on release, while a pinch
 * changes the text size. onDraw repaints everything from this shared state. A long press that
 * starts and stays on one of two corner buttons opens a list dialog that either changes the step
 * or calls LongClickExtMenu.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DrawVerticalClassV02 extends View implements View.OnTouchListener {
    /**
     * Square button image at the bottom left; a long press on it opens the step (division) dialog.
     */
    private Bitmap mBitmapMenu;

    public String param = "";
    public int Align;
    public static final int alLeft = 0;
    public static final int alRight = 1;

    /**
     * Receives valueOut each time it changes, both while dragging and from setValue.
     */
    public interface ReturnValue {
        void onValue(float parametr);
    }
    public ReturnValue returnValue;

    /**
     * Receives the index picked in the goto list. While it is null the goto button is neither
     * drawn nor hit-tested.
     */
    public interface LongClickExtMenu {
        void onValueIndex(Context context, int index);
    }
    public LongClickExtMenu longClickExtMenu;


    private TextView tvTest;

    /**
     * Offset between the finger and the resting scale position, taken on ACTION_DOWN so a new drag
     * continues from y_up instead of jumping.
     */
    private float x_down, y_down;
    /**
     * Resting scale offset after the last release or setValue; the next drag starts from it.
     */
    private float x_up, y_up;
    /**
     * Raw touch coordinates, used only for the button hit tests and the button fade.
     */
    private float xa_down, ya_down;
    /**
     * Current scale offset in pixels: the row where the value 0 would lie. Every scale row and
     * valueOut derive from y_move.
     */
    private float x_move, y_move;
    private float xa_move, ya_move;
    /**
     * Alpha (0..240) of the buttons while a finger is down, from getMyAlpha.
     */
    private int ya_Alpha;

    /**
     * Optional bounds for valueOut and for the drawn ticks. Null means unbounded on that side.
     */
    private Float max;
    private Float min;
    /**
     * Optional thresholds: rows at or below minErrorValue draw red, rows at or above maxErrorValue
     * draw yellow.
     */
    private Float maxErrorValue;
    private Float minErrorValue;
    /**
     * Division index chosen in the menu dialog. valueOfDivision is this minus 2 and is the power
     * of ten of one 10 px step.
     */
    private int valueDivision = 2;
    private int valueOfDivision = 0;
    /**
     * DecimalFormat pattern for the value shown in the title strip. The scale labels use
     * String.valueOf instead.
     */
    private String pattern = "##0.00";
    private int decimalPlaces = 0;

    public String title = "";
    private Context mineContext;

    private class TypicalValue {
        public String name;
        public float value;
        TypicalValue(String name, float value) {
            this.name = name;
            this.value = value;
        }
    }
    private class ObjGoToItem {
        public String name;
        public String title;
        ObjGoToItem(String name, String title){
            this.name = name;
            this.title = title;
        }
    }

    private ArrayList<ObjGoToItem> massGoTo;
    private ArrayList<TypicalValue> typicalValues;

    /**
     * Finger spread in pixels when the second finger went down, the reference for the pinch.
     */
    private float delta = 0;
    /**
     * Pixels added to the base text size, kept in -5..7 by the pinch handling.
     */
    private float deltaTextSize = 0;
    /**
     * When true, dragging does not move the scale and the background turns dark grey. Button
     * tracking and long presses still work.
     */
    private Boolean Lock = false;

    private Boolean isDown = false;

    private int colorScale = 0;
    private int colorTextScale = Color.WHITE;
    private Activity MainAct;

    /**
     * Current value under the centre mark. Set by drags (clamped) and by setValue.
     */
    private float valueOut;

    private Bitmap mBitmapGoto;

    public void setDeltaTextSize(float deltaTextSize) {
        this.deltaTextSize = deltaTextSize;
    }

    public float getDeltaTextSize() {
        return deltaTextSize;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setMinErrorValue(Float minErrorValue, Boolean invalidate) {
        this.minErrorValue = minErrorValue;
        if (invalidate)
            invalidate();
    }

    public void setMinErrorValue(Float minErrorValue) {
        setMinErrorValue(minErrorValue, true);
    }

    public void setMaxErrorValue(Float maxErrorValue, Boolean invalidate) {
        this.maxErrorValue = maxErrorValue;
        if (invalidate)
            invalidate();
    }

    public void setMaxErrorValue(Float maxErrorValue) {
        setMaxErrorValue(maxErrorValue, true);
    }

    /**
     * Only the first goto item's title is used as the dialog title. An empty list gives "".
     */
    private String getGoToTitle() {
        if (massGoTo.size() == 0)
            return "";
        else
            return massGoTo.get(0).title;
    }

    /**
     * Snapshot of the goto names in insertion order; the dialog index maps back to these.
     */
    private String[] getNamesGoToArray() {
        String[] mass = new String[massGoTo.size()];
        for (int i = 0; i<massGoTo.size(); i++) {
            mass[i] = massGoTo.get(i).name;
        }
        return mass;
    }

    public void addGoToItem(String name, String tilte) {
        massGoTo.add(new ObjGoToItem(name, tilte));
    }

    /**
     * Out-of-range indexes give "" instead of throwing. A negative index would still reach
     * ArrayList.get.
     */
    public String getGoToName(int index) {
        if (index < massGoTo.size())
            return massGoTo.get(index).name;
        else
            return "";
    }

    public void clearGoToItems() {
        massGoTo.clear();
    }

    public void addTypicalValue(String name, float value) {
        typicalValues.add(new TypicalValue(name, value));
    }

    public void addTypicalValue(float value) {
        addTypicalValue("",value);
    }

    public void addTypicalValues(ArrayList<Float> values) {
        for (int i=0; i<values.size(); i++) {
            addTypicalValue(values.get(i));
        }
    }

    /**
     * Past the end, 0 is returned, the same as a typical value of 0.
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

    public void setLock(Boolean lock) {
        Lock = lock;
    }

    public void setColorScale(int colorScale) {
        this.colorScale = colorScale;
    }

    public void setColorTextScale(int colorTextScale) {
        this.colorTextScale = colorTextScale;
    }

    public int getDivision() {
        return valueDivision;
    }

    public void setDivision(int division) {
        setDivision(division,false);
    }

    /**
     * Maps the division index to the step, the title pattern and the decimal places passed to
     * LibMath.round. For example, division 1 gives valueOfDivision -1 (step 0.1), pattern "##0.00"
     * and one decimal place. Indexes outside 0..3 keep "##0.00" and 2 places, with step
     * 10^(division-2). With redraw, the current value is rounded to the new places and re-placed,
     * so the scale re-spaces around it.
     */
    public void setDivision(int division, Boolean redraw) {
        valueDivision = division;
        valueOfDivision = valueDivision - 2; //-2-0.01, -1-0.1, 0-1, 1-10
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
            decimalPlaces = -1;
        }
        if (redraw) {
            setValue(LibMath.round(valueOut,decimalPlaces),true);
        }
    }

    public void setValue(float parametr) {
        setValue(parametr, true);
    }

    /**
     * Inverts the value formula to place the scale, then recomputes valueOut from y_move so the
     * stored value matches the drawn position. With valueOfDivision 0 and height 800, parametr 5
     * gives y_move = -50 + 400 = 350, and valueOut = -(350-400)/10 = 5. Setting y_up too makes the
     * next drag start here. Before layout the height is 0, and onSizeChanged later shifts y_move
     * by half the new height.
     */
    public void setValue(float parametr, Boolean redraw) {
        y_move = -(float) (parametr*10f/Math.pow(10,valueOfDivision)) + getHeight()/2;
        y_up = y_move;
        valueOut = -(float) ((y_move-getHeight()/2) * Math.pow(10,valueOfDivision))/10f;
        if (returnValue != null) {
            returnValue.onValue(valueOut);
        }
        if (redraw) {
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The middle moves by half the change in height; the scale moves with it, so the value
        // under the mark stays, also for a value set before layout.
        y_move = y_move + h/2 - oldH/2;
        y_up = y_move;
    }

    public float getValue() {
        return valueOut;
    }

    /**
     * Fade for the buttons: 0 in the top half of the view, rising linearly to 240 at the bottom.
     * With Bottom 800 and pos 600: middle 400, pos2 200, alpha = 240 - 200*240/400 = 120. At or
     * above the middle, pos2 <= 0 leaves 0.
     */
    private int getMyAlpha(float Bottom, float pos) {
        int alpha = 0;
        if (Bottom > 0) {
            float middle = Bottom / 2;

            float pos2 = pos - middle;
            if (pos2 > 0) {
                alpha = (int) (240 - (middle - pos2) * 240 / middle);
            }
        }
        alpha = pos > 0 ? alpha : 0;
        return alpha;
    }

    /**
     * Base size for text and buttons: the longer display side divided by 30, so it does not change
     * with orientation. A 1920x1080 display gives 64. It needs MainAct, so the constructor sets
     * MainAct before its first use.
     */
    private int getStartSize() {
        WindowManager wm = MainAct.getWindowManager();
        Display d = wm.getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);

        int y = size.y;
        int x = size.x;

        if (x < y) {
            x = y;
        }

        return x / 30;
    }

    private int getTextSize() {
        return getStartSize() + (int)deltaTextSize;
    }

    /**
     * Drawing order matters: the title strip covers the top labels and the buttons are drawn last,
     * on top of everything.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Рисуем на холсте с помощью кисти p.
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        if (Lock) {
            p.setColor(Color.DKGRAY);
        } else {
            p.setColor(colorScale);
        }
        canvas.drawPaint(p);

        p.setAntiAlias(true);
        p.setSubpixelText(true);
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        p.setTextSize(getTextSize());

        drawMark(p,canvas);

        drawScale(p,canvas);

        drawTitle(p,canvas);

        drawButtons(p,canvas);
    }

    private void drawMark(Paint p, Canvas canvas) {
        int hight = getHeight();
        int width = getWidth();

        p.setColor(Color.YELLOW);
        canvas.drawCircle(width/2,hight/2,5,p);
        canvas.drawLine(10, hight/2, width/2, hight/2, p);
        canvas.drawLine(width/2, hight/2, width-10, hight/2, p);
    }

    /**
     * Both buttons share one bottom row, 10 px above the bottom edge, each 2*getStartSize()
     * square. The goto button starts 10 px to the right of the menu button.
     */
    private int getLeftBitmapMenu() {
        return 10;
    }

    private int getTopBitmapMenu() {
        return getHeight() - getStartSize()*2 - 10;
    }

    private int getLeftExtMenu() {
        return getStartSize()*2 + 20;
    }

    private int getTopExtMenu() {
        return getHeight() - getStartSize()*2 - 10;
    }

    /**
     * The alpha is applied after the colour, so the bitmaps are invisible (alpha 0) when no finger
     * is down and fade in as the touch nears the bottom.
     */
    private void drawButtons(Paint p, Canvas canvas) {
        p.setColor(Color.YELLOW);
        if (isDown) {
            p.setAlpha(ya_Alpha);
        } else {
            p.setAlpha(0);
        }

        canvas.drawBitmap(mBitmapMenu,getLeftBitmapMenu(),getTopBitmapMenu(),p);


        if (longClickExtMenu!=null) {
            canvas.drawBitmap(mBitmapGoto,getLeftExtMenu(),getTopExtMenu(),p);
        }
    }

    /**
     * A hit needs both the down point and the latest move point inside the square, so a press that
     * slides off the button no longer counts at long-press time.
     */
    private Boolean getFindBitmapMenu() {
        boolean flag = false;

        int value = 2*getStartSize();
        flag = (ya_down>getTopBitmapMenu()) & (ya_down<getTopBitmapMenu() + value) & (xa_down>getLeftBitmapMenu()) & (xa_down<getLeftBitmapMenu() + value);
        flag = flag & (ya_move>getTopBitmapMenu()) & (ya_move<getTopBitmapMenu() + value) & (xa_move>getLeftBitmapMenu()) & (xa_move<getLeftBitmapMenu() + value);
        return flag;
    }

    private Boolean getFindBitmapGoto() {
        boolean flag = false;

        if (longClickExtMenu==null)
            return false;

        int value = 2*getStartSize();
        flag = (ya_down>getTopExtMenu()) & (ya_down<getTopExtMenu() + value) & (xa_down>getLeftExtMenu()) & (xa_down<getLeftExtMenu() + value);
        flag = flag & (ya_move>getTopExtMenu()) & (ya_move<getTopExtMenu() + value) & (xa_move>getLeftExtMenu()) & (xa_move<getLeftExtMenu() + value);
        return flag;
    }

    /**
     * Integer division by 10 truncates toward zero, so rows between ticks take the value of the
     * tick nearer y_move. Only whole-tick rows are drawn with it.
     */
    private Boolean getNotGoingBeyond(int pos) {
        Boolean out = false;
        // The row's value, computed as its label is, is compared with min and max.
        float pars = (float) ((pos - (int)y_move) / 10 * Math.pow(10, valueOfDivision));
        out = ((min!=null)&(max!=null)) ? ( (pars>=min) & (pars<=max) ) : true;
        out = ((min==null)&(max!=null)) ? (pars<=max) : out;
        out = ((min!=null)&(max==null)) ? (pars>=min) : out;
        out = ((min==null)&(max==null)) ? true : out;
        return out;
    }

    private Boolean getNotGoingBeyondMini(int pos) {
        Boolean out = false;

        // Short ticks must lie strictly between the rows of min and max, 10 px per
        // 10^valueOfDivision from y_move. With only one bound set, only that bound is checked.
        // With neither, every row passes.
        double px = 10 / Math.pow(10, valueOfDivision);
        out = ((min!=null)&(max!=null)) ? ( (pos>(min*px + (int)y_move)) & (pos<(max*px + (int)y_move)) ) : false;
        out = ((min==null)&(max!=null)) ? ( (pos<(max*px + (int)y_move)) ) : out;
        out = ((min!=null)&(max==null)) ? ( (pos>(min*px + (int)y_move)) ) : out;
        out = ((min==null)&(max==null)) ? true : out;

        return out;
    }

    /**
     * Exact float equality, so a typical value is marked only if it equals the row value as
     * computed in isTypicalValues.
     */
    private Boolean FindInTypicalValues(float fValue) {
        for (int i=0; i<typicalValues.size(); i++) {
            if (typicalValues.get(i).value == fValue) {
                return true;
            }
        }
        return false;
    }

    private Boolean isTypicalValues(int pos) {
        // Same value formula as the scale labels: the row's pixel distance from y_move, in whole
        // 10 px steps, times the step size.
        float fValue = (float)((float)((pos-(int)y_move)/10) * Math.pow(10,valueOfDivision));
        return FindInTypicalValues(fValue);
    }

    private Boolean isMinimumErrorValues(int pos) {
        if (minErrorValue == null)
            return false;

        float fValue = (float)((float)((pos-(int)y_move)/10) * Math.pow(10,valueOfDivision));
        return fValue <= minErrorValue;
    }

    private Boolean isMaximumErrorValues(int pos) {
        if (maxErrorValue == null)
            return false;

        float fValue = (float)((float)((pos-(int)y_move)/10) * Math.pow(10,valueOfDivision));
        return fValue >= maxErrorValue;
    }


    /**
     * Scans every pixel row and draws where the distance from y_move is a multiple of 100 px
     * (labelled long ticks, every ten steps) or 10 px (short ticks, one step). Java's % gives 0
     * for negative multiples too, so ticks above y_move appear as well. The four passes share the
     * colour rules: red for min error, yellow for max error, otherwise colorTextScale. Each pass
     * resets colour and width for every row because Paint state carries over.
     */
    private void drawScale(Paint p, Canvas canvas) {
        int hight = getHeight();
        int width = getWidth();

        int startSize = getStartSize();

        p.setColor(Color.WHITE);
        p.setColor( colorTextScale );
        p.setTextAlign(Paint.Align.LEFT);

        // lineLeft
        for (int i= 0; i<= hight; i++) {
            if ( (getNotGoingBeyond(i)) && ((i-(int)y_move)%100==0) ) {
                if (isMinimumErrorValues(i)) {
                    p.setColor(Color.RED);
                    p.setStrokeWidth(2);
                } else if (isMaximumErrorValues(i)) {
                    p.setColor(Color.YELLOW);
                    p.setStrokeWidth(2);
                } else {
                    p.setColor(Color.WHITE);
                    p.setColor( colorTextScale );
                    p.setStrokeWidth(1);
                }
                // Lines sit 1 px above the row; the label baseline is 0.3*startSize below the row
                // so the text lines up with its tick.
                canvas.drawLine(10 + (int)(startSize*1.5), i * 1f - 1, 10, i * 1f - 1, p);

                p.setColor(Color.WHITE);
                p.setColor( colorTextScale );
                p.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(String.valueOf((float)((float)((i-(int)y_move)/10) * Math.pow(10,valueOfDivision))), 10 + startSize*2, i + (int)(startSize*0.3), p);
            }
        }
        // lineRight
        p.setTextAlign(Paint.Align.RIGHT);

        for (int i= 0; i<= hight; i++) {
            if ( (getNotGoingBeyond(i)) && ((i-(int)y_move)%100==0) ) {
                if (isMinimumErrorValues(i)) {
                    p.setColor(Color.RED);
                    p.setStrokeWidth(2);
                } else if (isMaximumErrorValues(i)) {
                    p.setColor(Color.YELLOW);
                    p.setStrokeWidth(2);
                } else {
                    p.setColor(Color.WHITE);
                    p.setColor( colorTextScale );
                    p.setStrokeWidth(1);
                }
                canvas.drawLine(width - (10 + (int)(startSize*1.5)), i * 1f - 1, width - 10, i * 1f - 1, p);

                p.setColor(Color.WHITE);
                p.setColor( colorTextScale );
                p.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(String.valueOf((float)((float)((i-(int)y_move)/10) * Math.pow(10,valueOfDivision))),  width - (10+ startSize*2), i + (int)(startSize*0.3), p);
            }
        }


        //partLeft
        for (int i= 0; i<= hight; i++) {
            // Short ticks use the strict pixel bounds from getNotGoingBeyondMini, so none is drawn
            // on the exact rows of min or max.
            if ( (getNotGoingBeyondMini(i)) && ((i-(int)y_move)%10==0) ) {
                if (isMinimumErrorValues(i)) {
                    p.setColor(Color.RED);
                    p.setStrokeWidth(2);
                } else if (isMaximumErrorValues(i)) {
                    p.setColor(Color.YELLOW);
                    p.setStrokeWidth(2);
                } else {
                    p.setColor(Color.WHITE);
                    p.setColor( colorTextScale );
                    p.setStrokeWidth(1);
                }
                // Typical values get a dot of radius 5 at 2*startSize from the edge, beside the
                // short tick.
                if (isTypicalValues(i)) {
                    canvas.drawCircle(startSize*2,i*1-1f,5,p);
                }
                canvas.drawLine(10 + (int)(startSize*0.7), i * 1f - 1, 10, i * 1f - 1, p);
            }
        }
        //partRight
        for (int i= 0; i<= hight; i++) {
            if ( (getNotGoingBeyondMini(i)) && ((i-(int)y_move)%10==0) ) {
                if (isMinimumErrorValues(i)) {
                    p.setColor(Color.RED);
                    p.setStrokeWidth(2);
                } else if (isMaximumErrorValues(i)) {
                    p.setColor(Color.YELLOW);
                    p.setStrokeWidth(2);
                } else {
                    p.setColor(Color.WHITE);
                    p.setColor( colorTextScale );
                    p.setStrokeWidth(1);
                }
                if (isTypicalValues(i)) {
                    canvas.drawCircle(width-startSize*2,i*1-1f,5,p);
                }
                canvas.drawLine(width - (10 + (int)(startSize*0.7)), i * 1f - 1, width - 10, i * 1f - 1, p);
            }
        }
    }

    /**
     * A new DecimalFormat is built on each call from the current pattern, so setDivision takes
     * effect at the next draw.
     */
    private String getStringFromNumber(float value) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(value);
    }
    /**
     * Black strip 10 px taller than the text, with the text right-aligned 5 px from the edge and
     * its baseline at the text size.
     */
    private void drawTitle(Paint p, Canvas canvas) {
        Rect rec = new Rect();
        rec.left = 0;
        rec.right = getWidth();
        rec.top = 0;
        rec.bottom = getTextSize() + 10;

        p.setColor(Color.BLACK);
        canvas.drawRect(rec, p);

        p.setTextSize(getTextSize());
        p.setColor(Color.WHITE);
        p.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(param + "=" + getStringFromNumber(valueOut) + " " + title, rec.right-5 ,getTextSize(), p);
    }

    /**
     * Returns true only for an unlocked one-finger ACTION_MOVE. Down and up return false, so the
     * view's own handling, which detects the long press for the buttons, still receives them.
     */
    public boolean SetOnTouch(LibVarParamClass lvpc, MotionEvent event) {
        Boolean completed = false;
        float x, y;
        x = event.getX();
        y = event.getY();

        int hight = getHeight();



        // Pinch: the spread at ACTION_POINTER_DOWN is the reference, and each move sets
        // deltaTextSize = (current spread - reference)/10, clamped. For example, 300 px growing to
        // 380 px gives +8, clamped to 7. Each pinch starts again from its own reference rather
        // than adding to the last size.
        if (event.getPointerCount()>=2) {

            float endDelta;
            float start2Delta = 0;
            int action;

            action = event.getActionMasked();

            if (action == MotionEvent.ACTION_MOVE) {
                if (event.getPointerCount() >= 2) {
                    endDelta = (float) Math.sqrt(Math.pow(event.getX(0)-event.getX(1), 2) + Math.pow(event.getY(0)-event.getY(1),2));
                    start2Delta = endDelta;
                }
            }

            if (action == MotionEvent.ACTION_DOWN) {
                delta = 0;
            }

            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                delta = (float)Math.sqrt(Math.pow(event.getX(0)-event.getX(1), 2) + Math.pow(event.getY(0)-event.getY(1),2));

            }

            if (action == MotionEvent.ACTION_MOVE) {
                if (event.getPointerCount() >= 2) {
                    deltaTextSize = (start2Delta - delta)/10f;
                    if (deltaTextSize < -5)
                        deltaTextSize = -5;
                    if (deltaTextSize > 7)
                        deltaTextSize = 7;
                }
            }

            invalidate();

            return false;

        } else {


            // The first switch tracks the raw finger and the button fade whether or not the scale
            // is locked, so the buttons stay usable while locked.
            if (event.getPointerCount()==1) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        delta = 0;
                        ya_down = ya_move = y;
                        xa_down = xa_move = x;
                        isDown = true;
                        ya_Alpha = getMyAlpha(hight, ya_down);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        ya_move = y;
                        xa_move = x;
                        ya_Alpha = getMyAlpha(hight, ya_move);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        isDown = false;
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        isDown = false;
                        break;
                    }
                }

                if (Lock == false) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // Stores the finger-to-scale offset so y_move = y - y_down keeps the
                            // scale under the finger.
                            x_down = x - x_up;
                            y_down = y - y_up;
                            invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            x_move = x - x_down;
                            y_move = y - y_down;
                            // Only valueOut is clamped to min and max; y_move follows the finger
                            // freely. On release, setValue puts the scale back where the clamped
                            // value belongs.
                            valueOut = -(float) ((y_move - getHeight() / 2) * Math.pow(10, valueOfDivision)) / 10f;

                            if (min != null) {
                                if (valueOut < min)
                                    valueOut = min;
                            }
                            if (max != null) {
                                if (valueOut > max)
                                    valueOut = max;
                            }

                            if (returnValue != null) {
                                returnValue.onValue( valueOut );
                            }
                            invalidate();
                            completed = true;
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // On release, the value is rounded to the current decimal places and
                            // setValue re-derives y_move from it, snapping the scale to the
                            // rounded value. Passing false skips the redraw inside setValue
                            // because invalidate follows.
                            x_up = x_move;
                            y_up = y_move;
                            setValue(LibMath.round(valueOut,decimalPlaces),false);
                            invalidate();
                            break;
                        }
                    }
                } else {
                    invalidate();
                    return false;
                }
            }

        } // if (event.getPointerCount()>=2) {
        // Writes the current scale offsets into the caller's holder. onTouch passes a fresh holder
        // on each event.
        lvpc.var = "x=" + String.valueOf(x_move) + " y=" + String.valueOf(y_move);
        return completed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LibVarParamClass lvpc = new LibVarParamClass();
        if (v == this) {
            return SetOnTouch(lvpc, event);
        } else {
            return false;
        }

    }

    /**
     * activity is used for the display size and for the dialogs, and context is passed to the
     * View. MainAct must be assigned before getStartSize is called for the button images.
     */
    public DrawVerticalClassV02(Activity activity, Context context, String param, String title) {
        super(context);

        MainAct = activity;

        massGoTo = new ArrayList<ObjGoToItem>();
        massGoTo.clear();

        typicalValues = new ArrayList<TypicalValue>();
        typicalValues.clear();

        mineContext = context;

        this.param = param;
        this.title = title;

        // Menu and goto button images, squares of 2*getStartSize() as the hit tests use.
        LibDrawControlsEC01 controls = new LibDrawControlsEC01();
        controls.view = this;
        controls.heightTextSize = getStartSize();
        mBitmapMenu = controls.CreateBitmapBtn(R.drawable.textfile_handle);
        mBitmapGoto = controls.CreateBitmapBtn(R.drawable.textfile_strelka);

        setOnTouchListener(this);

        // The long press checks the button under the finger when it fires. Returning false when
        // neither button was hit leaves the press unhandled. In the menu dialog the picked index
        // is used directly as the division index for setDivision.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] massGoToNamesArray = getNamesGoToArray();

                if (getFindBitmapMenu()) {
                    LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
                        @Override
                        public void onSelectItem(int index) {
                            setDivision(index,true);
                        }
                    }, title);
                    return true;
                }

                // Goto names are taken when the long press fires, so items added while the dialog
                // is open do not affect which index is reported.
                if (getFindBitmapGoto()) {
                    LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
                        @Override
                        public void onSelectItem(int index) {
                            if (longClickExtMenu!=null)
                                longClickExtMenu.onValueIndex(getContext(),index);
                        }
                    }, getGoToTitle(), massGoToNamesArray);
                    return true;
                }

                return false;
            }
        });
    }

}
