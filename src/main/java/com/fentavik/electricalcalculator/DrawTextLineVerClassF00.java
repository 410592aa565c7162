/*
 * Shows a vertical list of named items that the user drags up and down past a fixed mark at
 * mid-height, and turns the item under that mark into a float value. Items sit 30 px apart, and
 * the value is derived from y_move, the pixel row of item 0, so setValue, onSizeChanged and the
 * touch handler all keep y_move, y_up and valueOut in step. A drag moves the list and reports
 * clamped values through returnValue. A release or a dialog choice snaps to a whole index through
 * setValue, which reports through returnResultValue. LibDrawControls draws the overlay buttons and
 * hit-tests them for the long-click menu.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrawTextLineVerClassF00 extends View implements View.OnTouchListener {

    public static final int alLeft = 0;
    public static final int alRight = 1;
    public int Align;
    private Boolean Lock = false;
    /**
     * y_move is the pixel row where item 0 is drawn; x_move is tracked the same way but only goes
     * into the debug string.
     */
    private float x_move, y_move;
    /**
     * Offsets between the raw finger position at ACTION_DOWN and the last released position, so a
     * drag continues from where the list was left.
     */
    private float x_down, y_down;
    private float x_up, y_up;
    /**
     * Raw touch coordinates, kept even while locked, used to hit-test the buttons and draw test
     * points.
     */
    private float xa_move, ya_move;
    private float xa_down, ya_down;
    private LibDrawControls drawControls;
    private ClTimeTask timer;
    private Bitmap mBitmapMenu;
    private Context mineContext;
    /**
     * Alpha for the overlay buttons, recomputed from the finger's x on each down and move.
     */
    private int ya_Alpha;
    /**
     * Index under the middle mark as a float: fractional during a drag, whole after a release.
     */
    private float valueOut;
    /**
     * Clamp range for valueOut. max starts at 1 to match the two sample items.
     */
    private int min = 0;
    private int max = 1;
    private Boolean isDown = false;
    private Boolean noAlpha = true;
    private Activity MainAct;
    public String title = "";
    private TextView tvTest;
    ViewGroup buttonFr;
    boolean showBtn = false;
    private String pattern = "##0.00";
    private int colorScale = 0;

    // масив обьектов
    private ArrayList<ObjItem> mass;

    public DrawTextLineVerClassF00(Activity act, Context context, String title) {
        super(context);
        setDrawTextLineVerClassF00(act, context, title);
    }

    public DrawTextLineVerClassF00(Fragment frag, String title) {
        super(frag.getContext());
        setDrawTextLineVerClassF00(frag.getActivity(), frag.getContext(), title);
    }

    /**
     * Shared setup for both constructors. The text size is 14 dp converted to pixels, and the same
     * size is used for drawing and button placement.
     */
    public void setDrawTextLineVerClassF00(Activity act, Context context, String title) {

        MainAct = act;
        mineContext = context;

        drawControls = new LibDrawControls(act);
        drawControls.test = false;
        drawControls.view = this;

        drawControls.setHeightTextSize(getStartSize());
        drawControls.alignScale = Paint.Align.LEFT;

        mass = new ArrayList<ObjItem>();
        mass.clear();
        // Sample items. addTextItem appends after them unless clearTextItems runs first.
        mass.add(new ObjItem("item - 1", 1f,1f,2f ));
        mass.add(new ObjItem("item - 2", 2f,1f,2f ));

        this.title = title;

        setOnTouchListener(this);

        setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {

                // The hit tests use the down and current touch points, so the long press has to
                // start on a bitmap. Edit and goto presses only consume the event.
                if (getFindBitmapMenu()) {
                    // случилось событие от меню, показ диалога выбора
                    showDialogMenu();
                    return true;
                } else if (getFindBitmapEdit()) {
                    return true;
                } else if (getFindBitmapGoto()) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The dialog's selected position is used as the item index, so choosing the third name calls
     * setValue(2), which scrolls the list and fires returnResultValue.
     */
    private void showDialogMenu() {
        String [] sArray = getNamesArray();
        LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
            @Override
            public void onSelectItem(int selectValue) {
                setValue(selectValue);
            }
        }, title, sArray);
    }

    private void downBtn() {
        isDown = true;
        showBtn = true;
        invalidate();
    }

    /**
     * Each release cancels any pending timer and starts a new 2000 ms one. When it fires, it sets
     * showBtn from isDown, so buttons stay visible if the finger is down again.
     */
    private void upBtn() {

        isDown = false;
        if (timer != null) timer.cancel();

        // кнопки прячутся через 2 секунды после отпускания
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

    public void setButtons(int idMenu, int idEdit, int idGoto) {
        CreateBitmaps(idMenu, idEdit, idGoto);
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

    public int getStartSize() {
        return (int) LibPaint.convertDpToPixel(14, mineContext);
    }

    private String[] getNamesArray(){
        String[] arr = new String[mass.size()];
        for (int i = 0; i < mass.size(); i++) {
            arr[i] = mass.get(i).name;
        }
        return arr;
    }

    /**
     * Resets the clamp range to cover every item, e.g. with three items max becomes 2.
     */
    public void addTextItem(String name, float value, Float par1, Float par2) {
        mass.add(new ObjItem(name, value, par1, par2));
        min = 0;
        max = mass.size() - 1;
    }

    /**
     * Only indices at or past the end are caught; they return 0, "" or null. Callers must pass a
     * non-negative index.
     */
    public float getValue(int index){
        if (index < mass.size()) {
            return mass.get(index).value;
        }
        return 0;
    }
    public String getName(int index){
        if (index < mass.size()) {
            return mass.get(index).name;
        }
        return "";
    }
    public Float getPar1(int index){
        if (index < mass.size()) {
            return mass.get(index).par1;
        }
        return null;
    }
    public Float getPar2(int index){
        if (index < mass.size()) {
            return mass.get(index).par2;
        }
        return null;
    }

    /**
     * With max at 0 and no items, a drag always clamps valueOut to 0.
     */
    public void clearTextItems() {
        mass.clear();
        min = 0;
        max = 0;
    }

    public void setLock(Boolean f) {
        Lock = f;
    }
    public void setColorScale(int color) {
        colorScale = color;
    }

    public interface ReturnValue {
        void onValue(float value);
    }

    public interface LongClickValue {
        void onValue(float value);
    }

    public ReturnValue returnValue;
    public ReturnValue returnResultValue;
    public LongClickValue longClickValue;

    public void setReturnValue(ReturnValue obj) {
        returnValue = obj;
    }

    public void setReturnResultValue(ReturnValue obj) {
        returnResultValue = obj;
    }

    public void setValue(float valueIn, Boolean doInvalidate) {
        // Inverse of the valueOut formula, with 10*3 matching the 30 px item spacing. For h=400
        // and valueIn=1, y_move=170, so item 1 is drawn at 170+30=200, the middle mark. Before
        // layout, getHeight() is 0 and onSizeChanged adds the offset later.
        y_move = -valueIn * 10f * 3f + getHeight() / 2;
        y_up = y_move;
        // Recomputed from y_move rather than copied, using integer division of the height, so the
        // same formula as in a drag is reported.
        valueOut = -((y_move - getHeight() / 2) / 10) / 3;
        if (returnResultValue != null) {
            returnResultValue.onValue(valueOut);
        }
        // Passing false lets a caller set the value without a redraw.
        if (doInvalidate) {
            invalidate();
        }
    }

    public void setValue(float valueIn) {
        setValue(valueIn, true);
    }

    public float getValue(){
        return this.valueOut;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The middle mark moves by half the change in height; the items move with it, so the one
        // under the mark stays, also for a value set before layout.
        y_move = y_move + h / 2 - oldH / 2;
        // y_up follows so the next ACTION_DOWN measures its offset from the shifted list.
        y_up = y_move;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // The background is dark grey while locked, otherwise colorScale. Its default 0 is fully
        // transparent.
        if (Lock) {
            paint.setColor(Color.DKGRAY);
        } else {
            paint.setColor(colorScale);
        }
        canvas.drawPaint(paint);

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getStartSize());

        // The scale is painted first, and the buttons and test points go on top of it.
        drawScale(paint, canvas);

        // отладочные линии-координаты
        drawTestButtons(paint, canvas);

        // рисуем кнопки
        drawButtons(paint, canvas);

        // нарисуем тестовые ориентиры
        drawTestPoint(paint, canvas);

    }

    private int getLeftBitmapMenu() {
       return 10;
    }

    /**
     * Places the menu bitmap two text heights plus 10 px above the bottom, e.g. 400-2*42-10=306
     * for h=400 and a 42 px text size.
     */
    private int getTopBitmapMenu() {

        return getHeight() - getStartSize() * 2-10;
    }


    private void drawScale(Paint p, Canvas canvas) {
        int h = this.getHeight();
        int step = 10;
        int nextI = 0;
        // Must equal the 10*3 factor in setValue and SetOnTouch, or the item drawn at the mark
        // would differ from the reported index.
        int konst = 30;
        float textY = p.getTextSize();
        float[] pts;

        p.setColor(Color.WHITE);


        // Two strokes meeting at x=1, h/2, forming a small chevron 20 px tall that marks the
        // selection row.
        pts = new float[]{1, h / 2,
                4, h / 2 - step,
                4, h / 2 + step,
                1, h / 2};  // метка середины по высоте
        canvas.drawLines(pts, p);


        for (int i = 0; i < mass.size(); i++) {
            nextI = konst * i;
            canvas.drawCircle(11, nextI + (int) y_move, 2, p);
            p.setColor(Color.WHITE);

            String s = mass.get(i).name;
            p.setTextAlign(Paint.Align.LEFT);
            // The baseline is lowered by a quarter of the text size, so the name lines up roughly
            // with its dot.
            canvas.drawText(s, 17, nextI + (int) y_move + (textY / 4), p);

        }
    }

    /**
     * Formats with "##0.00", e.g. 2 becomes "2.00" and 0.5 becomes "0.50".
     */
    private String getStringFromNumber(float num) {
        DecimalFormat decFormat;
        decFormat = new DecimalFormat(pattern);

        return decFormat.format(num);
    }

    /**
     * Draws a 30 px black strip across the top with the formatted value followed by the title, at
     * a fixed 32 px text size.
     */
    private void drawTitle(Paint p, Canvas canvas) {

        Rect r = new Rect();
        int startY = 0;
        int endY = startY + 30;
        int startX = 0;
        int endX = this.getWidth();
        r.left = startX;
        r.right = endX;
        r.top = startY;
        r.bottom = endY;
        p.setColor(Color.BLACK);

        canvas.drawRect(r, p);

        p.setTextSize(32);
        p.setColor(Color.WHITE);
        p.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(getStringFromNumber(valueOut) + " " + title, 5, 25, p);

    }


    /**
     * With noAlpha set, the result is a constant 220. Otherwise alpha grows with x across the left
     * half, e.g. w=400 and x=100 give 100*240/200=120. x at or below 0, or w at or below 0, gives
     * 0.
     */
    private int getMyAlpha(float w, float x) {
        int res = 0;
        if (noAlpha) {
            res = 220;
        } else {

            if (w > 0) {
                if (x > 0) {
                    res = (int) (x * 240 / (w / 2));
                } else {
                    res = 0;
                }
            } else {
                return 0;
            }
            if (res < 0) res = 0;
        }
        return res;
    }

    /**
     * The first switch always tracks the raw touch and shows or hides the buttons, even while
     * locked. The second switch moves the list only when unlocked.
     */
    public boolean SetOnTouch(LibVarParamClass lvpc, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean res = false;
        int w = this.getWidth();


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xa_down = xa_move = x;
                ya_down = ya_move = y;

                downBtn();
                ya_Alpha = getMyAlpha(w, x);
                break;

            case MotionEvent.ACTION_UP:

                upBtn();

                break;

            case MotionEvent.ACTION_CANCEL:
                upBtn();
                break;
            case MotionEvent.ACTION_MOVE:
                xa_move = x;
                ya_move = y;

                ya_Alpha = getMyAlpha(w, x);
                break;
        }
        // Locked: the redraw still shows the button state, and returning false leaves the gesture
        // unconsumed.
        if (Lock) {
            invalidate();
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x_down = x - x_up;
                y_down = y - y_up;
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL: // a parent took the gesture: it ends as a release
            case MotionEvent.ACTION_UP:
                x_up = x_move;
                y_up = y_move;
                // Snaps to the whole index given by LibMath.round. setValue rewrites y_move and
                // y_up, so the list jumps to put that item on the mark.
                setValue(LibMath.round(valueOut, 0));
                res = false;
                break;

            case MotionEvent.ACTION_MOVE:
                x_move = x - x_down;
                // y_move itself is not clamped, so the list can be dragged past either end. Only
                // the reported value is held in [min, max] until the release snaps back.
                y_move = y - y_down;
                // For h=400, y_up=200 and a 50 px upward drag, y_move=150 and valueOut=5/3≈1.67. A
                // 45 px downward drag gives -1.5, which is clamped to min.
                valueOut = -((y_move - getHeight() / 2) / 10) / 3;
                if (valueOut < min) valueOut = min;
                if (valueOut > max) valueOut = max;
                if (returnValue != null) {
                    returnValue.onValue(valueOut);
                }
                res = true;
                invalidate();
                break;
        }
        lvpc.var = "x=" + String.valueOf(x_move) + " y=" + String.valueOf(y_move);
        return res;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A new holder each call, so the debug string written into lvpc.var is not kept between
        // events.
        LibVarParamClass lvpc = new LibVarParamClass();
        if (v == this) {
            return SetOnTouch(lvpc, event);
        }
        return false;
    }

    private class ObjItem {

            public String name;
            public float value;
            public Float par1;
            public Float par2;

        ObjItem (String name, float value, Float par1, Float par2) {
                this.name = name;
                this.value = value;
                this.par1 = par1;
                this.par2 = par2;
        }
    }


}
