/*
 * Implements a draggable vertical scale. The user slides it under a fixed yellow centre line, and
 * the value under that line is reported through returnValue and shown in a black title strip. The
 * pixel position of the scale's zero row (y_move) is the state that links setValue, the touch
 * handling and drawing. Each 10 px is one step of 10^valueOfDivision units, and the value is
 * rounded to the step's decimal places when the finger is released. Long presses on overlay
 * buttons drawn by LibDrawControls open the division, edit or go-to dialogs, a double tap opens
 * the edit dialog, and a two-finger pinch resizes the text. Optional min/max limits clamp the
 * value, error thresholds recolour ticks, and typical values get a dot.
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
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The view registers itself as its own touch listener, so every touch passes through onTouch
 * first.
 */
public class DrawPowerLineClassEC01  extends View implements View.OnTouchListener {

    private Context mineContext;
    private Activity MainAct;
    private  LibDrawControls drawControls;
    private GestureDetector gesture;
    ViewGroup buttonFr;

    ImageButton im_menu;
    ImageButton im_goto;
    ImageButton im_edit;

    public static final int alLeft = 0;
    public static final int alRight = 1;

    public int Align;
    /**
     * Distance between the two fingers when the second one went down; the pinch size change is
     * measured against it.
     */
    private float delta; //pinch distance

    public String param = "";
    public String title = "";

    public int r_drawable_menu=0;

    private int id_menu=0;
    private int id_goto=0;
    private int id_edit=0;

    /**
     * valueDivision picks the scale step, and valueOfDivision = valueDivision - 2 is the power of
     * ten per 10 px, so the default 2 gives 0, one unit per 10 px.
     */
    private int valueDivision = 2;
    private int valueOfDivision = 0;
    /**
     * pattern formats the value in the title; decimalPlaces is how many digits LibMath.round keeps
     * on release and on a division change.
     */
    private String pattern = "##0.00";
    private int decimalPlaces = 0;

    /**
     * Names fill the go-to dialog, and the first entry's title becomes the dialog title.
     */
    private ArrayList<ObjGoToItem> massGoTo; //goto

    /**
     * Receives valueOut whenever a drag, a release or setValue changes it.
     */
    public interface ReturnValue {
        void onValue(float value);
    }
    public ReturnValue returnValue;
    /**
     * A null limit means no bound on that side; the limits clamp the dragged value and decide
     * which ticks are drawn.
     */
    private  Float min;
    private  Float max;
    private float valueOut;

    /**
     * Receives the index picked in the go-to dialog.
     */
    public interface LongClickExtMenu {
        void onValueIndex(Context context, int value);
    }
    public LongClickExtMenu longClickExtMenu;

    /**
     * Added to the base text size; pinching keeps it within -5..7.
     */
    private float deltaTextSize = 0;
    private Boolean Lock = false;

    private int colorScale = 0;
    private int colorTextScale = Color.WHITE;

    /**
     * True between press and release; the timer set in upBtn copies it into showBtn, so the
     * buttons stay shown if a new press has begun.
     */
    private Boolean isDown = false;
    private  ClTimeTask timer;
    private Boolean noAlpha = true;
    private  boolean test = true;

    private Paint.Align alignScale = Paint.Align.RIGHT;

    private TextView tvTest;
    private int typeWkW = 2;
    /**
     * Scale rows at or below minErrorValue are drawn red, and rows at or above maxErrorValue
     * yellow; null turns each check off.
     */
    private  Float minErrorValue;
    private  Float maxErrorValue;

    boolean showBtn = false;

    //TypicalValue
    private ArrayList<LibTypes.TypicalValue> typicalValues;


    /**
     * valueOut starts at 0 and y_move at 0, and onSizeChanged then shifts y_move by half the new
     * height, so the zero row sits on the centre line until setValue or a drag moves it.
     */
    public DrawPowerLineClassEC01(Activity activity, Context context, String param,String title, String value) {
        super(context);
        MainAct = activity;
        drawControls = new LibDrawControls(activity);
        drawControls.test = false;
        drawControls.view = this;
        drawControls.setHeightTextSize(getStartSize());
        drawControls.alignScale = alignScale;

        massGoTo = new ArrayList<ObjGoToItem>();
        massGoTo.clear();

        typicalValues = new ArrayList<LibTypes.TypicalValue>();
        typicalValues.clear();

        mineContext = context;

        this.param = param;
        this.title = title;

        setOnTouchListener(this);
        // The hit tests run in the order menu, edit, go-to, and only the first button hit opens
        // its dialog; a miss returns false, so the long click is not consumed.
        setOnLongClickListener(new OnLongClickListener() {

            public boolean onLongClick(final View view) {
                if(getFindBitmapMenu()) {
                    showDialogMenu();
                    return true;
                }
                if(getFindBitmapEdit()){
                    showDialogEdit();
                    return true;
                }
                if(getFindBitmapGoto()) {
                    showDialogGoto();
                    return true;
                }
                return false;
            }
        });
        // The detector only sees events that SetOnTouch did not consume, which while unlocked
        // excludes drag moves.
        gesture = setOnDoubleTap(MainAct);
    }

    public void setDeltaTextSize(float value){
        deltaTextSize = value;
    }
    public float getDeltaTextSize(){
        return deltaTextSize;
    }

    public void setMin(float value){
        min = value;
    }
    public void setMax(float value){
        max = value;
    }

    /**
     * The one-argument overloads redraw right away; pass false to batch changes before a single
     * invalidate.
     */
    public void setMinErrorValue(Float value, Boolean invalidate){
        minErrorValue = value;
        if(invalidate) invalidate();
    }
    public void setMinErrorValue(Float value){
        setMinErrorValue(value, true);
    }

    public void setMaxErrorValue(Float value, Boolean invalidate){
        maxErrorValue = value;
        if(invalidate) invalidate();
    }
    public void setMaxErrorValue(Float value){
        setMaxErrorValue(value, true);
    }


    public void setTypeWkW(int i){
        typeWkW = i;
    }

    public void setVisibleScale(Paint.Align align){
        alignScale = align;
        this.drawControls.alignScale = alignScale;
    }

    /**
     * While a finger is down the buttons are shown at alpha 100.
     */
    private void downBtn(){
        isDown = true;
        showBtn = true;
        ya_Alpha = 100;
        invalidate();
    }

    /**
     * Cancels any pending hide task before scheduling a new one, so only the latest release
     * decides when the buttons disappear.
     */
    private void upBtn(){
        isDown = false;
        ya_Alpha = 220;
        if (timer != null) timer.cancel();
        timer = ClTimeTask.getTimer(new ClTimeTask.RunTime() {
            @Override
            public void runChange(Date date) {
                showBtn = isDown;
                invalidate();
            }
        },2000);
    }

    /**
     * The ids are handed on with edit before go-to, which is the order drawControls.CreateBitmaps
     * receives them here.
     */
    private void CreateBitmaps(int id_menu, int id_goto, int id_edit){
        drawControls.CreateBitmaps(id_menu, id_edit, id_goto);
    }

    /**
     * The chosen index becomes the new division with recalculation, so the current value is
     * rounded to the new decimal places and the scale is repositioned.
     */
    private void showDialogMenu(){
        LibInterfaces.OnSelectItem onSelectItem = new LibInterfaces.OnSelectItem(){
            @Override
            public void onSelectItem(int value) {
                 setDivision(value, true);
            }
        };
        LibDialogs_old.showDialog(MainAct,  onSelectItem, title);
    }

    /**
     * Dialog items are the go-to names in insertion order, so the reported index matches
     * getGoToName.
     */
    private void showDialogGoto(){
        String[] names = getNamesGoToArray();
        LibInterfaces.OnSelectItem onSelectItem = new LibInterfaces.OnSelectItem(){
            @Override
            public void onSelectItem(int value) {

                    if (longClickExtMenu != null) longClickExtMenu.onValueIndex(getContext(), value);

            }
        };
        LibDialogs_old.showDialog(MainAct, onSelectItem, getGoToTitle(), names);
    }

    /**
     * The chosen value goes through setValue, which does not apply min/max, unlike a drag.
     */
    private void showDialogEdit(){

        // typicalValues is created in the constructor, so this picks the typical-value picker
        // exactly when the list is non-empty.
        Boolean queryYN = typicalValues != null & typicalValues.size() > 0;
        if(queryYN) { // set typical value
            SelectionOfaTypicalValue.OnSetPointLen onSetPointLen = new SelectionOfaTypicalValue.OnSetPointLen() {
                @Override
                public void onSet(Float value) {
                        setValue(value);
                }
            };
            Float value  = getValue();
            SelectionOfaTypicalValue.setValues(MainAct, title, value, typicalValues, onSetPointLen);
        }
        else { // no typical value
            LibDialogs_old.OnSetPointLen onSetPointLen = new LibDialogs_old.OnSetPointLen() {
                @Override
                public void onSet(Float value) {
                        setValue(value);
                    }
                };
            Float value  = getValue();
            LibDialogs_old.setNewValue(MainAct, title, value, onSetPointLen);
        };

    }


    /**
     * The first argument is stored as the menu id; the bitmaps are rebuilt on every call.
     */
    public void setButtons(int r_drawable_menu, int id_goto, int id_edit){
       this.id_menu = r_drawable_menu;
        this.id_goto = id_goto;
        this.id_edit = id_edit;
        CreateBitmaps(r_drawable_menu, id_goto, id_edit);
    }

    /**
     * A double tap is reported as handled even when Lock blocks the edit dialog.
     */
    public GestureDetector setOnDoubleTap(Activity activity){
        return new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
        public boolean onDoubleTap(MotionEvent e) {  //double tub
            if(!Lock) { showDialogEdit(); }
            return true;
        }
        });
    }

    /**
     * Launches the typical-value picker as a separate activity without extras.
     */
    private void SelecTypicalValue(){
        Intent intent = new Intent(MainAct, SelectionOfaTypicalValue.class);
        MainAct.startActivity(intent);
    }

    /**
     * Returns an empty title when there are no entries.
     */
    private String getGoToTitle(){
        if(massGoTo.size() == 0) return "";
        return  massGoTo.get(0).title;
    }
    private String[] getNamesGoToArray(){
        String[] names = new String[massGoTo.size()];
        for (int i = 0; i < massGoTo.size(); i++) {
            names[i] = massGoTo.get(i).name;
        }
        return names;
    }

    private class ObjGoToItem{
        public String name;
        public String title;

        ObjGoToItem(String name, String title) {
            this.name = name;
            this.title = title;
        }
    }

    public void addGoToItem(String name, String title){
        massGoTo.add(new ObjGoToItem(name , title));
    }

    /**
     * An index at or past the list size returns an empty name instead of throwing.
     */
    public String getGoToName(int value){
        if(value < massGoTo.size()) return  massGoTo.get(value).name;
        return "";
    }

    public void clearGoToItems(){
        massGoTo.clear();
    }


    //TypicalValue
    public void addTypicalValue(String name, float value){
        typicalValues.add(new LibTypes.TypicalValue(name,value) );
    }
    public void addTypicalValue(float value){
        addTypicalValue("", value);
    }
    /**
     * Each value is added with an empty name.
     */
    public void addTypicalValues(ArrayList<Float> values){
        for (int i = 0; i < values.size(); i++ ){
            addTypicalValue(values.get(i));
        }
    }
    /**
     * An index at or past the list size returns 0.
     */
    public float getTypicalValue(int i){
        if(i < typicalValues.size()) return  typicalValues.get(i).value;
        return 0;
    }
    public String getTypicalName(int i){
        if(i < typicalValues.size()) return  typicalValues.get(i).name;
        return "";
    }
    public void clearTypicalValues(){
        typicalValues.clear();
    }


    /**
     * While locked, drags and double-tap editing are ignored and the background turns dark gray,
     * but button presses are still tracked.
     */
    public void setLock(Boolean value){
        Lock = value;
    }

    public void setColorScale(int color){
        colorScale = color;
    }
    public void setColorTextScale(int color){
        colorTextScale = color;
    }

    public int getDivision() {
        return valueDivision;
    }
    public void setDivision(int value) {
        setDivision(value, false);
    }
    /**
     * Maps the division to step and format: 0→step 0.01, "##0.000", 2 places; 1→0.1, 1 place; 2→1,
     * 0 places; 3→10, "##0", -1 places. Any other value keeps "##0.00" and 2 places.
     */
    public void setDivision(int value, Boolean recalculate){
        valueDivision = value;
        valueOfDivision = valueDivision - 2;
        pattern = "##0.00";
        decimalPlaces = 2;
        if(valueOfDivision==-2) {
            pattern = "##0.000";
            decimalPlaces = 2;
        }
        if(valueOfDivision==-1) {
            pattern = "##0.00";
            decimalPlaces = 1;
        }
        if(valueOfDivision==0) {
            pattern = "##0.00";
            decimalPlaces = 0;
        }
        if(valueOfDivision==1) {
            pattern = "##0";
            decimalPlaces = -1;
        }
        // Recalculation snaps the current value to the new precision, e.g. 12.34 at division 2
        // becomes 12.
        if(recalculate)
            setValue(LibMath.round(valueOut, decimalPlaces), true);
    }

    public void setValue(float value)
    {
       setValue(value, true);
    }

    /**
     * Places the zero row so the value lands on the centre: for height 400, step 1
     * (valueOfDivision 0) and value 5, y_move = 200 - 50 = 150.
     */
    public void setValue(float value, Boolean invalidate) {
        y_move = getHeight()/2 + ((-(float) ((value * 10)/Math.pow(10, valueOfDivision))))  ;
        y_up  = y_move;
        // valueOut is rebuilt from y_move with the drag formula, so the reported value matches
        // where the scale actually sits; here it gives -(150-200)/10 = 5.
        double d = ((y_move) - getHeight()/2)*Math.pow(10, valueOfDivision);
        valueOut = -(float) d / 10;

        if(returnValue != null) returnValue.onValue(valueOut);
        if(invalidate) invalidate();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The centre moves by half the change in height; the scale moves with it, so the value
        // under the mark stays, also for a value set before layout.
        y_move = y_move + h/2 - oldH/2;
        y_up = y_move;
    }

    /**
     * Returns the last value set or dragged, already clamped and rounded after a release.
     */
    public float getValue(){
        return valueOut;
    }

    /**
     * Base text size is the larger screen side divided by 30, e.g. 64 px on a 1920x1080 display.
     */
    private int getStartSize(){
        Display display = MainAct.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int max = width > height ? width : height;
        return max/30;
    }

    /**
     * The pinch offset is truncated toward zero when added.
     */
    private int getTextSize(){ return getStartSize() + (int) deltaTextSize;}

    /**
     * Layers are painted in this order, so later ones cover earlier ones: background, centre mark,
     * scale, title strip, then the button overlays.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // Color value 0 is fully transparent, so with the default colorScale the unlocked
        // background shows what lies behind the view.
        if (this.Lock) paint.setColor(Color.DKGRAY);
        else paint.setColor(colorScale);
        canvas.drawPaint(paint);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getTextSize()); //draw text

        drawMark(paint, canvas);
        drawScale(paint, canvas);
        drawTitle(paint, canvas);
        drawTestButtons(paint, canvas);
        drawButtons(paint, canvas);
        drawTestPoint(paint, canvas);
    }

    /**
     * The reading line runs across the vertical centre, the row that valueOut refers to.
     */
    private void drawMark(Paint paint, Canvas canvas){
        int height = getHeight();
        int width = getWidth();

        paint.setColor(Color.YELLOW);
        canvas.drawCircle(20, height/2,5,paint);
        canvas.drawLine(20, height/2,width-10, height/2,paint);
    }

    private void drawButtons(Paint paint, Canvas canvas){
        drawControls.drawButtons(paint,canvas, showBtn, ya_Alpha);
    }
    private void drawTestButtons(Paint paint, Canvas canvas){
        drawControls.drawTestButtons(paint,canvas);
    }

    private void drawTestPoint(Paint paint, Canvas canvas){
        drawControls.drawTestPoint(paint,canvas, xa_move, ya_move, xa_down,ya_down);
    }

    /**
     * Hit tests use both the press point and the latest move point, so a finger that slides off a
     * button can change the result.
     */
    private Boolean getFindBitmapMenu(){
        return drawControls.getFindBitmapMenu(ya_down, xa_down, ya_move, xa_move);
    }

    private Boolean getFindBitmapEdit(){
        return drawControls.getFindBitmapEdit(ya_down, xa_down, ya_move, xa_move);
    }

    private Boolean getFindBitmapGoto(){
        return drawControls.getFindBitmapGoto(ya_down, xa_down, ya_move, xa_move);
    }

    /**
     * Checks the value of a major row against min/max inclusively; the integer division by 10 is
     * exact because major rows are 100 px apart from the zero row.
     */
    private Boolean getNotGoingBeyond(int y){
        Boolean noWrong = true;
        // the row's value, as its label shows it
        float value = (float) (((y - (int)y_move)/10) * Math.pow(10f, valueOfDivision));
        if(min != null & max != null) noWrong = value >= min & value <= max;
        if(min == null & max != null) noWrong = value <= max;
        if(min != null & max == null) noWrong = value >= min;
        // & binds before |, so this is true when both limits are null, otherwise the limit check
        // result.
        return max == null & min == null | noWrong;
    }

    /**
     * Checks minor rows by pixel position with strict bounds, so the minor tick exactly at a limit
     * is skipped while the major check includes it.
     */
    private Boolean getNotGoingBeyondMini(int y){ //mini scale interval
        Boolean noWrong = false;
        // For example, valueOfDivision -1 gives 100 px per unit, so min 2 puts the lower edge 200
        // px below the zero row.
        double px = 10/Math.pow(10, valueOfDivision); // 10 px per 10^valueOfDivision
        if(min != null & max != null) noWrong = y > (int)y_move + min*px & y < (int)y_move + max*px;
        if(min == null & max != null) noWrong = y < (int)y_move + max*px;
        if(min != null & max == null) noWrong = y > (int)y_move + min*px;
        return max == null & min == null | noWrong;
    }

    /**
     * Compares floats for exact equality, so a typical value only gets a dot if the row's computed
     * value matches it bit for bit.
     */
    private Boolean FindInTypicalValues(float value){
        for (int i = 0; i < typicalValues.size(); i++ ){
            if(typicalValues.get(i).value == value) return  true;
        }
        return false;
    }

    private Boolean isTypicalValues(int y){
        float value = (y - (int)y_move)/10;
        value = (float) (value*Math.pow(10, valueOfDivision));
        return FindInTypicalValues(value);
    }

    /**
     * The row value uses the same formula as the major-tick labels.
     */
    private Boolean isMinimumErrorValues(int y){
       if(minErrorValue == null) return false;
       float value = (y - (int)y_move)/10;
       value = (float) (value*Math.pow(10, valueOfDivision));
       return value <= minErrorValue;
    }

    private Boolean isMaximumErrorValues(int y){
        if(maxErrorValue == null) return false;
        float value = (y - (int)y_move)/10;
        value = (float) (value*Math.pow(10, valueOfDivision));
        return value >= maxErrorValue;
    }

    /**
     * Draws two passes over every pixel row from 0 to the height: major ticks with labels every
     * 100 px, then minor ticks every 10 px, both counted from the zero row.
     */
    private void drawScale(Paint paint, Canvas canvas){
        int height = getHeight();
        int width = getWidth();
        int size = getStartSize();

        paint.setColor(Color.WHITE);
        paint.setColor(colorTextScale);

        for (int y = 0; y <= height; y++) {
            // Java's % can return a negative remainder, but the == 0 test still picks every 100th
            // row above the zero row as well.
            if(getNotGoingBeyond(y) & (y - (int)y_move)% 100 ==0){ //major point
                if(isMinimumErrorValues(y)){
                    paint.setColor(Color.RED);
                    paint.setStrokeWidth(2);
                }
                else if(isMaximumErrorValues(y)){
                    paint.setColor(Color.YELLOW);
                    paint.setStrokeWidth(2);
                }
                else {
                    paint.setColor(Color.WHITE);
                    paint.setColor(colorTextScale);
                    paint.setStrokeWidth(1);
                };
                // Major ticks are 1.5 text sizes long and end 10 px from the right edge, drawn one
                // pixel above the row.
                canvas.drawLine(width - (10 + (int)(size*1.5)), 1*y-1, width - 10,1*y-1, paint);

                paint.setColor(Color.WHITE); //text
                paint.setColor(colorTextScale);
                paint.setTextAlign(Paint.Align.RIGHT);
                // Label text comes from String.valueOf, not from pattern, so it shows the raw
                // float, e.g. 10.0.
                float value = (float) (((y - (int)y_move)/10) * Math.pow(10f, valueOfDivision));
                // The label is right-aligned left of the tick, and its baseline is lowered by 0.3
                // text sizes to centre it on the row.
                canvas.drawText(String.valueOf(value), width - (10 + size*2), y + (int)(size*0.3 ),paint);
            }
        }
        for (int y = 0; y <= height; y++) {
            if(getNotGoingBeyondMini(y) & (y - (int)y_move)% 10 ==0){ //minor point
                if(isMinimumErrorValues(y)){
                    paint.setColor(Color.RED);
                    paint.setStrokeWidth(2);
                }
                else if(isMaximumErrorValues(y)){
                    paint.setColor(Color.YELLOW);
                    paint.setStrokeWidth(2);
                }
                else {
                paint.setColor(Color.WHITE);
                paint.setColor(colorTextScale);
                paint.setStrokeWidth(1);
                };
                // A dot two text sizes in from the right marks a row equal to a typical value.
                if(isTypicalValues(y)){
                    canvas.drawCircle(width - 2*size, 1*y - 1,5, paint);
                }
                canvas.drawLine(width - (10 + (int)(size*0.7)), 1 * y - 1, width - 10, 1 * y - 1, paint);
            }
        }
    }

    /**
     * A new formatter is built on each call, so a pattern change from setDivision applies on the
     * next draw.
     */
    private String getStringFromNumber(float value){
        NumberFormat formatter = new DecimalFormat(pattern);
        return formatter.format(value);
    }

    /**
     * Title strip is a black band 10 px taller than the text; the text baseline is at the text
     * size, right-aligned 5 px from the edge.
     */
    private void drawTitle(Paint paint, Canvas canvas){
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = getWidth();
        rect.top = 0;
        rect.bottom = getTextSize() + 10;
        paint.setColor(Color.BLACK);
        canvas.drawRect(rect, paint);

        paint.setTextSize(getTextSize()); //draw text
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.RIGHT);
        // With param "P", value 12.5, pattern "##0.00" and title "kW" the strip reads "P=12.50
        // kW".
        canvas.drawText(param + "="+ getStringFromNumber(valueOut)  + " " + title, rect.right - 5, getTextSize(), paint);
    }

    /**
     * Raw finger coordinates used for button hit tests and the test point, separate from the
     * damped drag coordinates.
     */
    private float xa_move;
    private float ya_move;
    /**
     * Alpha of the overlay buttons: 100 while pressed and 220 after release or when noAlpha is
     * set.
     */
    private int ya_Alpha;
    private float xa_down;
    private float ya_down;

    /**
     * Unless noAlpha is set, alpha is 0 in the upper half and ramps up in the lower half: with
     * height 400 and y 300, h_2 = 200 and d = 100, giving 240 - 100*240/200 = 120.
     */
    private int getMyAlpha(float height, float y){
        if(noAlpha) return 220;
        int myAlpha = 0;
        if (height > 0) {
            float h_2 = height/2;
            float d = y - h_2;
            if (d > 0)  myAlpha = (int)(240 - (h_2 - d)*240/h_2);
        }
        if (y <= 0) myAlpha = 0;
        return myAlpha;
    }

    /**
     * Handles pinch, button tracking and dragging; it returns true only for a drag move while
     * unlocked, which decides whether onTouch passes the event to the gesture detector.
     */
    public boolean SetOnTouch(LibVarParamClass var, MotionEvent event) {
        int height = getHeight();
        float x = 0;
        float y = 0;
        boolean res = false;

        //scale two fingers
        if(event.getPointerCount()>=2) {
            float d = 0;
            // The finger distance is only computed on MOVE and on POINTER_DOWN.
            if(event.getActionMasked() == MotionEvent.ACTION_MOVE & event.getPointerCount() >= 2) {
                d = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
            }
            if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
                delta = d;
            }
            if(event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                d = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
                delta = d;
            }

            if(event.getActionMasked() == MotionEvent.ACTION_MOVE & event.getPointerCount() >= 2){
                // Spreading the fingers 50 px beyond the starting distance adds 5 to the text
                // size, within the -5..7 clamp.
                deltaTextSize = (d - delta)/10;
                if(deltaTextSize < -5) deltaTextSize = -5;
                if(deltaTextSize > 7) deltaTextSize = 7;
            }
            invalidate();
           // Pinch events are never consumed here, so the gesture detector also receives them.
           return false;
        }

        //one finger, movement near the top and bottom edges is slowed down
        float k = 5;
        x = event.getX();
        y = event.getY();
        // Movement beyond the outer quarters counts at one fifth: with height 400, y 380 becomes
        // 300 + 80/5 = 316.
        if(y > 3*height/4) y = 3*height/4 + (y -  3*height/4)/k;
        if(y < 1*height/4) y = 1*height/4 + (y -  1*height/4)/k;

        // This switch runs even when locked, so the buttons keep appearing and hiding. It uses the
        // raw, undamped coordinates.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                ya_move = event.getY();
                xa_move = event.getX();
                ya_Alpha = getMyAlpha(height, y);
                break;
            case MotionEvent.ACTION_DOWN:
                ya_down = event.getY();
                xa_down = event.getX();
                ya_move = ya_down;
                xa_move = xa_down;
                delta = 0;
                downBtn();
                ya_Alpha = getMyAlpha(height, y);
                break;
            case MotionEvent.ACTION_UP:
                upBtn();
                break;
            case MotionEvent.ACTION_CANCEL:
                upBtn();
                break;
        }

        // Locked views redraw the button state but never move the scale.
        if(this.Lock) { invalidate(); return false; }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Stores the gap between the finger and the scale position from the last release,
                // so the drag continues from there instead of jumping.
                x_down = x - x_up;
                y_down = y - y_up;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                x_move = x - x_down;
                // The zero row follows the finger, and valueOut is derived from its offset to the
                // centre exactly as in setValue.
                y_move = y - y_down;
                double d = ((y_move) - getHeight()/2)*Math.pow(10, valueOfDivision);
                valueOut = -(float) d / 10;
                // Only valueOut is clamped; y_move can pass a limit while dragging and is snapped
                // back by setValue on release.
                if(min != null && valueOut < min) valueOut = min;
                if(max != null && valueOut > max) valueOut = max;
                if(returnValue != null) returnValue.onValue(valueOut);
                res = true;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                x_up = x_move;
                y_up = y_move;
                // Rounding through setValue moves y_move and y_up onto the rounded value, so the
                // next drag starts from the snapped position.
                setValue(LibMath.round(valueOut, decimalPlaces), false);
                invalidate();
                break;
        }
        // The caller's holder receives the current drag position as text.
        var.var = "x=" + String.valueOf(x_move) + " y=" + String.valueOf(y_move);
        return res;
    }

    /**
     * The down fields hold finger-to-scale offsets, the up fields the scale position kept from the
     * last release, and the move fields the current position.
     */
    private float x_down;
    private float y_down;
    private float x_up;
    private float y_up;
    private float x_move;
    /**
     * Pixel y of the zero row; the value on the centre line is (height/2 - y_move) / 10 *
     * 10^valueOfDivision.
     */
    private float y_move;


    /**
     * Events from another view skip the drag logic and only reach the gesture detector.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LibVarParamClass var = new LibVarParamClass();
        Boolean res = false;

        if (v == this) {
            res = SetOnTouch(var, event);
            if (res) return true;
            else  return gesture.onTouchEvent(event);
        } else {
            return gesture.onTouchEvent(event);
        }
    }


}
