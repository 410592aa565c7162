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
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Vertical scale for picking a value by dragging. Scale units are 10 px per step of
 * 10^valueOfDivision. The row at height/2, marked by the yellow line, always reads valueOut. The
 * right-hand labels show 2*sqrt(value/π), the diameter of a circle with that area.
 */
public class DrawConverterClassV02 extends View implements View.OnTouchListener {

    //инициализация текущего значения
    private float valueOut;

    // положение пальца
    private float x_down;
    private float y_down;
    private float x_up;
    private float y_up;
    private float x_move;
    private float y_move;
    private int ya_Alpha;
    private float ya_down;
    private float xa_down;
    private float ya_move;
    private float xa_move;
    private Bitmap mBitmapMenu;
    private Bitmap mBitmapGoto;

    public String title1 = "";
    public String param1 = "";
    public String title2 = "";
    public String param2 = "";

    private TextView tvTest;
    public ReturnValue returnValue;
    private Context mineContext;

    // Минимум и максимум
    private Float min;
    private Float max;

    // Текстовые значения системы
    private int valueDivision =2;
    private int valueOfDivision =0;
    private String pattern= "##0.00";
    private int decimalPlaces = 0; // число отображаемых десятичных знаков

    // контроль увеличения
    private float delta=0;

    // контроль увеличения текста
    private float deltaTextSize=0;

    // пределы ошибок значений
    private Float minErrorValue;
    private Float maxErrorValue;

    private Boolean Lock = false;
    private int colorScale =0;
    private int colorTextScale =Color.WHITE;
    private Boolean isDown=false;
    private Activity MainAct;

    public LongClickExtMenu longClickExtMenu;

    // объект типового значения
    private class TypicalValue {
         public String name;
        public float value;
        TypicalValue(String name, float value) {
            this.name = name;
            this.value = value;
        }
    }

    // объект пунтка меню goto
    private class ObjGoToItem {
        public String name;
        public String title;
        ObjGoToItem(String name, String title) {
            this.name=name;
            this.title=title;
        }
    }
    // массив пунктов меню = goto
    private ArrayList<ObjGoToItem> massGoTo;

    // массив типовых значений
    private ArrayList<TypicalValue> typicalValues;

    public DrawConverterClassV02(final Activity MainAct,
                            Context context,
                            String param1,
                            String title1,
                            String param2,
                            String title2) {
        super(context);

        this.MainAct = MainAct;

        // инициализируем меню
        massGoTo = new ArrayList<ObjGoToItem>();
        massGoTo.clear();

        // инициализируем массив типовых значений
        typicalValues = new ArrayList<TypicalValue>();
        typicalValues.clear();

        // получаем текстовые поля
        mineContext = context;

        // сохраняем в объект сведения о вызывающем контексте
        this.param1 = param1; this.title1 = title1;
        this.param2 = param2; this.title2 = title2;

        // картинки кнопок меню и перехода, квадраты 2*getStartSize()
        LibDrawControlsEC01 controls = new LibDrawControlsEC01();
        controls.view = this;
        controls.heightTextSize = getStartSize();
        mBitmapMenu = controls.CreateBitmapBtn(R.drawable.textfile_handle);
        mBitmapGoto = controls.CreateBitmapBtn(R.drawable.textfile_strelka);

        // регистрируем обработчики
        setOnTouchListener(this);

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Built at each long click, so goto items added after construction are included.
                String[] sGoToArr = getNamesGoToArray();
                // The menu icon is tested before the goto icon. If neither was hit, returning
                // false leaves the long click unconsumed.
                if (getFindBitmapMenu()) {
                    // title1 here is the constructor parameter, which shadows the field. Later
                    // changes to the public field title1 do not change this dialog's title.
                    LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
                        @Override
                        public void onSelectItem(int item) {
                                // The selected dialog index becomes the division directly, and the
                                // current value is re-rounded to it.
                                setDivision(item, true);
                        }
                    }, title1);
                    return true;
                }
                if (getFindBitmapGoto()) {
                    LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
                        @Override
                        public void onSelectItem(int item) {
                            // The goto item index is passed through unchanged. It indexes massGoTo
                            // in the order the items were added.
                            if(longClickExtMenu!=null) longClickExtMenu.onValueIndex(getContext(),item);
                        }
                    }, getGoToTitle(), sGoToArr);
                    return true;
                }
                return false;
            }
        });
    }


    // установка и получение изменения размера текста
    public void setDeltaTextSize(float delta) { deltaTextSize = delta; }
    public float getDeltaTextSize() { return deltaTextSize; }

    // установка минимума и максимума
    public void setMin(float value) { min = value;}
    public void setMax(float value) { max = value;}

    // установка пределов ошибок обозначиться
    public void setMinErrorValue(Float value, Boolean Update) {
        minErrorValue = value;
        if(Update) invalidate();
    }
    public void setMinErrorValue(Float value) { setMinErrorValue(value, true); }

    public void setMaxErrorValue(Float value, Boolean Update) {
        maxErrorValue = value;
        if(Update) invalidate();
    }
    public void setMaxErrorValue(Float value) { setMaxErrorValue(value, true); }

    // получить название goto
    private String getGoToTitle() {
        // The dialog uses only the first item's title. With no items the title is empty.
        if (massGoTo.size() == 0) {
            return "";
        } else {
            return massGoTo.get(0).title;
        }
    }
    // получить массив наименований параметров для goto
    private String[] getNamesGoToArray() {
            String[] sArray = new String[massGoTo.size()];
            for (int i=0;i<massGoTo.size();i++) {
                sArray[i] = massGoTo.get(i).name;
            }
            return sArray;
    }

    // добавить пункт меню goto
    public void addGoToItem(String item, String title) {
        massGoTo.add(new ObjGoToItem(item, title));
    }

    // получить наименование значения типового goto
    public String getGoToName(int index) {
        // A negative index passes this check and ArrayList.get throws.
        if (index<massGoTo.size()) {
            return massGoTo.get(index).name;
        } else {
            return "";
        }
    }

    // очистить пункты меню goto
    public void clearGoToItems() {
        massGoTo.clear();
    }

    // добавить типовое значение
    public void addTypicalValue(String item, float value) {
        typicalValues.add(new TypicalValue(item, value));
    }

    public void addTypicalValue(float value) { addTypicalValue("", value); }

    // добавить типовые значения
    public void addTypicalValues(ArrayList<Float> array) {
        for (int i=0; i<array.size(); i++) {
            addTypicalValue(array.get(i));
        }
    }

    // получить типовые занчения по индексу
    public float getTypicalValue(int index) {
        // Indexes at or past the end return 0 rather than throwing. A negative index still throws.
        if (index<typicalValues.size()) {
            return typicalValues.get(index).value;
        } else {
            return 0;
        }
    }
    // получить наименование типового значения
    public String getTypicalName(int index) {
        if (index<typicalValues.size()) {
            return typicalValues.get(index).name;
        } else {
            return "";
        }
    }

    // очистить массив типовых значений
    public void clearTypicalValues() { typicalValues.clear();}

    public void setLock(Boolean value) {Lock = value; }
    public void setColorScale(int value) { colorScale=value; }
    public void setColorTextScale(int value) { colorTextScale=value; }

    // получить текущий порядок разрядности
    public int getDivision() {return valueDivision;}

    // установить текущий порядок разрядности
    public void setDivision(int value) { setDivision(value, false); }
    public void setDivision(int value, Boolean update) {
        // valueOfDivision = valueDivision - 2, so divisions 0..3 give scale steps of 10^-2 ..
        // 10^1. Any other index keeps the "##0.00" pattern with 2 decimal places. With update set,
        // the current value is rounded to the new decimalPlaces and moved back onto the centre
        // line.
        valueDivision = value;

        // расчитываем множитель
        valueOfDivision = -(2-valueDivision);
        pattern = "##0.00"; decimalPlaces = 2;
        if(valueOfDivision==-2) { pattern = "##0.000"; decimalPlaces = 2; }
        if(valueOfDivision==-1) { pattern = "##0.00"; decimalPlaces = 1; }
        if(valueOfDivision==0) { pattern = "##0.00"; decimalPlaces = 0; }
        if(valueOfDivision==+1) { pattern = "##0"; decimalPlaces = -1; }

        // установим значение
        if (update) setValue(LibMath.round(valueOut, decimalPlaces), true);
    }

    // установить значение
    public void setValue(float value) {
        setValue(value, true);
    }
    public void setValue(float value_out, Boolean Update) {
        // Maps a value to the scale offset so that it lands on the centre line. For example, with
        // valueOfDivision 0, height 1000 and value 5, y = -50 + 500 = 450. Setting y_up as well as
        // y_move makes the next drag continue from this position, because ACTION_DOWN measures
        // from y_up. valueOut is then read back from y, so listeners get the value as the scale
        // actually shows it.
        y_up = y_move = -(float)(value_out *10/Math.pow(10f,valueOfDivision))+ getHeight()/2;

        // пересчитываем значение в значения переменных
        valueOut = -(float)((y_up - getHeight()/2)*Math.pow(10f,valueOfDivision))/10;

        // Возвращаем значение
        if (returnValue !=null) returnValue.onValue(valueOut);

        // With Update false the caller is expected to invalidate, as the ACTION_UP handler does.
        if (Update) invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The centre line moves by half the change in height; the scale moves with it, so the value
        // under it stays, also for a value set before layout.
        y_up = y_move = y_move + h/2 - oldH/2;
    }

    // получить значение
    public float getValue() { return valueOut;}


    // получить размер шрифта
    private int getStartSize() {
        Display display = MainAct.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The base text size is 1/30 of the longer screen side. For example, 1920 px gives 64.
        int max = size.x > size.y ? size.x : size.y;
        max = max / 30;
        return max;
    }

    private int getTextSize() {
        // Pinch adjustments add on top, within -5..+7.
        return getStartSize()+(int)deltaTextSize;
    }

    // перерисовать экран
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order matters: the title strip is drawn after the scale so it covers labels at the
        // top, and the buttons are drawn last so they stay visible over everything.
        super.onDraw(canvas);

        // Инициализация кисти
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        // Выводим прямоугольник с шкалой
        if (Lock)
            paint.setColor(Color.DKGRAY); // если прективарование блочено то
        else
            paint.setColor(colorScale);
        // Locked scales are filled dark grey instead of colorScale.
        canvas.drawPaint(paint); // Закрашиваем холст цветом paint

        // Инициализация режима рисования текста
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);

        // Инициализация цвета текста
        paint.setColor(Color.WHITE);

        // Установить размер текста
        paint.setTextSize(getTextSize());

        // Вывел метку
        drawMark(paint, canvas);

        // вывод шкалы
        drawScale(paint, canvas);

        // вывод заголовка
        drawTitle(paint, canvas);

        // вывести кнопку меню
        drawButtons(paint, canvas);
    }

    // рисуем метку текущего положения
    private void drawMark(Paint paint, Canvas canvas) {
        // Инициализация размеров модуля
        int height = getHeight();
        int width = getWidth();


        // Рисуем метку
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(width / 2, height / 2, 5, paint);
        canvas.drawLine(10,height/2,width/2, height/2, paint);
        canvas.drawLine(width/2,height/2,width-10, height/2, paint);
    }

    // позиция иконки заметки
    private int getLeftBitmapMenu() {
        return 10;
    }
    private int getTopBitmapMenu() {
        // The icon sits 10 px above the bottom edge. It is 2*getStartSize() square, matching the
        // hit test.
        return getHeight()-getStartSize()*2-10;
    }

    // позиция иконки перехода по нажатию
    private int getLeftExtMenu() {
        // Placed right of the menu icon: 10 px margin, 2a icon width, then a 10 px gap.
        return getStartSize()*2+10+10;
    }
    private int getTopExtMenu() {
        return getHeight()-getStartSize()*2-10;
    }

    // Рисуем иконку меню
    private void drawButtons(Paint paint, Canvas canvas) {
        // выводимая картинка
        Bitmap bmp;

        // Инициализация цвета текста
        paint.setColor(Color.YELLOW);

        // отобразить картинку линейки заметки
        if (isDown)
            paint.setAlpha(ya_Alpha);
        else
            paint.setAlpha(0);
        // The icons are invisible unless a finger is down. They fade in as the finger moves toward
        // the bottom, using the alpha from getMyAlpha. The goto icon shares the same alpha.
        bmp = mBitmapMenu;
        canvas.drawBitmap(bmp, getLeftBitmapMenu(), getTopBitmapMenu(), paint);

        // отобразить картинку перехода
        if (longClickExtMenu!=null) {
            bmp = mBitmapGoto;
            canvas.drawBitmap(bmp, getLeftExtMenu(), getTopExtMenu(), paint);
        }
    }

    // определяем нажался ли маркер
    private Boolean getFindBitmapMenu() {
        final int a = getStartSize();

        //проверяем попадание в область кнопки меню
        Boolean retCOND1 = (ya_down > getTopBitmapMenu()) & (ya_down < (getTopBitmapMenu() + 2*a)) & (xa_down > getLeftBitmapMenu()) & (xa_down < (getLeftBitmapMenu() + 2*a));
        Boolean retCOND2 = (ya_move > getTopBitmapMenu()) & (ya_move < (getTopBitmapMenu() + 2*a)) & (xa_move > getLeftBitmapMenu()) & (xa_move < (getLeftBitmapMenu() + 2*a));

        return retCOND1&retCOND2;
    }

    // определяем нажался ли маркер
    private Boolean getFindBitmapGoto() {
        if (longClickExtMenu == null) return false;
        final int a = getStartSize();

        //проверяем попадание в область кнопки перехода
        Boolean retCOND1 = (ya_down > getTopExtMenu()) & (ya_down < (getTopExtMenu() + 2*a)) & (xa_down > getLeftExtMenu()) & (xa_down < (getLeftExtMenu() + 2*a));
        Boolean retCOND2 = (ya_move > getTopExtMenu()) & (ya_move < (getTopExtMenu() + 2*a)) & (xa_move > getLeftExtMenu()) & (xa_move < (getLeftExtMenu() + 2*a));

        return retCOND1&retCOND2;
    }

    // определим допустим ли выход за границы прделов шкалы
    private Boolean getNotGoingBeyond(int i) {
        // The value of the row, computed as its label is, compared with min and max.
        float value = (float)((i-(int) y_move)/10*Math.pow(10f,valueOfDivision));
        Boolean ret = true;
        if((min!=null)&(max!=null)) ret = (value>=min)&(value<=max); //Если задан и минимум и максимум, то сверяем
        if((min==null)&(max!=null)) ret = value<=max; //если задан только максимум, то сверяем только его
        if((min!=null)&(max==null)) ret = value>=min; //если задан только минимум, то сверяем только его
        if((min==null)&(max==null)) ret = true; //если не заданы ни максимум ни минимум, то всегда true
        return ret;
    }

    // определим допустим ли выход за границы прделов шкалы малых отметок
    private Boolean getNotGoingBeyondMini(int i) {
        Boolean ret = true;
        // Bounds are strict here, unlike the inclusive check used for the major ticks. The pixel
        // offset is compared with the offsets of min and max, 10 px per 10^valueOfDivision.
        double px = 10/Math.pow(10f,valueOfDivision);
        if((min!=null)&(max!=null)) ret = ((i>min*px+(int) y_move)&(i<max*px+(int) y_move)); //Если задан и минимум и максимум, то сверяем
        if((min==null)&(max!=null)) ret = i<max*px+(int) y_move; //если задан только максимум, то сверяем только его
        if((min!=null)&(max==null)) ret = i>min*px+(int) y_move; //если задан только минимум, то сверяем только его
        if((min==null)&(max==null)) ret = true; //если не заданы ни максимум ни минимум, то всегда true
        return ret;
    }

    // Посик значения в массиве типовых занчений
    private Boolean FindInTypicalValues(float value) {
        int i;
        Boolean ret;
        ret = false;
        for(i = 0;i<typicalValues.size();i++) {
            // The match uses exact float equality. A typical value gets a dot only when it equals
            // the computed tick value exactly.
            if(typicalValues.get(i).value==value) {
                ret=true;
                break;
            }
        }

        return ret;
    }

    // есть ли значения в массиве типовых значений
    private Boolean isTypicalValues(int i) {
        float value_out = (i-(int) y_move)/10;
        value_out = (float)(value_out*Math.pow(10f,valueOfDivision));

        return FindInTypicalValues(value_out);
    }

    // не ниже ли значение минимального предела ошибки
    private Boolean isMinimumErrorValues(int i) {
        if (minErrorValue==null) return false;
        float value_out = (i-(int) y_move)/10;
        value_out = (float)(value_out*Math.pow(10f,valueOfDivision));
        return (value_out<=minErrorValue);
    }
    // не выше ли значение максимального предела ошибки
    private Boolean isMaximumErrorValues(int i) {
        if (maxErrorValue==null) return false;
        float value_out = (i-(int) y_move)/10;
        value_out = (float)(value_out*Math.pow(10f,valueOfDivision));
        return (value_out>=maxErrorValue);
    }

    // Нарисовать шкалу
    private void drawScale(Paint paint, Canvas canvas) {
        // Инициализация размеров модуля
        int height = getHeight();
        int width = getWidth();
        final int a = getStartSize();

        // Инициализация внешнего контекста
        int i;

        // цвет
        paint.setColor(Color.WHITE);
        paint.setColor(colorTextScale);


        // --- вывести значения слева
        paint.setTextAlign(Paint.Align.LEFT); // центровление
        for (i=0;i<=height;i++) {


            if (getNotGoingBeyond(i))
                if ((i-(int) y_move)%100==0) { // если целочисленное значение

                    // The minimum error limit is checked first. If a tick is both ≤ minErrorValue
                    // and ≥ maxErrorValue, it is drawn red, not yellow.
                    if(isMinimumErrorValues(i)) {
                        paint.setColor(Color.RED);
                        paint.setStrokeWidth(2);
                    }else if(isMaximumErrorValues(i)) {
                        paint.setColor(Color.YELLOW);
                        paint.setStrokeWidth(2);
                    } else {
                        paint.setColor(Color.WHITE);
                        paint.setColor(colorTextScale);
                        paint.setStrokeWidth(1);
                    }


                    canvas.drawLine((int)(1.5*a)+10,i*1-1,10, i*1-1, paint);

                    paint.setColor(Color.WHITE);
                    paint.setColor(colorTextScale);
                    paint.setTextAlign(Paint.Align.LEFT); // центровление

                    // Выводим значения
                    float value_out = (i-(int) y_move)/10;
                    // The division above is integer division. It is exact here because only rows
                    // whose offset from y_move is a multiple of 100 reach this point. For example,
                    // an offset of -300 gives -30, and with valueOfDivision -1 that becomes -3.0.
                    value_out = (float)(value_out*Math.pow(10f,valueOfDivision));
                    canvas.drawText(String.valueOf(value_out), 2*a+10,i+(int)(0.3*a), paint);
                }

        }
        // --- вывести значения слева

        // --- вывести значения справа
        paint.setTextAlign(Paint.Align.RIGHT); // центровление
        for (i=0;i<=height;i++) {


            if (getNotGoingBeyond(i))
                if ((i-(int) y_move)%100==0) { // если целочисленное значение

                    if(isMinimumErrorValues(i)) {
                        paint.setColor(Color.RED);
                        paint.setStrokeWidth(2);
                    }else if(isMaximumErrorValues(i)) {
                        paint.setColor(Color.YELLOW);
                        paint.setStrokeWidth(2);
                    } else {
                        paint.setColor(Color.WHITE);
                        paint.setColor(colorTextScale);
                        paint.setStrokeWidth(1);
                    }
                    canvas.drawLine(width-((int)(1.5*a)+10),i*1-1,width-10, i*1-1, paint);

                    paint.setColor(Color.WHITE);
                    paint.setColor(colorTextScale);
                    paint.setTextAlign(Paint.Align.RIGHT); // центровление

                    // Выводим значения
                    float value_out = (i-(int) y_move)/10;
                    value_out = (float)(value_out*Math.pow(10f,valueOfDivision));
                    // A negative value makes Math.sqrt return NaN, so rows below zero get the
                    // label "NaN" on this side.
                    value_out = (float)Math.sqrt(value_out/Math.PI);
                    value_out = 2*value_out;
                    canvas.drawText(String.valueOf(value_out), width-(2*a+10),i+(int)(0.3*a), paint);
                }

        }
        // --- вывести значения справа

        // малые отметки
        for (i=0;i<=height;i++) {

            if (getNotGoingBeyondMini(i))
                if ((i-(int) y_move)%10==0)  {  // отмечаем каждое 10-е деление

                    if(isMinimumErrorValues(i)) {
                        paint.setColor(Color.RED);
                        paint.setStrokeWidth(2);
                    }else if(isMaximumErrorValues(i)) {
                        paint.setColor(Color.YELLOW);
                        paint.setStrokeWidth(2);
                    } else {
                        paint.setColor(Color.WHITE);
                        paint.setColor(colorTextScale);
                        paint.setStrokeWidth(1);
                    }

                    if (isTypicalValues(i)) {
                        canvas.drawCircle(2*a,i*1-1, 5, paint);
                    }


                    canvas.drawLine((int)(0.7*a)+10,i*1-1,10, i*1-1, paint);
                }
        }
        for (i=0;i<=height;i++) {

            if (getNotGoingBeyondMini(i))
                if ((i-(int) y_move)%10==0)  {  // отмечаем каждое 10-е деление

                    if(isMinimumErrorValues(i)) {
                        paint.setColor(Color.RED);
                        paint.setStrokeWidth(2);
                    }else if(isMaximumErrorValues(i)) {
                        paint.setColor(Color.YELLOW);
                        paint.setStrokeWidth(2);
                    } else {
                        paint.setColor(Color.WHITE);
                        paint.setColor(colorTextScale);
                        paint.setStrokeWidth(1);
                    }

                    if (isTypicalValues(i)) {
                        canvas.drawCircle(width-2*a,i*1-1, 5, paint);
                    }

                    canvas.drawLine(width-((int)(0.7*a)+10),i*1-1,width-10, i*1-1, paint);
                }
        }
    }

    // получаем строку заданного формата
    private String getStringFromNumber(float myNumber) {
        // The pattern follows the division set by setDivision. "##0.000" is used for division 0.
        DecimalFormat decFor = new DecimalFormat(pattern);

        return decFor.format(myNumber);
    }

    // нарисовать заголовок
    private void drawTitle(Paint paint, Canvas canvas) {

        // создать прямоугольник
        Rect rect1 = new Rect();
        // The black strip is 10 px taller than the text, with text baselines at the text size.
        rect1.left = 0;
        rect1.right = getWidth();
        rect1.top = 0;
        rect1.bottom = getTextSize()+10;

        // закрасить его
        paint.setColor(Color.BLACK);
        canvas.drawRect(rect1, paint);

        // ----------------------------- нарисовать значений ------------------------------------------

        // нарисовать параметры
        paint.setTextSize(getTextSize());
        paint.setColor(Color.WHITE); // цвет текста
        paint.setTextAlign(Paint.Align.LEFT); // центровление
        canvas.drawText(param1+"="+getStringFromNumber(valueOut)+" "+title1, 5, getTextSize(), paint);

        // The second parameter is the diameter, as on the right-hand scale.
        paint.setTextAlign(Paint.Align.RIGHT); // центровление
        canvas.drawText(param2+"="+getStringFromNumber((float)(2*Math.sqrt(valueOut/Math.PI)))+" "+title2, rect1.right-5, getTextSize(), paint);
    }

    // действие при касании
    public boolean SetOnTouch(LibVarParamClass lvpc, MotionEvent motionEvent) {

        final float x = motionEvent.getX();
        final float y = motionEvent.getY();

        int height = getHeight();


        //------------------- зум ------------------------
        if(motionEvent.getPointerCount()>=2) {
            final int action = motionEvent.getActionMasked();
            final float curSpan = (action == MotionEvent.ACTION_MOVE && motionEvent.getPointerCount() >= 2) ?
                    (float) Math.sqrt(Math.pow(motionEvent.getX(0) - motionEvent.getX(1), 2) + Math.pow(motionEvent.getY(0) - motionEvent.getY(1), 2)) : 0;
            if (action == MotionEvent.ACTION_DOWN)
                 delta = curSpan;
            // The second finger touching down records the starting span that later MOVE events are
            // compared against.
            if (action == MotionEvent.ACTION_POINTER_DOWN)
                delta = (float) Math.sqrt(Math.pow( motionEvent.getX(0) - motionEvent.getX(1), 2) + Math.pow(motionEvent.getY(0) - motionEvent.getY(1) , 2));

            // при движении
            if (action == MotionEvent.ACTION_MOVE && motionEvent.getPointerCount() >= 2) {

                // Text size is set from the change in finger distance at a rate of 1 per 10 px,
                // clamped to -5..+7. For example, a span going from 100 to 150 px gives +5. Each
                // pinch measures from its own starting span, so the result replaces the previous
                // size rather than adding to it.
                deltaTextSize = (curSpan - delta)/10;

                if(deltaTextSize < -5) deltaTextSize = -5;
                if(deltaTextSize > 7) deltaTextSize = 7;

            }
            invalidate();
            // Multi-touch never moves the scale, and it returns false without running the drag
            // code below.
            return false;
        }
        //------------------- зум ------------------------

        //------------------- нажатие с видом кнопок ------------------------
        if(motionEvent.getPointerCount()==1) {
            // This runs before the Lock check, so the button highlight and the long-press hit test
            // keep working while the scale is locked.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE: { // При движении

                    // Находим смещение пальца
                    ya_move = y;
                    xa_move = x;
                    ya_Alpha = getMyAlpha(height, y);
                    break;
                }
                case MotionEvent.ACTION_DOWN: { // Касание пальцем
                    // A new single touch clears the pinch starting span.
                    delta=0;
                    ya_down = ya_move = y;
                    xa_down = xa_move = x;
                    isDown = true; // запоминаем нажатие
                    ya_Alpha = getMyAlpha(height, y);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: // потерянное касание
                {
                    isDown=false;
                    break;
                }
                case MotionEvent.ACTION_UP: { // Отпускание пальца

                    isDown = false; // обнуляем нажатие

                    break;
                }
            }
        }
        //------------------- нажатие с видом кнопок ------------------------

        //------------------- пальцем двигаем шкалу ------------------------
        if(motionEvent.getPointerCount()==1) if(Lock) {
            // Locked, so single-finger touches do not move the scale. Returning false lets the
            // view's own touch handling run, which is what raises the long-click listener.
            invalidate();
            return false;
        }

        // обработано ли событие (только при движении)
        boolean ret = false;

        // Only MOVE returns true. DOWN and UP return false so that the view still sees them and
        // long clicks keep being detected.
        if(motionEvent.getPointerCount()==1) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE: { // При движении

                    // Находим смещение пальца
                    x_move = x - x_down;
                    y_move = y - y_down;

                    // пересчитываем значение в значения переменных
                    valueOut = -(float)((y_move - getHeight()/2)*Math.pow(10f,valueOfDivision))/10;
                    // Only the reported value is clamped here. The scale itself may keep scrolling
                    // past min or max until the finger is lifted.
                    if(min!=null) {
                        if (valueOut<min)
                            valueOut=min;
                    }
                    if(max!=null) {
                        if (valueOut>max)
                            valueOut=max;
                    }

                    // Возвращаем значение
                    if (returnValue !=null) returnValue.onValue(valueOut);

                    invalidate();
                    ret = true;
                    break;
                }
                case MotionEvent.ACTION_DOWN: { // Касание пальцем
                    // Stores the finger position relative to the last released offset. On MOVE,
                    // y_move = y - y_down then equals y_up plus the finger's travel, so the scale
                    // does not jump back to zero at each touch.
                    x_down = x - x_up;
                    y_down = y - y_up;

                    invalidate();

                    break;
                }
                case MotionEvent.ACTION_UP: { // Отпускание пальца
                    x_up = x_move;
                    y_up = y_move;
                    // On release the value is rounded to decimalPlaces and setValue recomputes
                    // y_up and y_move from it. The scale therefore snaps to the rounded value. It
                    // also returns inside min/max, because valueOut was clamped during MOVE while
                    // y_move was not.
                    setValue(LibMath.round(valueOut, decimalPlaces), false);
                    invalidate();
                    break;
                }
            }
        }
        //------------------- пальцем двигаем шкалу ------------------------

        lvpc.var="x="+String.valueOf(x_move)+" y="+String.valueOf(y_move);

        return ret;
    }

    // вызов обработки движения пальцем
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        LibVarParamClass lvpc = new LibVarParamClass();
        Boolean ret = false;
        // Touches are handled only when this view is the target. The debug string written into
        // lvpc is discarded afterwards.
        if (v==this)
            ret = SetOnTouch(lvpc, motionEvent);
        return ret;
    }

    // прозрачность при прокрутке
    private int getMyAlpha(float Hei, float Y) {
        int ret=0;
        if (Hei>0) { //если экран не пустой то
            float NewHei_2 = Hei/2;
            float NewY = Y-NewHei_2;

            if(NewY>0) {
                // Alpha is 0 in the upper half and rises linearly to 240 at the bottom edge. For
                // example, with Hei 1000 and Y 750: NewHei_2 500, NewY 250, result 240 -
                // 240*250/500 = 120.
                ret = (int) (240 - (240*(NewHei_2-NewY)/ NewHei_2)); // каждый искомый % умножаем на xx, подставляем, и пересчитываем
            }
            if(NewY<=0) ret = 0;
        }

        return ret;
    }

    public static final int alLeft = 0, alRight=1;
    public int Align;

    /**
     * Called on every drag step and every setValue, not only when a gesture ends.
     */
    public interface ReturnValue {

        // Текущие значения
        void onValue(float value);
    }

    /**
     * ValInd is the position of the chosen item in the goto list.
     */
    public interface LongClickExtMenu {
        void onValueIndex(Context context, int ValInd);
    }

}
