/*
 * Draws a horizontal scale of named items that the user drags sideways to pick one, and reports
 * the pick as a float item index. The offset x_move places item k at x_move + 100*k pixels. onDraw
 * fills the background, draws a fixed centre mark and the ticks with their names, then lets
 * LibDrawControls paint its buttons. SetOnTouch shifts x_move during a drag and reports the
 * clamped value through returnValue on each move. On release setValue snaps to the nearest item
 * and reports it through returnResultValue; a long press on the menu button opens a list dialog of
 * the item names.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrawTextLineHorClassF00
        extends View
        implements
        View.OnTouchListener {

    // region - 00 - TextLineHorClass

    // region - 00 - variables

    public interface ReturnValue {
        void onValue(float count);
    }

    public interface LongClickValue {
        void onValue(float count);
    }

    /**
     * One scale entry: name is drawn above its major tick and listed in the dialog; value, par1
     * and par2 are only handed back by the index getters.
     */
    private class ObjItem {
        public String name;
        public float value;
        public Float par1,par2;

        ObjItem(String name, float value,Float par1,Float par2) {
            this.name = name;
            this.value = value;
            this.par1 = par1;
            this.par2 = par2;
        }
    }

    private Activity MainAct;
    private Context mineContext;
    /**
     * Items in scale order, so list index k is the item drawn at scale position k, and min and max
     * are indices into this list.
     */
    private ArrayList<ObjItem> mass;
    public String title = "";
    private String pattern = "##0.00";

    ViewGroup buttonFr;
    public ReturnValue returnValue;
    public ReturnValue returnResultValue;

    public LongClickValue longClickValue;

    private LibDrawControls drawControls;

    /**
     * x_down holds the touch x minus the resting offset x_up, not the raw touch position, so
     * x_move = touch x - x_down carries the scale on from where it last stopped; the y fields
     * mirror this but only feed the lvpc text.
     */
    private float x_down, x_move, x_up;
    /**
     * Raw touch coordinates, updated even when locked, used to hit-test the LibDrawControls
     * buttons and to draw its test point.
     */
    private float xa_down, xa_move;
    private float y_down, y_move, y_up;
    private float ya_down, ya_move;
    /**
     * Set by getMyAlpha on each down and move; passed to drawButtons and divided by 256 for
     * buttonFr.
     */
    private int ya_Alpha;

    /**
     * First and last item index that the scale draws and a drag is clamped to; max starts at 1 to
     * match the two seeded items.
     */
    private int min = 0;
    private int max = 1;
    /**
     * When true, onDraw fills the view dark grey and SetOnTouch returns before scrolling, though
     * the button state still follows touches.
     */
    private Boolean Lock = false;
    private int colorScale = Color.TRANSPARENT;
    /**
     * Current position in item units: fractional during a drag, such as 2.6, and whole after
     * release.
     */
    private float valueOut;

    /**
     * True from a press to its release; the hide task in upBtn copies it into showBtn, so a new
     * press keeps the buttons shown.
     */
    private Boolean isDown = false;
    private Boolean noAlpha = true;

    boolean showBtn = false;

    public static final int alLeft = 0;
    public static final int alRight = 1;

    public int Align;

    /**
     * upBtn cancels whatever task this holds before scheduling its own.
     */
    private ClTimeTask timer;

    private TextView tvTest;

    // endregion

    // region - 00 - constructor

    public DrawTextLineHorClassF00(Activity act, Context context,String title) {
        super(context);
        MainAct = act;
        mineContext = context;
        drawControls = new LibDrawControls(act);
        drawControls.test = false;
        drawControls.view = this;
        // The buttons get the same text size that onDraw gives the scale labels, both from
        // getStartSize.
        drawControls.setHeightTextSize(getStartSize());
        drawControls.alignScale = Paint.Align.LEFT;
        mass = new ArrayList<>();
        mass.clear();
        // Two placeholder items; addTextItem appends after them, so clearTextItems must run first
        // for a list of only added items.
        mass.add(new ObjItem("item - 1", 1,1f,2f));
        mass.add(new ObjItem("item - 2", 2,1f,2f));

        this.title = title;

        setOnTouchListener(this);

        // Long presses reach this listener because SetOnTouch returns false for ACTION_DOWN, which
        // leaves the View's own touch handling to detect the hold.
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Hit tests use the press point and the latest move point; a hold on edit or goto
                // is consumed with no action here, and anything else returns false.
                if(getFindBitmapMenu())
                {
                    showDialogMenu();
                    return true;
                }
                else if(getFindBitmapEdit()) return true;
                else if(getFindBitmapGoto()) return true;

                return false;
            }
        });

    }

    // endregion

    // region - 00 - getFindBitmapMenu
    private Boolean getFindBitmapMenu() {return drawControls.getFindBitmapMenu(ya_down, xa_down, ya_move, xa_move);}
    // endregion

    // region - 00 - getFindBitmapEdit
    private Boolean getFindBitmapEdit() {return drawControls.getFindBitmapEdit(ya_down, xa_down, ya_move, xa_move);}
    // endregion

    // region - 00 - getFindBitmapGoto
    private Boolean getFindBitmapGoto() {return drawControls.getFindBitmapGoto(ya_down, xa_down, ya_move, xa_move);}
    // endregion

    // region - 00 - showDialogMenu
    private void showDialogMenu() {
        String[] namesArray = getNamesArray();
        LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
            @Override
            public void onSelectItem(int nPosition) {
                // The chosen list position is the item index, so this centres that item under the
                // mark and reports it through returnResultValue.
                setValue(nPosition);
            }
        }, title, namesArray);
    }
    // endregion

    // region - 00 - getLeftBitmapMenu
    private int getLeftBitmapMenu() {
        return 10;
    }
    // endregion

    // region - 00 - getTopBitmapMenu
    private int getTopBitmapMenu() {
        // Two text heights plus 10 px above the bottom: a height of 200 with a 28 px text size
        // gives 200-56-10 = 134.
        return getHeight() - (getStartSize() * 2) - 10;
    }
    // endregion

    // region - 00 - downBtn
    private void downBtn() {
        isDown = true;
        showBtn = true;

        invalidate();
    }

    // endregion

    // region - 00 - upBtn
    private void upBtn() {
        isDown = false;

        if (timer != null) timer.cancel();

        // hide the buttons 2 s after release unless pressed again
        timer = ClTimeTask.getTimer(new ClTimeTask.RunTime(){

            @Override
            public void runChange(Date time) {
                showBtn = isDown;
                invalidate();
            }
        }, 2000);

    }

    // endregion

    // region - 00 - CreateBitmaps
    private void CreateBitmaps(int nIdBmpMenu, int nIdBmpEdit, int nIdBmpGoto)
    {
        drawControls.CreateBitmaps(nIdBmpMenu, nIdBmpEdit, nIdBmpGoto);
    }
    // endregion

    // region - 00 - setButtons
    public void setButtons(int nIdBmpMenu, int nIdBmpEdit, int nIdBmpGoto)
    {
        CreateBitmaps(nIdBmpMenu, nIdBmpEdit, nIdBmpGoto);
    }
    // endregion

    // region - 00 - DrawButtons

    private void drawButtons(Paint p,Canvas canvas)
    {
        drawControls.drawButtons(p, canvas, showBtn, ya_Alpha);
    }


    // endregion

    // region - 00 - DrawTestButtons
    private void drawTestButtons(Paint p,Canvas canvas)
    {
        drawControls.drawTestButtons(p, canvas);
    }

    // endregion

    // region - 00 - DrawTestPoint

    private void drawTestPoint(Paint p,Canvas canvas) {
        drawControls.drawTestPoint(p, canvas, xa_move, ya_move, xa_down, ya_down);
    }

    // endregion

    // region - 00 - getStartSize
    private int getStartSize()
    {
        // The float result of convertDpToPixel for 14 is truncated to whole pixels by the int
        // cast.
        return  (int)LibPaint.convertDpToPixel(14f, mineContext);
    }
    // endregion

    // region - 00 - getNamesArray()
    private String[] getNamesArray() {
        String []names = new String[mass.size()];
        for(int i=0;i<mass.size();i++)  names[i] = mass.get(i).name;
        return names;
    }
    // endregion

    // region - 00 - addTextItem()
    public void addTextItem(String name, float value,Float par1,Float par2)
    {
        mass.add(new ObjItem(name, value,par1,par2));
        // Each addition widens the range to the whole list, and min is reset to 0.
        min=0;
        max=mass.size()-1;
    }
    // endregion

    // region - 00 - getValue(Index)
    public float getValue(int Index)
    {
        // Indices past the end give 0 rather than throwing; the other index getters give "" or
        // null in the same case.
        if(Index<mass.size())
            return mass.get(Index).value;
        else return 0;
    }
    // endregion

    // region - 00 - getName(Index)
    public String getName(int Index)
    {
        if(Index<mass.size()) {
            return mass.get(Index).name;
        }
        else return "";
    }
    // endregion

    // region - 00 - getPar1(Index)
    public Float getPar1(int Index)
    {
        if(Index<mass.size()) {
            return mass.get(Index).par1;
        }
        else return null;
    }
    // endregion

    // region - 00 - getPar2(Index)
    public Float getPar2(int Index)
    {
        if(Index<mass.size()) {
            return mass.get(Index).par2;
        }
        else return null;
    }
    // endregion


    // region - 00 - clearTextItems()
    public void clearTextItems()
    {
        // With no items max is below min, so the scale draws no item until one is added.
        mass.clear();
        min=0;
        max=-1;
    }
    // endregion

    // region - 00 - setLock()
    public void setLock(Boolean Flag)
    {
        Lock = Flag;
    }
    // endregion

    // region - 00 - setColorScale()
    public void setColorScale(int Color)
    {
        colorScale = Color;
    }
    // endregion

    // region - 00 - setReturnValue
    public void setReturnValue(ReturnValue retValue)
    {
        returnValue =retValue;
    }
    // endregion

    // region - 00 - setReturnResultValue
    public void setReturnResultValue(ReturnValue retValue)
    {
        returnResultValue =retValue;
    }
    // endregion

    // region - 00 - setValue()
    public void setValue(float value, Boolean Flag)
    {
        // one item step is 100 px, centred on the view
        x_move=-(value*10*10)+getWidth()/2;
        // x_up must match x_move, or the next drag would start from the old resting offset and
        // jump.
        x_up=x_move;

        // Reverses the line above: width 400 and value 2 give x_move = -200+200 = 0, then
        // -((0-200)/10)/10 = 2. getWidth()/2 is integer division, so a width of 401 uses 200. No
        // clamping to min and max is applied here.
        valueOut=-((x_move-getWidth()/2)/10)/10;
        // Fires on every setValue, including the snap at release and dialog picks, while
        // returnValue fires only during drags.
        if(returnResultValue!=null)
        {
            returnResultValue.onValue(valueOut);
        }
        // With Flag false the caller is left to trigger the redraw.
        if(Flag) invalidate();
    }
    public void setValue(float value)
    {
        setValue(value, true);
    }
    // endregion

    // region - 00 - getValue()
    public float getValue()
    {
        return valueOut;
    }
    // endregion

    // region - 00 - onSizeChanged
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        super.onSizeChanged(w, h, oldW, oldH);
        // The mark moves by half the change in width; the scale moves with it, so the item under
        // the mark stays, also for a value set before layout.
        x_move=x_move+w/2-oldW/2;
        x_up=x_move;
    }
    // endregion

    // region - 01 - LI - DrawTextLineHorClass

    // region - 01 - LI - onDraw

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order is background, centre mark, scale, then LibDrawControls overlays. When an
        // item is centred, the scale's white 5 px dot lands inside the mark's black 7 px dot and
        // leaves a black ring.
        super.onDraw(canvas);
        // region - 01 - LI - SetColor
        Paint pLine=new Paint();pLine.setStyle(Paint.Style.FILL);
        if(Lock) pLine.setColor(Color.DKGRAY);
        else pLine.setColor(colorScale);
        // The default colorScale is transparent. A locked view shows dark grey instead.
        canvas.drawPaint(pLine);
        // endregion

        // region - 01 - LI - SetSettings
        Paint p=new Paint();
        p.setAntiAlias(true);
        p.setSubpixelText(true);
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        p.setTextSize(getStartSize());
        // endregion

        // region - 01 - LI - DrawMark
        drawMark(p,canvas);
        // endregion

        // region - 01 - LI - DrawScale
        drawScale(p,canvas);
        // endregion

        drawTestButtons(p,canvas);

        // Buttons and test overlays come after the scale so they sit on top of it.
        drawButtons(p,canvas);

        drawTestPoint(p,canvas);
    }

    // endregion

    // region - 01 - LI - setAlphaBtn()
    private void setAlphaBtn()
    {
        if(buttonFr!=null) {

            // Only shows the group; hiding is left to the task that stopAlphaBtn schedules.
            if (ya_Alpha > 0) {
                buttonFr.setVisibility(View.VISIBLE);
            }
            // The alpha integer is divided by 256, so the 220 from getMyAlpha gives about 0.86.
            buttonFr.setAlpha((float) ya_Alpha / 256);
        }
    }
    // endregion

    // region - 01 - LI - stopAlphaBtn()
    private void stopAlphaBtn()
    {
        // After 2 s the task zeroes ya_Alpha and hides buttonFr entirely; it changes nothing while
        // buttonFr is null.
        timer = ClTimeTask.getTimer(new ClTimeTask.RunTime(){

            @Override
            public void runChange(Date time) {
                if (buttonFr != null)
                {
                    ya_Alpha=0;
                    buttonFr.setAlpha((float) ya_Alpha / 256);
                    buttonFr.setVisibility(View.GONE);
                }
            }
        }, 2000);

    }
    // endregion

    // region - 01 - LI - drawMark()
    private void drawMark(Paint p,Canvas canvas)
    {
        // region - 01 - LI - SetMarkScale
            int Height=getHeight();
            int Width=getWidth();

            p.setColor(Color.BLACK);

            // The -1 matches the i-1 offset of the ticks, so the centred tick lines up under this
            // mark.
            canvas.drawCircle(Width/2-1,Height-40,7,p);

        // endregion

    }
    // endregion

    // region - 01 - LI - drawScale

    private void drawScale(Paint p,Canvas canvas)
    {

        // region - 01 - LI - SetScale

        int Height=getHeight();
        int Width=getWidth();
        int i;

        // region - 01 - LI - DrawNoActiveScale

        p.setColor(Color.WHITE);
        // Truncated offset; item k's major tick lies where i - n equals 100*k.
        int n = (int)x_move;
        // major ticks with item names every 100 px
        for(i=-Width;i<=Width*2;i+=1)
        {
            // The %100 test picks exact multiples, negative ones included, so (i-n)/100 is an
            // exact item index, and the min/max test keeps only existing items. With n = 0 and
            // width 400, items 0 to 4 fall at x = 0, 100, ... 400, each line drawn 1 px left.
            if(  (  ((i-n)/100 >= min) & ((i-n)/100 <= max  )) & (((i-n)%100==0))  )
            {
                canvas.drawLine(i-1,Height-40,i-1,Height-10,p);
                canvas.drawCircle(i-1,Height-40,5,p);

                // Indexing relies on max staying at most size-1, which addTextItem and
                // clearTextItems maintain.
                String s=mass.get((i-n)/100).name;
                p.setTextAlign(Paint.Align.CENTER);
                // The name is centred on its tick 55 px above the bottom, 15 px above the tick's
                // dot.
                canvas.drawText(s, i, Height - 55, p);
            }
        }

        // minor ticks every 10 px
        for(i=-Width/5;i<=Width+Width/5;i++)
        {
            // Strict bounds leave the two end positions to the major ticks only; every 10 px
            // between them gets a short line from 25 to 10 px above the bottom, inner major
            // positions included.
            if(    (   (i>min*100+n) & (i<max*100+n))   & (((i-n)%10==0))   )
            canvas.drawLine(i*1-1, Height-25, i*1-1, Height-10,p);
        }

        // endregion

    }
    // endregion

    private String getStringFromNumber(float value)
    {
        // Formats with ##0.00, so 2 becomes "2.00" and 0.5 becomes "0.50".
        DecimalFormat decimalFormat=new DecimalFormat(pattern);
        return decimalFormat.format(value);
    }

    /**
     * Paints a 30 px black band across the top and writes the formatted valueOut and the title in
     * white at 32 px; this changes p's size, colour and alignment.
     */
    private void drawTitle(Paint p,Canvas canvas)
    {
        Rect rect=new Rect();
        rect.left=0;
        rect.right=getWidth();
        rect.top=0;
        rect.bottom=30;
        p.setColor(Color.BLACK);
        canvas.drawRect(rect,p);
        p.setTextSize(32);p.setColor(Color.WHITE);
        p.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(getStringFromNumber(valueOut)+" "+this.title,5,25,p);

    }

    // endregion

    // region - 01 - LI - getMyAlpha()

    private int getMyAlpha(float Width, float xa)
    {
        int alpha = 0;
        // With noAlpha at its initial true, every touch gives a fixed 220.
        if(noAlpha) alpha=220; else
        {
            if(Width>0)
            {
                float Delta=Width/2;
                if(xa>0)
                {
                    // Otherwise alpha fades from 240 at the left edge to 0 at mid-width: width 400
                    // and xa 50 give 240*150/200 = 180, and xa of 200 or more gives 0 after the
                    // floor below.
                    alpha=(int)(240*(Delta-xa)/Delta);
                }
                else alpha=0;
            }
            if(alpha<=0) alpha=0;
        }
        return alpha;

    }

    // endregion

    // endregion

    // region - 02 - LI - setOnTouch()
    public boolean SetOnTouch(LibVarParamClass lvpc, MotionEvent event)
    {
        float xa = event.getX();
        float ya = event.getY();

        boolean moved=false;

        int Width = getWidth();

        // This first pass runs even when locked, so buttons still show, hide and hit-test on a
        // locked view.
        int ma = event.getAction();

        switch (ma) {

            case MotionEvent.ACTION_DOWN:
                {
                    ya_down = ya_move = ya;
                    xa_down = xa_move = xa;
                    downBtn();
                        ya_Alpha = getMyAlpha(Width, xa);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    ya_move = ya;
                    xa_move = xa;
                        ya_Alpha = getMyAlpha(Width, xa);

                }
                break;
            case MotionEvent.ACTION_UP:
                {
                    stopAlphaBtn();
                    upBtn();

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                upBtn();
                break;
        }


        // A locked view redraws for the button state and returns false, so the View's own
        // handling, and with it long clicks, still runs.
        if(Lock)
        {
            invalidate();
            return false;
        }

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stores the press relative to the resting offset: with x_up = 0 and a press at x
                // 150, x_down becomes 150.
                x_down = event.getX() - x_up;
                y_down = event.getY() - y_up;

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Continuing that example, a move to x 90 gives x_move = -60 and shifts the scale
                // 60 px left; at width 400, valueOut = -((-60-200)/10)/10 = 2.6.
                x_move = event.getX() - x_down;
                y_move = event.getY() - y_down;

                valueOut=-((x_move-getWidth()/2)/10)/10;
                // Only valueOut is clamped; x_move can still pass the ends, and the snap at
                // release pulls the scale back.
                if(valueOut<min) valueOut=min;
                if(valueOut>max) valueOut=max;
                if(returnValue!=null) returnValue.onValue(valueOut);
                // Moves are consumed by returning true; down and up return false.
                moved=true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL: // a parent took the gesture: it ends as a release
            case MotionEvent.ACTION_UP:
                // setValue then replaces x_up with the snapped offset, so the next drag starts
                // from the item the scale settled on; a release with no move re-snaps the last
                // valueOut.
                x_up = x_move;
                y_up = y_move;
                // snap to the nearest item
                setValue(LibMath.round(valueOut,0));

                break;

        }

// Writes the current offsets as text into the holder the caller passed in.
lvpc.var="x="+String.valueOf(x_move)+" "+"y="+String.valueOf(y_move);
        return moved;
    }
    // endregion

    // region - 03 - LI - OnTouch Event

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A fresh holder for each event, so the text that SetOnTouch writes is dropped here.
        LibVarParamClass lvpc=new LibVarParamClass();

        // Only touches on this view itself get the drag result; any other view gets false.
        return v==this && SetOnTouch(lvpc,event);
        }

    // endregion

    // endregion

}
