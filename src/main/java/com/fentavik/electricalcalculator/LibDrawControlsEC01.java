/*
 * Two-button variant, menu and edit, whose button size and positions come from heightTextSize
 * rather than from the bitmaps. Buttons are squares with side 2 × heightTextSize, so
 * heightTextSize and view must be set before CreateBitmapBtn, drawing or hit tests. The edit
 * button is drawn and hit-tested only while isEditValue is true.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

//------------------------------------------------------------------------------
public class LibDrawControlsEC01 {
    Bitmap bmEdit, bmMenu;
    Boolean test, isEditValue;
    View view;
    /**
     * Half the button side in pixels; every position below is derived from it.
     */
    int heightTextSize;
    Paint.Align alignScale = Paint.Align.LEFT;

//------------------------------------------------------------------------------
    private int getHeightTextSize(Activity act){
        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // One thirtieth of the longer screen side, for example 64 for a 1920 by 1080 display.
        if (width > height) return width/30;
        return height/30;
    }

    private int getHeightButton(Bitmap bmOriginal) {
        return bmOriginal.getHeight();
    }

    private int getWidthButton(Bitmap bmOriginal) {
        return bmOriginal.getWidth();
    }

    private int getLeftBitmapMenu() {
        int ret = 0;

        // With heightTextSize 64 and a view 1080 pixels wide: LEFT gives 1080 - 128 - 10 = 942,
        // CENTER gives 540 - 64 = 476, which centres the 128 pixel button, and RIGHT gives 10.
        if (alignScale == Paint.Align.LEFT)
            ret = view.getWidth() - heightTextSize*2 - 10;
        else if (alignScale == Paint.Align.CENTER)
            ret = view.getWidth()/2 - heightTextSize;
        else if (alignScale == Paint.Align.RIGHT)
            ret =  10;

        return ret;
    }

    private int getTopBitmapMenu() {
        // With heightTextSize 64 and a view 1000 pixels high, the menu top is 862, which leaves 10
        // pixels below its 128 pixel height.
        return view.getHeight() - (heightTextSize * 2 + 10);
    }

    private int getTopBitmapEdit() {
        // Stacks the edit button above the menu with a 5 pixel gap: 1000 - 271 = 729, so its
        // bottom is 857, 5 pixels above the menu top of 862.
        return view.getHeight() - (heightTextSize * 4 + 15);
    }

    private int getLeftBitmapEdit() {
        return getLeftBitmapMenu();
    }

    public void drawTestButtons(Paint paint, Canvas canvas) {
        if (!test) return;
        paint.setColor(Color.YELLOW);
        // Both debug rectangles use the menu bitmap's size.
        int h = getHeightButton(bmMenu);
        int w = getWidthButton(bmMenu);

        int top = getTopBitmapMenu();
        int left = getLeftBitmapMenu();
        canvas.drawRect(left, top, left + w, top + h, paint);

        paint.setColor(Color.CYAN);
        top = getTopBitmapEdit();
        int left2 = getLeftBitmapEdit();
        canvas.drawRect(left2, top, left2 + w, top + h, paint);
    }

    public void drawTestPoint(Paint paint, Canvas canvas, float x, float y, float x_touch, float y_touch) {
        if (!test) return;
        paint.setColor(Color.RED);
        canvas.drawCircle(x, y, 50, paint);
        canvas.drawCircle(x_touch, y_touch, 50, paint);
    }

    /**
     * Alpha follows the same rule as LibDrawControls: alpha when show is true, otherwise 0.
     */
    public void drawButtons(Paint paint, Canvas canvas, Boolean show, int alpha) {
        paint.setColor(Color.YELLOW);
        if (show)
            paint.setAlpha(alpha);
        else
            paint.setAlpha(0);

        canvas.drawBitmap(bmMenu, getLeftBitmapMenu(), getTopBitmapMenu(), paint);

        // The menu button is always drawn; the edit button appears only while isEditValue is true.
        if (isEditValue)
            canvas.drawBitmap(bmEdit, getLeftBitmapEdit(), getTopBitmapEdit(), paint);
    }

    public Bitmap CreateBitmapBtn(int id) {
        Bitmap newBit = BitmapFactory.decodeResource(view.getResources(), id);
        // Scales to a square with side 2 × heightTextSize so the image fills the slot that the
        // position methods assume.
        return Bitmap.createScaledBitmap(newBit, 2*heightTextSize, 2*heightTextSize, true);
    }

    /**
     * The bitmap supplies only the rectangle's width and height; its place comes from
     * heightTextSize. The press and current points must be less than 50 pixels apart on each axis,
     * and then either one inside the menu rectangle counts as a hit.
     */
    public Boolean getFindBitmapMenu(Bitmap bitmap, float y0, float x0, float y, float x) {
        int h = getHeightButton(bitmap), w = getWidthButton(bitmap);
        if ((Math.abs(y0 - y)< 50) & (Math.abs(x0 - x)< 50))
            return  (y0 > getTopBitmapMenu()) & (y0 < (getTopBitmapMenu() + h)) & (x0 > getLeftBitmapMenu()) & (x0 < (getLeftBitmapMenu() + w)) |
                    (y > getTopBitmapMenu()) & (y < (getTopBitmapMenu() + h)) & (x > getLeftBitmapMenu()) & (x < (getLeftBitmapMenu() + w));
        return false;
    }

    public Boolean getFindBitmapEdit(Bitmap bitmap, float y0, float x0, float y, float x) {
        // A hidden edit button never counts as hit.
        if (!isEditValue)  return false;
        int h = getHeightButton(bitmap), w = getWidthButton(bitmap);
        if ((Math.abs(y0 - y)< 50) & (Math.abs(x0 - x)< 50))
            return  (y0 > getTopBitmapEdit()) & (y0 < (getTopBitmapEdit() + h)) & (x0 > getLeftBitmapEdit()) & (x0 < (getLeftBitmapEdit() + w)) |
                    (y > getTopBitmapEdit()) & (y < (getTopBitmapEdit() + h)) & (x > getLeftBitmapEdit()) & (x < (getLeftBitmapEdit() + w));
        return false;
    }
}//########################################################################
