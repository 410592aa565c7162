/*
 * Draws a vertical measuring scale that the user drags up and down to pick a number. The number is
 * read at the yellow marker across the middle of the view. The scale's value-0 row sits at pixel
 * y_move, and every 10 px is one small division of 10^valueOfDivision, so setValue, onSizeChanged,
 * the drag code in SetOnTouch and onDraw all share y_move, y_up and valueOut and keep them
 * consistent. Most changes are reported through ReturnValue. A double tap or the edit button opens
 * a dialog that feeds setValue, and the menu button changes the division through setDivision.
 * Optional min, max, error limits and typical values shape what is drawn and where a drag stops.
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

import java.util.Date;

/*
    ось Y
    Визуальные средства управления координатой Y
    Управлять можно координатой Y  перетаскиванием
    Имеет шкалу задания значений
 */


public class DrawConverterClassVLCR extends View implements
        View.OnTouchListener {

    /**
     * Activity used to open the dialogs and to read the screen size in getStartSize.
     */
    private Activity MainAct;

    /**
     * Drawn in the title band as param=value title; title also heads the dialogs.
     */
    public String title = "";
    public String param = "";

    ImageButton im_goto, im_menu,im_edit;
    public int r_drawable_menu=0;
    private int id_goto=0;
    private int id_menu=0;
    private int id_edit=0;

    private int valueDivision = 3; //значение текущей цены деления
    /**
     * Exponent of one small division, always valueDivision - 3; 10 px of scale equal
     * 10^valueOfDivision.
     */
    private int valueOfDivision = 0;
    private String pattern = "##0.00"; // для округления выводимых значений при установке делений
    /**
     * Places passed to LibMath.round when a drag ends or the division changes with a redraw.
     */
    private int decimalPlaces = 0;
    private float ya_down, ya_move; //значение в пикселях, без привязки к координате
    private float xa_down, xa_move; //значение в пикселях, без реальных значений
    /**
     * y_move is the pixel row of the scale's value 0, y_up that row while no finger is down, and
     * y_down the finger position minus y_up at touch down; the x fields follow the same scheme.
     */
    private float x_down, x_move, x_up;
    private float y_down, y_move, y_up;
    /**
     * 0 hides the buttons; touches and container clicks raise it, up to 250.
     */
    private int ya_Alpha = 0; //прозрачность кнопок вызова меню  и шкалы
    public int Align = 0;
    public final static int alLeft = 0;
    public final static int alRight = 1;
    /**
     * Finger distance when a pinch starts, the reference for deltaTextSize.
     */
    private float delta = 0; //растояние между точками при касании двумя пальцами
    private float deltaTextSize = 0; //Изменение размера шкалы изм

    private Boolean Lock = false;
    public ReturnValue returnValue;
    public LongClickExtMenu longClickExtMenu;

    ViewGroup buttonFr; //контейнер кнопок

    private TextView tvTest;

    private int colorScale = Color.TRANSPARENT; //цвет фона шкалы
    private int colorTextScale = Color.WHITE; //цвет шкалы
    private Paint.Align alignScale = Paint.Align.LEFT;
    private Boolean isDown = false;
    /**
     * When true, touches give the fixed alpha 220 instead of one based on the touch position.
     */
    private Boolean noAlpha = true; //постоянная прозрачность кнопок

    private Context mineContext;

    //массив имен событий перехода
    private ArrayList<ObjGoToItem> massGoTo;


    //список типовых значений
    private ArrayList<LibTypes.TypicalValue> typicalValues;



    /**
     * Holds the most recently scheduled hide task; each hideAlphaBtn call replaces it.
     */
    private ClTimeTask timer;

    /**
     * Both constructors route to set_MyClass, which must run before any touch or draw because it
     * creates the go-to and typical-value lists and the gesture detector.
     */
    public DrawConverterClassVLCR(Activity act, Context context, String param, String title) {
        super(context);
        set_MyClass(act, context, param, title);
    }

    /**
     * Context and activity come from the fragment, so the fragment has to be attached when this
     * runs.
     */
    public DrawConverterClassVLCR(Fragment fragment, String par, String tit) {
        super(fragment.getContext());
        set_MyClass(fragment.getActivity(), fragment.getContext(), par, tit);

    }

    /**
     * The pinch code in SetOnTouch overwrites this with a value from -5 to 7; a value set here is
     * used as given, without that clamp, from the next draw on.
     */
    public void setDeltaTextSize(float deltaTextSize) {
        this.deltaTextSize = deltaTextSize;
    }
    public float getDeltaTextSize(){
        return this.deltaTextSize;
    }

    /**
     * Null means no lower bound: a drag clamps valueOut to it and no ticks are drawn below it, but
     * setValue does not clamp. The setter takes a primitive, so a bound once set cannot be cleared
     * to null through it, and it does not redraw.
     */
    private Float min; //минимальное значение
    public void setMin(float min) {
        this.min = min;
    }

    //выравнивание шкалы
    public void setVisibleScale(Paint.Align align) {
        // LEFT puts ticks and labels on the left with the marker dot at the right edge, and RIGHT
        // mirrors that. Any other alignment keeps the LEFT tick positions, starts labels
        // 2*start0+10 px from the right edge and puts the dot in the middle.
        this.alignScale = align;
    }

    private Float max; //максимальное значение
    /**
     * Null means no upper bound; the same rules as for min apply.
     */
    public void setMax(float max) {
        this.max = max;
    }

    private Float minErrorValue; //минимальное значение - нач значение ошибки
    /**
     * Rows whose value is at or below this get red ticks, and null turns the marking off; dr
     * chooses whether to redraw now.
     */
    public void setMinErrorValue(Float value, Boolean dr) {
        this.minErrorValue = value;
        if (dr) invalidate();
    }
    public void setMinErrorValue(Float value) {
        setMinErrorValue(value, true);
    }

    private Float maxErrorValue; //максимальное значение - нач значение ошибки
    /**
     * Rows at or above this get yellow ticks unless they are already red, because the minimum test
     * runs first.
     */
    public void setMaxErrorValue(Float value, Boolean dr) {
        this.maxErrorValue = value;
        if (dr) invalidate();
    }
    public void setMaxErrorValue(Float value) {
        setMaxErrorValue(value, true);
    }

    /**
     * Public, so it can be called again; each call replaces both lists with empty ones and builds
     * a new gesture detector. The view becomes its own touch listener, and the long-click listener
     * returning true consumes long presses on the scale.
     */
    public void set_MyClass(Activity act, Context context, String par, String tit) {
        MainAct= act;

        massGoTo = new ArrayList<ObjGoToItem>();
        massGoTo.clear();

        typicalValues = new ArrayList<LibTypes.TypicalValue>();
        typicalValues.clear();

        mineContext = context;
        param = par;
        title = tit;

        this.setOnTouchListener(this);

        this.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });

        gestureDetector = setOnDoubleTap(MainAct);
        
    }

    //показать кнопки вызова меню
    private void showAlphaBtn() {
        // Runs on every draw, so the buttons reappear whenever ya_Alpha is above 0. The alpha is
        // scaled to a 0–1 view alpha: 250 gives about 0.98.
        if (buttonFr != null && ya_Alpha>0) {
            buttonFr.setVisibility(VISIBLE);
            if (im_menu != null) {
                im_menu.setVisibility(VISIBLE);
                im_menu.setAlpha(ya_Alpha / 256f);
            }
            if (im_goto != null) {
                im_goto.setVisibility(VISIBLE);
                im_goto.setAlpha(ya_Alpha / 256f);
            }
            if (im_edit != null) {
                im_edit.setVisibility(VISIBLE);
                im_edit.setAlpha(ya_Alpha / 256f);
            }
        }
    }
    //скрыть кнопки вызова меню через 2 секунды
    private void hideAlphaBtn() {

        // Hands the hide callback to ClTimeTask with 2000 ms. The callback zeroes ya_Alpha first,
        // so later draws do not show the buttons again.
        timer = ClTimeTask.getTimer(new ClTimeTask.RunTime() {
            @Override
            public void runChange(Date date) {

                if (buttonFr != null) {
                    ya_Alpha=0;
                    buttonFr.setVisibility(GONE);

                    if (im_menu != null) {
                        im_menu.setAlpha(ya_Alpha / 256f);
                        im_menu.setVisibility(INVISIBLE);
                    }
                    if (im_goto != null) {
                        im_goto.setAlpha(ya_Alpha / 256f);
                        im_goto.setVisibility(INVISIBLE);
                    }
                    if (im_edit != null) {
                        im_edit.setAlpha(ya_Alpha / 256f);
                        im_edit.setVisibility(INVISIBLE);
                    }
                }


            }
        }, 2000);

    }

    private void showDialogEdit() {
        // With typical values present the user picks from that list; otherwise a free-entry dialog
        // is used. Either way the result goes through setValue with lock false, so the scale
        // redraws and ReturnValue hears the value.
        if (this.typicalValues != null & this.typicalValues.size()>0) {
            SelectionOfaTypicalValue.setValues(MainAct, title, getValue(), this.typicalValues, new SelectionOfaTypicalValue.OnSetPointLen() {
                @Override
                public void onSet(Float value) {
                    setValue(value, true, false);
                }
            });
        }
        else {
            LibDialogs_old.setNewValue(MainAct, title, getValue(), new LibDialogs_old.OnSetPointLen() {
                @Override
                public void onSet(Float value) {
                    setValue(value, true, false);
                }
            });
        }
    }

    private void showDialogMenu() {
        // The chosen index is passed straight to setDivision as the division index, with rounding
        // and a redraw.
        LibDialogs_old.show5Dialog(MainAct, new LibInterfaces.OnSelectItem() {
            @Override
            public void onSelectItem(int p) {
                setDivision(p, true);
            }
        }, title);
    }



    //добавляет кнопки к View
    public void setButtons_old(ViewGroup painButtonLayout, ViewGroup buttonFragment,int id_menu, int id_goto, int id_edit, Boolean noAlpha) {
        // In this wiring, a long press on the menu button changes the division as showDialogMenu
        // does. A long press on the go-to button lists the go-to names and hands the chosen index
        // to longClickExtMenu.
        buttonFr = buttonFragment;
        this.noAlpha = noAlpha;
        if (buttonFr == null) return;
        buttonFr.setVisibility(GONE);

        if (id_menu > 0) {
            ImageButton img_btn = (ImageButton) buttonFr.findViewById(id_menu);
            img_btn.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    LibDialogs_old.show5Dialog(MainAct, new LibInterfaces.OnSelectItem() {
                        @Override
                        public void onSelectItem(int p) {
                            setDivision(p, true);
                        }
                    }, title);
                    return false;
                }
            });
        }
       if (id_goto > 0) {
           // The names are copied into an array here, so go-to items added after this call do not
           // appear in the dialog.
           String [] mas = getNamesGoToArray();
            ImageButton img_btn = (ImageButton) buttonFr.findViewById(id_goto);
            img_btn.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
                        @Override
                        public void onSelectItem(int p) {
                            if (longClickExtMenu != null) longClickExtMenu.onValueIndex(getContext(), p);
                        }
                    }, getGoToTitle(), mas);
                    return true;
                }
            });
       }

        // addView throws if the container already has a parent, so the same container cannot be
        // passed again while attached.
        painButtonLayout.addView(buttonFr);
    }

    //добввляет кнопки к View
    public void setButtons(ViewGroup painButtonLayout, ViewGroup buttonFragment,int id_menu, int id_goto, int id_edit, Boolean noAlpha) {

        // Here the container itself reacts: a click or long press shows the buttons at alpha 250
        // and schedules their hiding, and the long press also opens a context menu.
        buttonFr = buttonFragment;
        this.noAlpha = noAlpha;
        if (buttonFr == null) return;
        buttonFr.setVisibility(GONE);

        buttonFr.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Resolves to the enclosing scale view's showContextMenu, because the anonymous
                // listener has no such method.
                showContextMenu();
                ya_Alpha=250;
                showAlphaBtn();
                hideAlphaBtn();
                return true;
            }
        });
        buttonFr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ya_Alpha=250;
                showAlphaBtn();
                hideAlphaBtn();
            }
        });

        this.id_menu = id_menu;
        this.id_goto=id_goto;
        this.id_edit=id_edit;

        if (id_menu > 0) {
            // The lookup is used without a null check, so each positive id must exist inside
            // buttonFragment.
            im_menu = (ImageButton) buttonFr.findViewById(id_menu);
            im_menu.setVisibility(INVISIBLE);

            im_menu.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDialogMenu();
                    return false;
                }
            });
        }

        if (id_edit > 0) {
            im_edit = (ImageButton) buttonFr.findViewById(id_edit);
            im_edit.setVisibility(INVISIBLE);

            im_edit.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDialogEdit();
                    return false;
                }
            });
        }

        painButtonLayout.addView(buttonFr);
    }

    //detect dbl tab
    private GestureDetector gestureDetector;
    /**
     * A double tap opens the value dialog unless the scale is locked, and is reported as handled
     * in both cases. The detector only sees events SetOnTouch did not consume, which excludes
     * single-finger moves.
     */
    public GestureDetector setOnDoubleTap(Activity context) {
        GestureDetector gd = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (!Lock) {
                            showDialogEdit();
                        }
                        return true;
                    }

                });
        return gd;
    }

    /**
     * The first item's title heads the whole go-to list; an empty list gives an empty title.
     */
    private String getGoToTitle(){
        if (massGoTo.size() == 0) return "";
        else return massGoTo.get(0).title;
    }

    private String[] getNamesGoToArray(){
        String [] mas = new String [ massGoTo.size()];
        for (int i = 0; i < massGoTo.size(); i++) mas[i] = massGoTo.get(i).name;
        return mas;
    }

    public void addGoToItem(String name, String title) { massGoTo.add(new ObjGoToItem(name, title)); }
    public String getGoToName(int index){
        // Indexes at or past the end give an empty name; a negative index passes this check and
        // ArrayList.get throws.
        if (index < massGoTo.size()) return massGoTo.get(index).name;
        else return "";
    }
    public void clearGoToItems() {
        massGoTo.clear();
    }

    public void addTypicalValue(String name, float value){
        // Duplicates are kept; a value marks the scale only when a small tick's value equals it
        // exactly as a float.
        typicalValues.add(new LibTypes.TypicalValue(name, value));
    }
    public void addTypicalValue(float l) {
        addTypicalValue("", l);
    }
    public void addTypicalValues(ArrayList<Float> l) {
        // Each value is added with an empty name.
        for (int i = 0; i < l.size(); i++) addTypicalValue(l.get(i));
    }
    public float getTypicalValue(int index) {
        // Returns 0 past the end of the list.
        if (index < typicalValues.size()) return typicalValues.get(index).value;
        else return 0;
    }
    public String getTypicalName(int index) {
        if (index < typicalValues.size()) return typicalValues.get(index).name;
        else return "";
    }
    public void clearTypicalValues() {
        typicalValues.clear();
    }

    public void setLock(Boolean lock) {
        // When locked, the background turns dark grey and drags and double-tap edits are ignored,
        // but button fading on touch still runs.
        this.Lock=lock;
    }

    public void setColorScale(int color) {
        // Neither colour setter redraws; the change shows on the next draw.
        this.colorScale=color;
    }
    public void setColorTextScale(int color) { this.colorTextScale=color; }

    /*
            Установка цены деления (малое деление = 10^(v-3))
    0=0.001;  1=0.01;
    2=0.1;    3=1;
    4=10
    */
    public int getDivision(){ return valueDivision; }
    public void setDivision(int v) {
        setDivision( v, false);
    }
    public void setDivision(int v, Boolean dr) {
        // Example: v 2 gives exponent -1, small division 0.1, pattern ##0.00 and 1 decimal place.
        // A v outside 0–4 keeps ##0.000 and 2 places but still sets the exponent, so v 5 gives
        // small division 100. With dr, the current value is rounded and pushed through setValue.
        // That repositions the scale for the new pixel ratio and notifies ReturnValue.
        valueDivision = v;
        valueOfDivision = v-3;
        pattern = "##0.000"; decimalPlaces = 2;
        if (valueOfDivision == -3){ pattern = "##0.0000"; decimalPlaces = 3; }
        if (valueOfDivision == -2){ pattern = "##0.000";  decimalPlaces = 2; }
        if (valueOfDivision == -1){ pattern = "##0.00";   decimalPlaces = 1; }
        if (valueOfDivision == 0){  pattern = "##0.0";    decimalPlaces = 0; }
        if (valueOfDivision == 1){  pattern = "##0"; decimalPlaces = -1; }
        if (dr) setValue(LibMath.round(valueOut, decimalPlaces), true, false);
    }


    /**
     * Written only by setValue and by a single-finger drag; drawTitle shows it and getValue
     * returns it.
     */
    private float valueOut; //значение в конечных единицах
    /**
     * Redraws but passes lock true, so ReturnValue is not called for values set this way.
     */
    public void setValue(float value) {setValue(value, true, true); }
    /**
     * Maps the value to a pixel offset at 10 px per step of 10^valueOfDivision, counted from the
     * vertical centre where the marker sits. The next line inverts it, so valueOut matches what
     * the marker shows. Example: valueOfDivision -1 and value 1.23 give y_move = h/2 - 123, and
     * back 123 * 0.1 / 10 = 1.23. getHeight() is 0 before layout, so onSizeChanged moves the scale
     * to the centre once the height is known.
     */
    public void setValue(float value, Boolean dr, Boolean lock) {
        //избавление от значков после запятой и расчет смещения
        y_move = -(float) ((value * 10) / Math.pow(10, valueOfDivision)) + getHeight() / 2;
        // y_up is the rest offset the next drag starts from; keeping it equal to y_move stops the
        // next touch from jumping back to the old position.
        y_up = y_move;
        //расчет значения после опеарции по пикселям (упр изменением)
        valueOut = (float) (-(y_move - getHeight() / 2) * Math.pow(10, valueOfDivision)) / 10;
        if (!lock) if (returnValue != null) returnValue.onValue(valueOut);
        if (dr)invalidate();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The centre moves by half the change in height; the scale moves with it, so the value under
        // the marker stays, also for a value set before layout.
        y_move = y_move + h / 2 - oldH / 2;
        // Example: value 5 set at height 0 with exponent 0 gives y_move -50. A first layout to
        // height 800 adds 400, giving 350, and (400 - 350) / 10 is again 5 under the marker.
        y_up = y_move;
    }

    public float getValue(){
        return  valueOut;
    }

    //возвращает начальное значение в пикселях
    private int getStartSize() {
        // The longer screen side divided by 30 is the base text size and layout unit; a 1080 x
        // 2340 display gives 78 px.
        Display display = MainAct.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        if (width <= height) return height / 30; else return width / 30;
    }

    //возвращает текущий размер текста шкалы в пикселях
    private  int getTextSize() {
        // deltaTextSize is truncated to int, so a pinch adds between -5 and 7 px.
        return getStartSize()+(int)deltaTextSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new Paint is made each draw and each helper sets its own colour. The order matters
        // because drawTitle paints the black band over the top of the scale.
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        if (Lock) paint.setColor(Color.DKGRAY); else paint.setColor(colorScale);

        canvas.drawPaint(paint);
        paint.setAntiAlias(true);            // включаем сглаживание
        paint.setSubpixelText(true);         // сглаживание для текста

        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);
        paint.setTextSize(getTextSize());

        drawMark(paint, canvas);   //рисуем маркер
        drawScale(paint, canvas); //рисуем сшкальи
        drawTitle(paint, canvas); //рисуем заголовок

        showAlphaBtn();

    }

    //Рисуем маркер
    private void drawMark(Paint paint, Canvas canvas) {
        // The marker row is the vertical centre, the row whose value setValue and the drag code
        // report. The dot sits opposite the labels, and the line runs in two halves from 10 px in
        // on each side.
        int size = getHeight();
        int x_w = getWidth();

        paint.setColor(Color.YELLOW);

        if (alignScale.RIGHT == alignScale) {
            canvas.drawCircle(5, size / 2, 5, paint);
            canvas.drawLine(10, size / 2, x_w / 2, size / 2, paint); // горизонтальная линия
            canvas.drawLine(x_w / 2, size / 2, x_w - 10, size / 2, paint); // горизонтальная линия
        }
        if (alignScale.LEFT == alignScale) {
            canvas.drawCircle(x_w - 5, size / 2, 5, paint);
            canvas.drawLine(10, size / 2, x_w / 2, size / 2, paint); // горизонтальная линия
            canvas.drawLine(x_w / 2, size / 2, x_w - 10, size / 2, paint); // горизонтальная линия
        }
        if (alignScale.CENTER == alignScale) {
            canvas.drawCircle(x_w / 2, size / 2, 5, paint);
            canvas.drawLine(10, size / 2, x_w / 2, size / 2, paint); // горизонтальная линия
            canvas.drawLine(x_w / 2, size / 2, x_w - 10, size / 2, paint); // горизонтальная линия
        }
    }

    //не выходить ли за заданныем предел измерений
    private Boolean getNotGoingBeyond(int i) {
        // the row's value, computed as its label is
        float value = (float)((i - (int) y_move) / 10 * Math.pow(10, valueOfDivision));
        Boolean ret = true;
        // Integer division truncates toward zero, so rows within 9 px of y_move count as 0. Each
        // bound applies only when non-null, and with both null every row passes.
        if (min != null & max != null) ret = value >= min & value <= max;
        if (min == null & max != null) ret = value <= max;
        if (min != null & max == null) ret = value >= min;
        return ret | min == null & max == null;
    }
    private Boolean getNotGoingBeyondMini(int i) {
        Boolean ret = false;
        // rows of min and max: 10 px per 10^valueOfDivision from y_move
        double px = 10 / Math.pow(10, valueOfDivision);
        // Strict comparisons leave the rows exactly at min and max without a small tick, while the
        // large-tick test includes them. Example: exponent -1 and min 0.5 give px 100 and the min
        // row at y_move + 50.
        if (min != null & max != null) ret = (i > min * px + (int) y_move & i < max * px + (int) y_move);
        if (min == null & max != null) ret = (i < max * px + (int) y_move);
        if (min != null & max == null) ret = (i > min * px + (int) y_move);
        return ret | min == null & max == null;
    }

    //находится ли вавил в типовом значении
    private Boolean FindInTypicalValues(float value) {
        // Exact float equality: a stored 0.3f matches only if the row's computed value rounds to
        // the same float.
        for (int i = 0; i<typicalValues.size(); i++)
            if (typicalValues.get(i).value == value)
                return true;
        return false;
    }

    //isTypicalValues
    private Boolean isTypicalValues(int i) {
        // Computes the row's value as the labels do: the pixel offset from y_move divided by 10,
        // truncated, then times 10^valueOfDivision.
        float value = (float)((i - (int) y_move) / 10);
        return FindInTypicalValues((float)(value * Math.pow(10, valueOfDivision)));
    }

    //isMinimum
    private Boolean isMinimumErrorValues(int i) {
        if (minErrorValue == null)
            return false;
        float value = (float)((i - (int) y_move) / 10);
        return (float)(value * Math.pow(10, valueOfDivision)) <= minErrorValue;
    }

    //isMaximum
    private Boolean isMaximumErrorValues(int i) {
        if (maxErrorValue == null)
            return false;
        float value = (float)((i - (int) y_move) / 10);
        return (float)(value * Math.pow(10, valueOfDivision)) >= maxErrorValue;
    }



    //рисуем шкалу
    private void drawScale(Paint paint, Canvas canvas) {
        // Walks every pixel row from 0 to the height twice: first for large ticks with labels
        // every 100 px from y_move, then for small ticks every 10 px. Example: y_move 237 gives
        // large ticks on rows 37, 137, 237 and 337; with exponent 0, row 337 is labelled 10.0
        // because (337 - 237) / 10 is 10.
        int y = getHeight();
        int x = getWidth();

        int start0 = getStartSize();

        paint.setColor(Color.WHITE);
        paint.setColor(colorTextScale);

        //большие деления: линия от x_line_start до x_line_end, подпись в x_text
        float x_line_start = (int)(1.5*start0)+10;
        float x_line_end = 10;
        float x_text = x - (2*start0+10);
        float x_circle = 2*start0; //отметка типового значения
        Paint.Align textAlign = Paint.Align.LEFT;

        // Labels sit 2*start0+10 px in from the left edge for LEFT and from the right edge
        // otherwise; RIGHT also mirrors the ticks and right-aligns the text so it ends at that
        // point.
        if (alignScale==Paint.Align.LEFT) {
            x_text = 2*start0+10;
        }
        if (alignScale==Paint.Align.RIGHT) {
            x_line_start = x - ((int)(1.5*start0)+10);
            x_line_end = x - 10;
            textAlign = Paint.Align.RIGHT;
        }
        paint.setTextAlign(textAlign);

        for (int i = 0; i <= y; i = i + 1)
        {
            if (getNotGoingBeyond(i))
            {
                // In Java, % of a negative offset gives 0 or a negative number, so testing for 0
                // picks every 100th row above and below y_move alike.
                if (((i - (int) y_move) % 100) == 0)
                {

                    if (isMinimumErrorValues(i)){//Min Error
                        paint.setColor(Color.RED);
                        paint.setStrokeWidth(2);
                    }
                    else {
                        if (isMaximumErrorValues(i)){//Max Error
                            paint.setColor(Color.YELLOW);
                            paint.setStrokeWidth(2);
                        }
                        else {
                            paint.setColor(Color.WHITE);
                            paint.setColor(colorTextScale);
                            paint.setStrokeWidth(1);
                        }
                    }

                    // Ticks go at row i - 1, and the label baseline goes 0.3*start0 px below the
                    // row.
                    canvas.drawLine(x_line_start, (i * 1) - 1, x_line_end,
                            (i * 1) - 1, paint); //
                    // The colour is reset after the tick, so labels keep colorTextScale even
                    // beside red or yellow error ticks.
                    paint.setColor(Color.WHITE);
                    paint.setColor(colorTextScale);
                    float value = (float)((i - (int) y_move) / 10);
                    // Labels use String.valueOf, not the pattern from setDivision, so they show
                    // the float's own digits.
                    canvas.drawText(String.valueOf((float) (value * Math.pow(10, valueOfDivision))), x_text, (i * 1) + (int) (start0 * 0.3), paint);
                }
            }
        }

        //малые деления
        if (alignScale==Paint.Align.LEFT) {
            // Small ticks are shorter: they start 0.7*start0+10 px from the side instead of
            // 1.5*start0+10, and the typical-value dot sits 2*start0 in.
            x_line_start = (int)(start0*0.7)+10;
        }
        if (alignScale==Paint.Align.RIGHT) {
            x_circle = x - 2*start0;
            x_line_start = x - ((int)(start0*0.7)+10);
            x_line_end = x - 10;
        }


        for (int i = 0; i <= y; i = i + 1){
            if (getNotGoingBeyondMini(i)) {
                //рисуем тип значение
                if (((i - (int) y_move) % 10) == 0) {
                    if (isMinimumErrorValues(i)){//Min Error
                        paint.setColor(Color.RED);
                        paint.setStrokeWidth(2);
                    }
                    else {
                        if (isMaximumErrorValues(i)) {//Max Error
                            paint.setColor(Color.YELLOW);
                            paint.setStrokeWidth(2);
                        }
                        else {
                            paint.setColor(Color.WHITE);
                            paint.setColor(colorTextScale);
                            paint.setStrokeWidth(1);
                        }
                    }
                    // The typical-value dot takes the tick's colour, so it is red or yellow inside
                    // an error range.
                    if (isTypicalValues(i)) canvas.drawCircle(x_circle, (i * 1) - 1, 5, paint);
                    canvas.drawLine(x_line_start, (i * 1) - 1, x_line_end, (i * 1) - 1, paint); //
                }
            }
        }

    }

    //FI возвращает округленую число в строковом виде
    private String getStringFromNumber(float in)
    {
        // pattern comes from setDivision: ##0.000 turns 1.23 into 1.230, while the starting ##0.00
        // gives 1.23.
        DecimalFormat df;
        df = new DecimalFormat(pattern);
        return df.format(in);
    }

    //рисуем заголовок
    private void drawTitle(Paint paint, Canvas canvas) {
        Rect myRect = new Rect();
        myRect.left = 0;
        myRect.right = getWidth();
        myRect.top = 0;
        // The title band is 10 px taller than the text, and the text baseline is at the text size.
        myRect.bottom = getTextSize() + 10;

        paint.setColor(Color.BLACK);
        canvas.drawRect(myRect, paint);

        paint.setTextSize(getTextSize());
        paint.setColor(Color.WHITE);
        int x = 0;

        // For other alignments, x stays 0 and the LEFT text alignment drawScale left on the paint
        // applies, so the text starts at the left edge.
        if (alignScale == Paint.Align.LEFT) { paint.setTextAlign(Paint.Align.LEFT); x = 5;}
        if (alignScale == Paint.Align.RIGHT) { paint.setTextAlign(Paint.Align.RIGHT); x = myRect.right;}
        // With param U and title V, this draws U=1.23 V.
        canvas.drawText(param + "=" + getStringFromNumber(valueOut) + " "+title, x, getTextSize(), paint);
    }

    //прозрачность кнопок: растет при касании в нижней половине
    private int getMyAlpha(float h, float y) {
        // With noAlpha the buttons get a fixed 220. Otherwise only touches below the middle give
        // alpha, growing linearly to 240 at the bottom. Example: h 800 and y 600 give delta 200
        // and 240 - (200 * 240 / 400) = 120. A zero height gives 0.
        float delta;
        int a = 0;
        if (noAlpha) a = 220;
        else {
            if (h > 0) {
                delta = y - h / 2;
                if (delta > 0) a = (int) (240 - ((h / 2 - delta) * 240 / (h / 2)));
            }
        }
        return a;
    }

    //Управление по нажатиб
    public boolean SetOnTouch(LibVarParamClass LibVP, MotionEvent event) {

        // Two or more fingers only resize the scale text and return false; one finger drags the
        // scale.
        float X_ = event.getX();
        float Y_ = event.getY();
        int H_ = getHeight();
        float D_ = 0;

        int pointCount = event.getPointerCount();

        if (pointCount >= 2) {
            // pinch to zoom
            int action = event.getActionMasked();

            if ((action == MotionEvent.ACTION_MOVE) && (event.getPointerCount() >= 2)) {
                D_ = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
            }
            if (action == MotionEvent.ACTION_DOWN) {
                delta = D_;
            }
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // The distance when the second finger lands is the reference. Each later move sets
                // deltaTextSize from the change since then, replacing the earlier pinch rather
                // than adding to it. Example: 300 px growing to 360 gives 6, and growing to 400
                // gives 10, clamped to 7.
                D_ = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
                delta = D_;
            }
            if ((action == MotionEvent.ACTION_MOVE) && (event.getPointerCount() >= 2)) {

                deltaTextSize = (D_ - delta) / 10;
                if (deltaTextSize < -5) deltaTextSize = -5;
                if (deltaTextSize > 7) deltaTextSize = 7;

            }
            this.invalidate();
        // Returning false lets onTouch pass multi-finger events on to the gesture detector.
        return false;
        }
        else {
            boolean ret = false;
            if (event.getPointerCount() == 1) {
                // This first pass runs even when locked, so touches still drive the button alpha;
                // ACTION_UP schedules the buttons' hiding.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        delta=0;
                        ya_down = Y_;
                        xa_down = X_;
                        isDown = true;
                        ya_Alpha = getMyAlpha(H_, Y_);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isDown = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        hideAlphaBtn();
                        isDown = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        ya_move = Y_;
                        xa_move = X_;
                        ya_Alpha = getMyAlpha(H_, Y_);

                        break;
                }

                // When locked, redraw for the button alpha but do not move the scale.
                if (Lock) {
                    this.invalidate();
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The stored finger position minus the rest offset makes a move give
                        // y_move = y_up + finger travel, so the scale continues from where it
                        // rested. Example: y_up 350 and a touch at 500 give y_down 150; moving to
                        // 480 gives y_move 330, which raises the marker value by two small
                        // divisions.
                        x_down = X_ - x_up;
                        y_down = Y_ - y_up;
                        this.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        // The drag offset was not clamped, so the release goes through setValue
                        // with the clamped, rounded value. This puts y_move and y_up back on the
                        // bounded value and notifies ReturnValue.
                        x_up = x_move;
                        y_up = y_move;
                        setValue(LibMath.round(valueOut, decimalPlaces), false, false);
                        this.invalidate();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        x_move = X_ - x_down;
                        y_move = Y_ - y_down;
                        //избавление от значков после запятой и расчет смещения
                        valueOut = (float) (-(y_move - getHeight() / 2) * Math.pow(10, valueOfDivision)) / 10;
                        // Only valueOut is clamped: the scale keeps following the finger past a
                        // bound while the title and callback show the bound.
                        if (min != null) {
                            if (valueOut < min) valueOut = min;
                        }
                        if (max != null) {
                            if (valueOut > max) valueOut = max;
                        }
                        //опеарции по пикселям (упр изменением)
                        if (returnValue != null) returnValue.onValue(valueOut);
                        this.invalidate();
                        // Only a move returns true; down and up fall through to the gesture
                        // detector, which needs them to detect a double tap.
                        ret = true;
                        break;
                }
            }


            // Writes the current offsets as text into LibVP.var.
            LibVP.var = "x="+String.valueOf(x_move) + " y="+String.valueOf(y_move);
            return ret;
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        LibVarParamClass LibVP = new LibVarParamClass();

        if (v == this) {
            // Events from other views skip the drag code and only reach the gesture detector.
            if (SetOnTouch(LibVP, event)) return true; else  return gestureDetector.onTouchEvent(event);
        } else return gestureDetector.onTouchEvent(event);
    }


    /**
     * name is the entry shown in the go-to list; only the first item's title is used, as the
     * list's heading.
     */
    private class ObjGoToItem {
        public String name;
        public String title;
        ObjGoToItem(String name, String title){
            this.name = name;
            this.title = title;
        }
    }

    //Результат ввода значения
    public interface ReturnValue {
        /**
         * Called with valueOut after each drag move, on release, from the value dialogs, and from
         * setValue when lock is false.
         */
        public void onValue(float value);
    }

    public interface LongClickExtMenu {
        /**
         * Receives the index chosen in the go-to list from setButtons_old; it matches the index
         * getGoToName takes.
         */
        public void onValueIndex(Context context, int index);
    }
}
