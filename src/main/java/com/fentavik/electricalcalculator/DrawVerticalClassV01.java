/*
 * A vertical measuring scale for choosing a number: a drag moves the scale under a fixed yellow
 * mark at mid-height, and the value under that mark becomes valueOut. Position and value share one
 * mapping, 10 pixels per step of 10 to the power valueOfDivision, counted from y_move, the row of
 * value zero. setValue, the touch handler and the scale drawing all use this mapping. onTouch
 * sends each event to SetOnTouch first, and passes it to the double-tap detector unless a drag
 * move claimed it. Optional button frames, a context menu and dialogs let the user type a value,
 * pick a typical one or change the division.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrawVerticalClassV01 extends View implements View.OnTouchListener {
  public static final int alLeft = 0;
  public static final int alRight = 1;
  public String title = "";
  public String param = "";
  public int r_drawable_menu = 0;
  public int Align;
  /**
   * Receives valueOut on every unlocked drag move, on release, and after a dialog or any setValue
   * call with OnReturn false; when null, no report is made.
   */
  public ReturnValue returnValue;
  public LongClickExtMenu longClickExtMenu;

  private GestureDetector gestureDetector;
  /**
   * Offsets of the finger from x_up/y_up at touch-down, so that during a move the zero row keeps
   * its distance to the finger instead of jumping to it.
   */
  private float x_down, y_down;
  /**
   * y_up is the resting row of value zero between gestures; y_move is the row used while dragging
   * and by every drawing helper.
   */
  private float x_up, y_up;
  private float x_move, y_move;
  private int id_menu = 0;
  private int id_goto = 0;
  private int id_edit = 0;
  /**
   * valueDivision is the division code; valueOfDivision = valueDivision - 2 is the power of ten
   * per 10-pixel step, and pattern and decimalPlaces follow it. The defaults (2, 0, "##0.00", 0)
   * match what setDivision(2) sets.
   */
  private int valueDivision = 2;
  private int valueOfDivision = 0;
  private String pattern = "##0.00";
  private int decimalPlaces = 0;
  private ClTimeTask timer;
  /**
   * Distance between the first two pointers when the second one went down; a pinch's text-size
   * change is measured against it.
   */
  private float delta = 0;
  /**
   * Pixels added to the base text size, kept between -5 and 7 by the pinch handler.
   */
  private float deltaTextSize = 0;
  /**
   * When true the background is dark grey, drags no longer move the scale and a double tap does
   * not open the editor.
   */
  private Boolean Lock = false;
  /**
   * Optional bounds, where null means unbounded on that side. They clamp the dragged value and
   * limit which ticks are drawn, but setValue does not check them.
   */
  private Float min, max;
  /**
   * Rows at or below minErrorValue are drawn red and rows at or above maxErrorValue yellow; null
   * turns that check off.
   */
  private Float minErrorValue, maxErrorValue;
  private int colorScale = Color.TRANSPARENT;
  private int colorTextScale = Color.WHITE;
  /**
   * Opacity for the overlay buttons, divided by 256 before use; 0 leaves them as they are.
   */
  private int ya_Alpha;
  private float ya_down, xa_down;
  private float ya_move, xa_move;
  private Boolean isDown = false;
  private Activity MainAct;
  private ArrayList<ObjGoToItem> massGoTo;

  private float valueOut;

  private TextView tvTest;
  ImageButton im_menu, im_goto, im_edit;
  ViewGroup buttonFr;
  /**
   * When true, getMyAlpha returns a fixed 220 wherever the finger is.
   */
  private Boolean noAlpha = true;
  private Context mineContext;
  /**
   * Values marked with circles on the scale; when the list is non-empty, the edit dialog offers
   * them for selection.
   */
  private ArrayList<LibTypes.TypicalValue> typicalValues;

  public DrawVerticalClassV01(Activity MainAct, Context inContext, String param, String title) {
    super(inContext);
    setDrawVerticalClassV01(MainAct, inContext, param, title);

  }

  /**
   * Reads the fragment's context and activity, so the fragment must be attached when this runs.
   */
  public DrawVerticalClassV01(Fragment frag, String param, String title) {
    super(frag.getContext());
    setDrawVerticalClassV01(frag.getActivity(), frag.getContext(), param, title);
  }

  public void setDeltaTextSize(float size) {
    deltaTextSize = size;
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

  /**
   * Passing ReDrawView false lets a caller set both error bounds and then redraw once.
   */
  public void setMinErrorValue(Float value, Boolean ReDrawView) {
    minErrorValue = value;
    if (ReDrawView) invalidate();
  }

  public void setMinErrorValue(Float value) {
    setMinErrorValue(value, true);
  }

  public void setMaxErrorValue(Float value, Boolean ReDrawView) {
    maxErrorValue = value;
    if (ReDrawView) invalidate();
  }

  public void setMaxErrorValue(Float value) {
    setMaxErrorValue(value, true);
  }

  private class ObjGoToItem {
    public String name, title;

    ObjGoToItem(String name, String title) {
      this.name = name;
      this.title = title;
    }
  }

  /**
   * Shared setup for both constructors: it creates the lists and keeps the activity for dialogs,
   * display size and resource strings. It also registers this view as its own touch listener.
   */
  public void setDrawVerticalClassV01(Activity MainAct, Context inContext, String param, String title) {
    this.MainAct = MainAct;
    massGoTo = new ArrayList<>();
    massGoTo.clear();

    typicalValues = new ArrayList<>();
    typicalValues.clear();

    mineContext = inContext;

    this.param = param;
    this.title = title;

    setOnTouchListener(this);
    // Every long press on the view is reported as handled and does nothing, so the view never
    // opens its context menu by itself; the button frame's long press calls showContextMenu
    // instead.
    setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View arg0) {
        return true;
      }
    });
    gestureDetector = setOnDoubleTap(this.MainAct);
  }

  /**
   * Applies the chosen division with redraw, so the current value is rounded and repositioned on
   * the new scale.
   */
  private void showDialogMenu(){
    LibDialogs_old.showDialog(MainAct, new LibInterfaces.OnSelectItem() {
      @Override
      public void onSelectItem(int select) {
        setDivision(select, true);
      }
    }, title);
  }

  /**
   * With typical values present, the picker offers them; otherwise a plain number entry opens.
   * Either way the number goes through setValue with OnReturn false, unclamped and unrounded, so
   * returnValue hears it.
   */
  private void showDialogEdit(){


    if (typicalValues!=null & typicalValues.size()>0){
      SelectionOfaTypicalValue.setValues(MainAct, title, getValue(), typicalValues, new SelectionOfaTypicalValue.OnSetPointLen() {
        @Override
        public void onSet(Float lenght) {
          setValue(lenght, true, false);
        }
      });
    } else {
    LibDialogs_old.setNewValue(MainAct, title, getValue(), new LibDialogs_old.OnSetPointLen() {
      @Override
      public void onSet(Float lenght) {
        setValue(lenght, true, false);
      }
    });}
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu) {
    super.onCreateContextMenu(menu);
    menu.setHeaderTitle(libResources.getResString(MainAct, R.string.Choose_an_action));
    menu.setHeaderIcon(r_drawable_menu);

    if (id_edit>0) {
      MenuItem mi = menu.add(0, 0, 0, "id_edit");
      mi.setTitle(libResources.getResString(MainAct, R.string.Enter_new_value));
      mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          showDialogEdit();
          return false;
        }
      });
    }

    if (id_menu>0) {
      MenuItem mi = menu.add(0, 1, 1, "id_menu");
      mi.setTitle(libResources.getResString(MainAct,R.string.Set_price_division_of_scale));
      mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          showDialogMenu();
          return false;
        }
      });
    }
  }

  /**
   * Runs on every draw. It shows the frame and each found button at ya_Alpha / 256, so 250 gives
   * about 0.98; with ya_Alpha 0 nothing changes.
   */
  private void showAlphaBtn() {
    if (buttonFr != null & ya_Alpha > 0) {
      buttonFr.setVisibility(VISIBLE);
      if (im_menu != null) {
        im_menu.setVisibility(VISIBLE);
        im_menu.setAlpha((float) ya_Alpha / 256);
      }
      if (im_goto != null) {
        im_goto.setVisibility(VISIBLE);
        im_goto.setAlpha((float) ya_Alpha / 256);
      }
      if (im_edit != null) {
        im_edit.setVisibility(VISIBLE);
        im_edit.setAlpha((float) ya_Alpha / 256);
      }
    }
  }

  /**
   * Hands ClTimeTask a callback and 2000, and keeps the returned handle in timer. The callback
   * zeroes ya_Alpha so later draws do not show the buttons again until a touch raises it, removes
   * the frame from layout and makes each button invisible.
   */
  private void hideAlphaBtn() {
    timer = ClTimeTask.getTimer(new ClTimeTask.RunTime() {
      @Override
      public void runChange(Date date) {
        if (buttonFr != null) {
          ya_Alpha = 0;
          buttonFr.setVisibility(GONE);

          if (im_menu != null) {
            im_menu.setAlpha((float) ya_Alpha / 256);
            im_menu.setVisibility(INVISIBLE);
          }

          if (im_goto != null) {
            im_goto.setAlpha((float) ya_Alpha / 256);
            im_goto.setVisibility(INVISIBLE);
          }

          if (im_edit != null) {
            im_edit.setAlpha((float) ya_Alpha / 256);
            im_edit.setVisibility(INVISIBLE);
          }
        }
      }
    }, 2000);
  }

  /**
   * Older wiring: it hides the frame, gives the menu button a long press that opens
   * LibDialogs_old.show5Dialog and applies the pick as the division, and adds the frame to
   * LayLeft. It sets neither the id fields nor im_menu, so the context menu and showAlphaBtn see
   * no buttons.
   */
  public void setButtons_old(ViewGroup LayLeft, ViewGroup ButtonFr, int id_menu, int id_goto, int id_edit, Boolean noAlpha) {
    this.buttonFr = ButtonFr;
    this.noAlpha = noAlpha;

    if (buttonFr == null) return;
    buttonFr.setVisibility(GONE);
    if (id_menu > 0) {
      // id_menu must name an ImageButton inside ButtonFr, since the result is cast and used
      // directly.
      ImageButton ibtn = (ImageButton) ButtonFr.findViewById(id_menu);

      ibtn.setOnLongClickListener(new OnLongClickListener() {
        @Override
        public boolean onLongClick(View arg0) {
          LibDialogs_old.show5Dialog(MainAct, new LibInterfaces.OnSelectItem() {
            @Override
            public void onSelectItem(int select) {
              setDivision(select, true);
            }
          }, title);
          return false;
        }
      });
    }
    LayLeft.addView(buttonFr);
  }

  /**
   * Installs the overlay button frame, which starts hidden. A tap on the frame shows the buttons
   * at 250 and schedules hiding, and a long press also opens the context menu. Each non-zero id
   * must name an ImageButton inside layButtonsFr. The frame is added to mainView, so it must not
   * already have a parent.
   */
  public void setButtons(ViewGroup mainView, ViewGroup layButtonsFr, int id_menu, int id_goto, int id_edit, Boolean noAlpha) {
    this.buttonFr = layButtonsFr;
    this.noAlpha = noAlpha;

    // Returning here leaves id_menu, id_goto and id_edit at their earlier values, though buttonFr
    // and noAlpha were already replaced.
    if (layButtonsFr == null) return;
    layButtonsFr.setVisibility(GONE);
    buttonFr.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        showContextMenu();
        ya_Alpha = 250;
        showAlphaBtn();
        hideAlphaBtn();

        return true;
      }
    });
    buttonFr.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ya_Alpha = 250;
        showAlphaBtn();
        hideAlphaBtn();
      }
    });
    this.id_menu = id_menu;
    this.id_goto = id_goto;
    this.id_edit = id_edit;
    if (id_menu > 0) {
      im_menu = (ImageButton) layButtonsFr.findViewById(id_menu);
      im_menu.setVisibility(INVISIBLE);
      im_menu.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View arg0) {
          showDialogMenu();
          return false;
        }
      });
    }

    if (id_edit > 0) {
      im_edit = (ImageButton) layButtonsFr.findViewById(id_edit);
      im_edit.setVisibility(INVISIBLE);
      im_edit.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View arg0) {
          showDialogEdit();
          return false;
        }
      });
    }


    mainView.addView(buttonFr);
  }

  /**
   * Builds the detector that onTouch feeds: a double tap opens the value editor unless Lock is
   * set, and is reported as handled either way.
   */
  public GestureDetector setOnDoubleTap(Activity MainAct) {
    GestureDetector gestureDetector;
    gestureDetector = new GestureDetector(MainAct, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDoubleTap(MotionEvent e) {
        if (!Lock) {
          showDialogEdit();
        }
        return true;
      }
    });
    return gestureDetector;
  }

  /**
   * Duplicates are kept; any later lookup by value uses exact float equality.
   */
  public void addTypicalValue(String name, float value){typicalValues.add(new LibTypes.TypicalValue(name,value));}
  public void addTypicalValue(float value){addTypicalValue("", value);}
  public void addTypicalValues(ArrayList<Float> values){
    for (int i=0;i<values.size();i++){
      addTypicalValue(values.get(i));
    }

  }
  /**
   * An index at or past the end returns 0, or an empty name below, instead of throwing; a negative
   * index still throws from ArrayList.get.
   */
  public float getTypicalValue(int index){
    if (index<typicalValues.size()) {return typicalValues.get(index).value;}
    return 0;
  };
  public String getTypicalName(int index){
    if (index<typicalValues.size()) {return typicalValues.get(index).name;}
    return "";
  };

  public void clearTypicalValues(){typicalValues.clear();}

  /**
   * Touches obey the new lock at once, but the background colour changes only at the next redraw,
   * since nothing is invalidated here.
   */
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

  public void setDivision(int Division) {
    setDivision(Division, false);
  }

  /**
   * Maps the code to a power and a title format: 0 gives -2, "##0.000", 2 places; 1 gives -1,
   * "##0.00", 1; 2 gives 0, "##0.00", 0; 3 gives 1, "##0", -1. Any other code keeps "##0.000" and
   * 2 while its power is still Division - 2. For example, with 3 one 10-pixel step is 10 units and
   * major ticks 100 pixels apart are 100 units apart.
   */
  public void setDivision(int Division, Boolean ReDrawView) {
    valueDivision = Division;
    valueOfDivision = valueDivision - 2;

    pattern = "##0.000";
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
    // With redraw, the current value is rounded, repositioned on the new scale and reported.
    // Without it y_up and y_move stay put, so the row under the mark reads differently from
    // valueOut until the next setValue or drag.
    if (ReDrawView) {
      setValue(LibMath.round(valueOut, decimalPlaces), true, false);
    }
  }

  /**
   * Redraws but skips returnValue, because OnReturn true suppresses the report.
   */
  public void setValue(float value) {
    setValue(value, true, true);
  }

  /**
   * Places the zero row so that inValueOut sits at mid-height, then derives valueOut back from
   * that row. For example, with height 400, valueOfDivision 0 and value 3: y_up = -30 + 200 = 170
   * and valueOut = -(170 - 200) / 10 = 3. min and max are not applied.
   */
  public void setValue(float inValueOut, Boolean UpDraw, Boolean OnReturn) {
    y_up = -(float) ((inValueOut * 10) / Math.pow(10, valueOfDivision)) + (getHeight() / 2);
    y_move = y_up;
    valueOut = -(float) ((y_up - (float) (getHeight() / 2)) * Math.pow(10, valueOfDivision)) / 10;

    if (!OnReturn) {
      if (returnValue!=null) {returnValue.onValue(valueOut);}
    }
    if (UpDraw) {
      invalidate();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
    // The centre moves by half the change in height; the scale moves with it, so the value under
    // the mark stays, also for a value set before layout.
    y_up = y_up + h / 2 - oldH / 2;
    y_move = y_up;
  }

  public float getValue() {
    return valueOut;
  }

  /**
   * Base text and tick size is the larger screen side divided by 30, so 1920 × 1080 gives 64; the
   * display is read on every call.
   */
  private int getStartSize() {
    Display display = MainAct.getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int width = size.x;
    int height = size.y;
    int r;
    if (width > height) {
      r =  width / 30;
    } else {
      r =  height / 30;
    }
    return r;
  }

  private int getTextSize() {
    return getStartSize() + (int) deltaTextSize;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    Paint paint = new Paint();

    paint.setStyle(Paint.Style.FILL);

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
    paint.setTextSize(getTextSize());
    drawMark(paint, canvas);
    drawScale(paint, canvas);
    drawTitle(paint, canvas);
    showAlphaBtn();

  }

  /**
   * Fixed reading line at mid-height with a dot of radius 5 at the centre; the scale row under it
   * carries valueOut.
   */
  private void drawMark(Paint paint, Canvas canvas) {
    int h = getHeight();
    int w = getWidth();
    paint.setColor(Color.YELLOW);
    canvas.drawCircle(w / 2, h / 2, 5, paint);
    canvas.drawLine(10, h / 2, w / 2, h / 2, paint);
    canvas.drawLine(w / 2, h / 2, w - 10, h / 2, paint);
  }

  /**
   * Bounds here are inclusive, so a major tick exactly on min or max is drawn.
   */
  private Boolean getNotGoingBeyond(int i) {
    Boolean out = true;
    // The row's value, computed as its label is, compared with min and max. With neither bound
    // set, every row passes.
    float value = (float) ((i - (int) y_move) / 10 * Math.pow(10, valueOfDivision));
    if ((min != null) & (max != null)) {
      out = ((value >= min) & (value <= max));
    }
    if ((min == null) & (max != null)) {
      out = value <= max;
    }
    if ((min != null) & (max == null)) {
      out = value >= min;
    }
    out = out | (min == null & max == null);
    return out;
  }

  /**
   * Same filter for minor ticks, but in pixel space with strict bounds. A minor tick exactly on
   * min or max is therefore dropped, and so is a typical-value circle there.
   */
  private Boolean getNotGoingBeyondMini(int i) {
    Boolean out = false;
    double px = 10 / Math.pow(10, valueOfDivision);
    if ((min != null) & (max != null)) {
      // Minor ticks are kept strictly inside the pixel range from y_move + min*px to y_move +
      // max*px, 10 px per 10^valueOfDivision. With both bounds null, every row passes.
      out = (i > (int) y_move + (min * px)) & (i < (int) y_move + (max * px));
    }
    if ((min == null) & (max != null)) {
      out = i < (int) y_move + (max * px);
    }
    if ((min != null) & (max == null)) {
      out = i > (int) y_move + (min * px);
    }
    out = out | (min == null & max == null);
    return out;
  }

  /**
   * Linear scan with exact float comparison against the list.
   */
  private Boolean FindInTypicalValues(float value) {
    Boolean result = false;
    for (int i = 0; i < typicalValues.size(); i++) {
      if (typicalValues.get(i).value == value) return true;
    }
    return result;

  }

  /**
   * Row value as the labels compute it: integer steps of 10 pixels from y_move times
   * 10^valueOfDivision, so only multiples of the step can match.
   */
  private Boolean isTypicalValues(int i) {
    double htizValue = 0;
    float valueTIZ = (float) ((i - (int) y_move) / 10);
    htizValue = (valueTIZ * Math.pow(10, valueOfDivision));
    return FindInTypicalValues((float) htizValue);
  }

  /**
   * Inclusive: the row equal to minErrorValue is already red.
   */
  private Boolean isMinimumErrorValues(int i) {
    if (minErrorValue == null) return false;
    double htizValue = 0;
    float valueTIZ = (float) ((i - (int) y_move) / 10);
    htizValue = (valueTIZ * Math.pow(10, valueOfDivision));
    return ((float) htizValue <= minErrorValue);
  }

  private Boolean isMaximumErrorValues(int i) {
    if (maxErrorValue == null) return false;
    double htizValue = 0;
    float valueTIZ = (float) ((i - (int) y_move) / 10);
    htizValue = (valueTIZ * Math.pow(10, valueOfDivision));
    return ((float) htizValue >= maxErrorValue);
  }

  /**
   * Scans every pixel row from 0 to the height twice. Pass one draws major ticks every 100 pixels
   * from y_move, 1.5 × base size long at both edges, with their values centred. Pass two draws
   * minor ticks every 10 pixels, 0.7 × base size long, plus typical-value circles. Values grow
   * downward: a row 100 pixels below zero reads 10 × 10^valueOfDivision.
   */
  private void drawScale(Paint paint, Canvas canvas) {
    int h = getHeight();
    int w = getWidth();
    int sizeFont = getStartSize();


    //дроджу черточки
    paint.setColor(Color.WHITE);
    paint.setColor(colorTextScale);
    paint.setTextAlign(Paint.Align.CENTER);
    for (int i = 0; i <= h; i++) {
      if (getNotGoingBeyond(i)) {
        // Java's % keeps the sign, but a zero remainder is still zero, so rows above the zero row
        // match as well.
        if ((i - (int) y_move) % (100) == 0) {
          // Red for a minimum error takes precedence over yellow for a maximum; other rows use
          // colorTextScale at width 1.
          if (isMinimumErrorValues(i)) {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2);
          } else {
            if (isMaximumErrorValues(i)) {
              paint.setColor(Color.YELLOW);
              paint.setStrokeWidth(2);
            } else {
              paint.setColor(Color.WHITE);
              paint.setColor(colorTextScale);
              paint.setStrokeWidth(1);

            }

          }
          canvas.drawLine(
              0,
              ((i * 1) - 1),
              0 + (int) (sizeFont*1.5),
              ((i * 1) - 1),
              paint
          );

          canvas.drawLine(
            w - (int) (sizeFont*1.5),
            ((i * 1) - 1),
            w,
            ((i * 1) - 1),
            paint
          );

          paint.setColor(Color.WHITE);
          paint.setColor(colorTextScale);
          paint.setTextAlign(Paint.Align.CENTER);
          double htizValue;
          float valueTIZ = (float) ((i - (int) y_move) / 10);
          htizValue = (valueTIZ * Math.pow(10, valueOfDivision));

          // Labels use String.valueOf rather than pattern, so they read like 10.0 whatever the
          // title format is.
          canvas.drawText(
              String.valueOf((float) htizValue),
              w / 2,
              i + (int) (sizeFont*0.3),
              paint
          );

        }
      }
    }

    for (int i = 0; i <= h; i++) {
      if ((getNotGoingBeyondMini(i))) {
        if ((i - (int) y_move) % (10) == 0) {
          if (isMinimumErrorValues(i)) {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2);
          } else {
            if (isMaximumErrorValues(i)) {
              paint.setColor(Color.YELLOW);
              paint.setStrokeWidth(2);
            } else {
              paint.setColor(Color.WHITE);
              paint.setColor(colorTextScale);
              paint.setStrokeWidth(1);

            }

          }
          // Circles of radius 5 at both edges, in the current tick colour, mark typical values
          // that land on a drawn minor-tick row.
          if (isTypicalValues(i)){//рисую кружочки
              canvas.drawCircle(5,
                  ((i * 1) - 1),5, paint);
              canvas.drawCircle(w-5,
                  ((i * 1) - 1),5, paint);
          }

          canvas.drawLine(
              0,
              ((i * 1) - 1),
              0 + (int) (sizeFont*0.7),
              ((i * 1) - 1),
              paint
          );
          canvas.drawLine(
              w - (int) (sizeFont*0.7),
              ((i * 1) - 1),
              w,
              ((i * 1) - 1),
              paint
          );
        }
      }
    }
  }

  /**
   * Formats with the pattern set by setDivision, e.g. 3.14159 with "##0.00" gives 3.14; the
   * decimal separator follows the default locale.
   */
  private String getStringFromNumber(float number) {
    DecimalFormat myFormatter = new DecimalFormat(pattern);
    return myFormatter.format(number);
  }

  /**
   * The line reads param=value title, right-aligned 5 pixels from the right edge.
   */
  private void drawTitle(Paint paint, Canvas canvas) {
    // The title strip is 10 pixels taller than the text, with the text baseline at the text size.
    int h = getTextSize() + 10;
    int w = getWidth();
    Rect rec = new Rect();
    rec.left = 0;
    rec.right = w;
    rec.top = 0;
    rec.bottom = h;
    paint.setColor(Color.BLACK);
    canvas.drawRect(rec, paint);
    paint.setTextSize(getTextSize());
    paint.setColor(Color.WHITE);
    paint.setTextAlign(Paint.Align.RIGHT); // устанавливаю выравнивание

    canvas.drawText(param + "=" + getStringFromNumber(valueOut) + " " + title,
        rec.right - 5,
        getTextSize(),
        paint);
  }

  /**
   * Overlay opacity from the finger's row: 0 in the upper half, then rising linearly to 240 at the
   * bottom edge. For example, h 400 and y 300 give z 200, y 100 and a = 240 - 100 × 240 / 200 =
   * 120. With h 0 the result is 0.
   */
  private int getMyAlpha(float h, float y) {
    int a = 0;
    if (noAlpha) return 220;
    if (h > 0) {
      float z = h / 2;
      y = y - z;
                /*проверяю в какой зоне находится палец 1.Нужно ли отображать полупрозрачные кнопки*/

      if (y > 0) {
        a = (int) (240 - (z - y) * 240 / z);
      } else {
        a = 0;
      }

    }
    if (y<0) a=0;
    return a;

  }

  /**
   * Returns true only for a one-finger move on an unlocked scale, which onTouch then keeps from
   * the gesture detector. mlvpc only receives a text of x_move and y_move.
   */
  public boolean SetOnTouch(LibVarParamClass mlvpc, MotionEvent event) {
    boolean result = false;
    float x = event.getX();
    float y = event.getY();
    int h = getHeight();

    int pointerCount = event.getPointerCount();
    // Two or more pointers resize the text. On the second pointer's down the finger distance is
    // stored in delta. Each move then sets the size to a tenth of the change, clamped to -5..7, so
    // 200 to 300 pixels gives 10, capped at 7. The change is measured from this pinch's start, not
    // added to earlier pinches.
    if (pointerCount>=2){
        float currentDistance = 0;
        if (event.getActionMasked()==MotionEvent.ACTION_MOVE & event.getPointerCount()>=2){
          currentDistance = (float) Math.sqrt(Math.pow((event.getX(0) - event.getX(1)),2) + Math.pow((event.getY(0) - event.getY(1)),2));
        }

      int act = event.getActionMasked();
      if (act == MotionEvent.ACTION_DOWN) {
        delta=currentDistance;
      }
      if (act == MotionEvent.ACTION_POINTER_DOWN) {
        currentDistance = (float) Math.sqrt(Math.pow((event.getX(0) - event.getX(1)),2) + Math.pow((event.getY(0) - event.getY(1)),2));
        delta=currentDistance;
      }
      if (event.getActionMasked()==MotionEvent.ACTION_MOVE & event.getPointerCount()>=2) {

        deltaTextSize = (currentDistance - delta)/10;
        if (deltaTextSize < -5) deltaTextSize = -5;
        if (deltaTextSize > 7) deltaTextSize = 7;
      }
      invalidate();
      return false;
    } else {
      if (event.getPointerCount()==1) {
        int switchVal = event.getAction();
        switch (switchVal) {
          // This first switch tracks overlay opacity and runs even when locked; a release
          // schedules the buttons to hide.
          case MotionEvent.ACTION_DOWN:
            delta=0;
            ya_down = y;
            xa_down = x;
            isDown = true;
            ya_Alpha = getMyAlpha(h, y);
            break;
          case MotionEvent.ACTION_MOVE:
            ya_move = y;
            xa_move = x;
            ya_Alpha = getMyAlpha(h, y);
            break;
          case MotionEvent.ACTION_UP:
            hideAlphaBtn();
            isDown = false;
            break;
          case MotionEvent.ACTION_CANCEL:
            isDown = false;
            break;
        }
        if (Lock) {
          invalidate();
          return false;
        } else {
            /*input touch event*/
          int switchValue = event.getAction();
          switch (switchValue) {
            /*НАЧАТИЕ ПРИКАСАНИЯ*/
            case MotionEvent.ACTION_DOWN:

              // Keeps the finger's offset from the resting zero row so the scale does not jump
              // under the finger.
              x_down = x - x_up;
              y_down = y - y_up;

              result = false;
              invalidate();
              break;
            /*ДВИЖЕНИЕ ПРИ ПРИКОСНОВЕНИИ*/
            case MotionEvent.ACTION_MOVE:
              x_move = x - x_down;
              y_move = y - y_down;

              //вычисление порама
              valueOut = -(float) ((y_move - (float) (getHeight() / 2)) * Math.pow(10, valueOfDivision)) / 10;

              // Only valueOut is clamped: y_move keeps following the finger, so the scale can
              // scroll past a bound while the reported value stays at it.
              if ((min != null) && (valueOut < min)) valueOut=min;
              if ((max != null) && (valueOut > max)) valueOut=max;

              if (returnValue!=null) {returnValue.onValue(valueOut);}

              // перерисовка
              invalidate();
              result = true;
              break;
              /*КОНЕЦ ПРИКАСАНИЯ*/
            case MotionEvent.ACTION_UP:

              // On release, the drag position becomes the resting one. setValue then rounds the
              // value to decimalPlaces, moves the zero row to match, snapping back from beyond a
              // bound, and reports it.
              x_up = x_move;
              y_up = y_move;
              setValue(LibMath.round(valueOut, decimalPlaces), false, false);

              invalidate();

              result = false;
              break;
            default:
              result = false;
              break;
          }
        }
      }
    }

    mlvpc.var = "x=" + String.valueOf(x_move) + " y=" + String.valueOf(y_move);

    return result;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    LibVarParamClass ll = new LibVarParamClass();
    if (v == this) {
      if (SetOnTouch(ll, event)) {
        return true;
      }
      return gestureDetector.onTouchEvent(event);
    }
    return gestureDetector.onTouchEvent(event);
  }

  public interface ReturnValue {
    void onValue(float value);
  }

  public interface LongClickExtMenu {
    void onValueIndex(Context c, int index);
  }

}
