/*
 * Draws up to three small image buttons stacked in a column at the bottom of a host view, and
 * tells whether a touch landed on one of them. Bitmaps come from resource ids or are passed in,
 * and each is scaled to a 38 by 38 pixel square. Every position is recomputed on each call from
 * the current size of view and the alignScale setting, so view must be assigned before any bitmap
 * creation, drawing or hit test. The menu button sits lowest, the edit button one slot above it
 * and the goto button one slot above that. The test flag adds debug rectangles and touch circles.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

//------------------------------------------------------------------------------
public class LibDrawControls {
    /**
     * Button images after scaling; a null field means that button is not drawn and never reports a
     * hit.
     */
    Bitmap bmEdit, bmMenu, bmGoto;
    Boolean test;
    /**
     * Host view that supplies the resources for decoding and the width and height used for every
     * button position; it is assigned from outside the class.
     */
    View view;
    Activity act;
    int textSize = 0;
    private int heightTextSize;
    /**
     * Horizontal placement of the button column: LEFT puts it at the right edge, RIGHT at the left
     * edge and CENTER in the middle.
     */
    Paint.Align alignScale = Paint.Align.LEFT;

//------------------------------------------------------------------------------
    LibDrawControls(Activity activity){
        act = activity;
    }

    public void setHeightTextSize(float textSize){
        // Converts the size from dp to whole pixels for the activity's display.
        heightTextSize = (int) LibPaint.convertDpToPixel(textSize, act.getBaseContext());
    }

    private int getStartSize() {
        return  (int) LibPaint.convertDpToPixel(12, act.getBaseContext());
    }

    private int getDpToPixel(float dp) {
        return (int) LibPaint.convertDpToPixel(dp, act.getBaseContext());
    }

    private int getHeightButton(Bitmap bmOriginal) {
        return bmOriginal.getHeight();
    }

    private int getWidthButton(Bitmap bmOriginal) {
        return bmOriginal.getWidth();
    }

    /**
     * Left x of the column, with 5 dp as a margin. Example with a view 1080 pixels wide, a 38
     * pixel button and 5 dp equal to 10 pixels: LEFT gives 1080 - 38 - 10 = 1032, CENTER gives 540
     * - 19 = 521 and RIGHT gives 10.
     */
    private int getLeftBitmapMenu(Bitmap bmMenu) {
        int ret = 0;

        if (alignScale == Paint.Align.LEFT)
            ret = view.getWidth() - bmMenu.getWidth() - getDpToPixel(5);
        else if (alignScale == Paint.Align.CENTER)
            ret = view.getWidth()/2 - bmMenu.getWidth()/2;
        else if (alignScale == Paint.Align.RIGHT)
            ret =  getDpToPixel(5);

        return ret;
    }

    /**
     * Each slot is one button height plus a 5 dp gap, counted up from the bottom edge. With a view
     * 800 pixels high, 38 pixel buttons and a 10 pixel gap, the menu top is 800 - 48 = 752, the
     * edit top 704 and the goto top 656.
     */
    private int getTopBitmapMenu(Bitmap bmMenu) {
        return view.getHeight() - (bmMenu.getHeight() + getDpToPixel(5))*1;
    }

    private int getTopBitmapEdit(Bitmap bmMenu) {
        return view.getHeight() - (bmMenu.getHeight() + getDpToPixel(5)) * 2;
    }

    private int getLeftBitmapEdit(Bitmap bmMenu) {
        return getLeftBitmapMenu(bmMenu);
    }

    private int getTopBitmapGoto(Bitmap bmMenu) {
        return view.getHeight() - (bmMenu.getHeight() + getDpToPixel(5)) * 3;
    }

    private int getLeftBitmapGoto(Bitmap bmMenu) {
        return getLeftBitmapMenu(bmMenu);
    }

    public void drawTestButtons(Paint paint, Canvas canvas) {
        if (!test) return;
        if (null == bmMenu)
            return;
        paint.setColor(Color.YELLOW);
        int h = getHeightButton(bmMenu);
        int w = getWidthButton(bmMenu);

        int top = getTopBitmapMenu(bmMenu);
        int left = getLeftBitmapMenu(bmMenu);
        // All three rectangles use the menu bitmap's size, so they match the buttons only while
        // every bitmap has that size, which SetBitmaps ensures by scaling each to the same square.
        canvas.drawRect(left, top, left + w, top + h, paint);

        paint.setColor(Color.CYAN);
        top = getTopBitmapEdit(bmMenu);
        int left2 = getLeftBitmapEdit(bmMenu);
        canvas.drawRect(left2, top, left2 + w, top + h, paint);

        paint.setColor(Color.CYAN);
        top = getTopBitmapGoto(bmMenu);
        left2 = getLeftBitmapGoto(bmMenu);
        canvas.drawRect(left2, top, left2 + w, top + h, paint);

    }

    public void drawTestPoint(Paint paint, Canvas canvas, float x, float y, float x_touch, float y_touch) {
        if (!test) return;
        paint.setColor(Color.RED);
        // Circles with a fixed 50 pixel radius mark the given point and the touch point.
        canvas.drawCircle(x, y, 50, paint);
        canvas.drawCircle(x_touch, y_touch, 50, paint);
    }

    /**
     * When show is true, alpha becomes the paint alpha (0 to 255). When false, the buttons are
     * still drawn but fully transparent.
     */
    public void drawButtons(Paint paint, Canvas canvas, Boolean show, int alpha) {
        // Without a menu bitmap nothing is drawn, even if the edit or goto bitmaps exist.
        if (null == bmMenu)
            return;
        paint.setColor(Color.YELLOW);
        // The alpha set here applies to all the bitmaps drawn below.
        if (show)
            paint.setAlpha(alpha);
        else
            paint.setAlpha(0);
        if (null != bmMenu) {
            canvas.drawBitmap(bmMenu, getLeftBitmapMenu(bmMenu), getTopBitmapMenu(bmMenu), paint);
        }

        if (null != bmEdit) {
            canvas.drawBitmap(bmEdit, getLeftBitmapEdit(bmEdit), getTopBitmapEdit(bmEdit), paint);
        }

        if (null != bmGoto) {
            canvas.drawBitmap(bmGoto, getLeftBitmapGoto(bmGoto), getTopBitmapGoto(bmGoto), paint);
        }
    }

    public void CreateBitmaps(int idMenu, int idEdit, int idGoto) {
        Bitmap BmMenu = null, BmEdit = null, BmGoto = null;

        // A resource id of 0 means no button for that slot; its bitmap stays null, and SetBitmaps
        // then leaves the existing field unchanged.
        if (0 != idMenu)
            BmMenu = CreateBitmapBtn(idMenu);
        if (0 != idEdit)
            BmEdit = CreateBitmapBtn(idEdit);
        if (0 != idGoto)
            BmGoto = CreateBitmapBtn(idGoto);
        SetBitmaps(BmMenu, BmEdit, BmGoto);
    }

    public void SetBitmaps(Bitmap BmMenu, Bitmap BmEdit, Bitmap BmGoto) {
        // Scaling to a fixed 38 pixel square keeps the three slots the same height, so the stacked
        // positions line up.
        if (null != BmMenu)
            bmMenu = Bitmap.createScaledBitmap(BmMenu, 38, 38, true);
        if (null != BmEdit)
            bmEdit =  Bitmap.createScaledBitmap(BmEdit, 38, 38, true);
        if (null != BmGoto)
            bmGoto =  Bitmap.createScaledBitmap(BmGoto, 38, 38, true);
    }

    public Bitmap CreateBitmapBtn(int id) {
        // Needs view to be set, since the resources come from it.
        return BitmapFactory.decodeResource(view.getResources(), id);
    }

    public Boolean getFindBitmapMenu(float y0, float x0, float y, float x) {
        if (null == bmMenu) return false;
        int h = getHeightButton(bmMenu), w = getWidthButton(bmMenu);
        // A hit needs the press point (x0, y0) and the current point (x, y) to be less than 50
        // pixels apart on each axis, so a drag never counts; then either point strictly inside the
        // button counts. Because & binds tighter than |, the result is (press inside) | (current
        // inside). Example: menu at left 1032, top 752, size 38; a press at (1040, 760) and a
        // current point at (1080, 790) are close enough, and the press lies inside, so the result
        // is true.
        if ((Math.abs(y0 - y)< 50) & (Math.abs(x0 - x)< 50))
            return  (y0 > getTopBitmapMenu(bmMenu)) & (y0 < (getTopBitmapMenu(bmMenu) + h)) & (x0 > getLeftBitmapMenu(bmMenu)) & (x0 < (getLeftBitmapMenu(bmMenu) + w)) |
                    (y > getTopBitmapMenu(bmMenu)) & (y < (getTopBitmapMenu(bmMenu) + h)) & (x > getLeftBitmapMenu(bmMenu)) & (x < (getLeftBitmapMenu(bmMenu) + w));
        return false;
    }

    public Boolean getFindBitmapEdit(float y0, float x0, float y, float x) {
        if (null == bmEdit) return false;
        int h = getHeightButton(bmEdit), w = getWidthButton(bmEdit);
        // Same test as the menu button, against the edit slot.
        if ((Math.abs(y0 - y)< 50) & (Math.abs(x0 - x)< 50))
            return  (y0 > getTopBitmapEdit(bmEdit)) & (y0 < (getTopBitmapEdit(bmEdit) + h)) & (x0 > getLeftBitmapEdit(bmEdit)) & (x0 < (getLeftBitmapEdit(bmEdit) + w)) |
                    (y > getTopBitmapEdit(bmEdit)) & (y < (getTopBitmapEdit(bmEdit) + h)) & (x > getLeftBitmapEdit(bmEdit)) & (x < (getLeftBitmapEdit(bmEdit) + w));
        return false;
    }

    public Boolean getFindBitmapGoto(float y0, float x0, float y, float x) {
        if (null == bmGoto) return false;
        int h = getHeightButton(bmGoto), w = getWidthButton(bmGoto);
        // Same test against the goto slot, third from the bottom.
        if ((Math.abs(y0 - y)< 50) & (Math.abs(x0 - x)< 50))
            return  (y0 > getTopBitmapGoto(bmGoto)) & (y0 < (getTopBitmapGoto(bmGoto) + h)) & (x0 > getLeftBitmapGoto(bmGoto)) & (x0 < (getLeftBitmapGoto(bmGoto) + w)) |
                    (y > getTopBitmapGoto(bmGoto)) & (y < (getTopBitmapGoto(bmGoto) + h)) & (x > getLeftBitmapGoto(bmGoto)) & (x < (getLeftBitmapGoto(bmGoto) + w));
        return false;
    }
}//########################################################################
