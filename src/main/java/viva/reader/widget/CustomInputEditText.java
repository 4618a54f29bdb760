/*
 * Digit-entry view that lays out maxLength cells, drawing typed digits in the filled cells and an
 * underline under each empty one. A touch requests focus and shows the soft keyboard, and
 * onCreateInputConnection asks for a numeric input type. onKeyDown adds digits 0–9 to inputBuffer
 * or removes the last one on delete, and hides the keyboard once the buffer is full. Sizes and
 * colors come from the CustomInputEditText styleable or the defaults, and when highlightOnFocus is
 * set, focus changes switch the underline between its focused and normal style.
 */
package viva.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import viva.reader.R;

public class CustomInputEditText extends View {

    //下面添加一些自定义属性
    private int defaultMaxLength = 6;//最大总长度
    private int defaultCellWidth = 30;//文本块的宽度
    private int defaultStartOffset = 16;//开始偏移
    private int defaultCellGap = 20;//每个单元的间距
    private int defaultLineWidth = 3; //默认下划线的大小
    private int focusLineWidth = 6; //获取焦点时的下划线大小
    private int textColorDefault = getResources().getColor(R.color.color_333333); //默认下划线颜色
    private int focusLineColor = getResources().getColor(R.color.custom_input_edit_text_line);
    private int defaultTextSize = 20; //字体大小
    private int defaultTextColor = Color.GRAY; //字体颜色

    //声明相关变量
    private int maxLength;
    /**
     * A value of 0 is replaced in onDraw by the available width divided evenly among the cells.
     */
    private float cellWidth;
    private float startOffset;
    private float cellGap;
    private int lineWidth;
    private int lineColor;
    private float textSize;
    private int textColor;
    private boolean highlightOnFocus;

    private StringBuilder inputBuffer;
    private Paint linePaint;
    private Paint textPaint;
    /**
     * Both are worked out on the first draw and then reused, so they do not follow later size
     * changes.
     */
    private float baselineY;
    private float centerY;

    InputMethodManager inputMethodManager;

    private static final String TAG = CustomInputEditText.class.getSimpleName();

    public CustomInputEditText(Context context) {
        this(context, null);
    }

    public CustomInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomInputEditText);
            // Attributes are read by index, so the styleable's order must be: max length, cell
            // width, start offset, gap, line width, line color, text size, text color, highlight
            // flag.
            maxLength = a.getInt(0, defaultMaxLength);
            cellWidth = a.getDimension(1, defaultCellWidth);
            startOffset = a.getDimension(2, defaultStartOffset);
            cellGap = a.getDimension(3, defaultCellGap);
            lineWidth = a.getInt(4, defaultLineWidth);
            lineColor = a.getColor(5, textColorDefault);
            textSize = a.getDimension(6, defaultTextSize);
            textColor = a.getColor(7, defaultTextColor);
            highlightOnFocus = a.getBoolean(8, true);
            a.recycle();
        } else {
            maxLength = defaultMaxLength;
            cellWidth = defaultCellWidth;
            startOffset = defaultStartOffset;
            cellGap = defaultCellGap;
            lineWidth = defaultLineWidth;
            lineColor = textColorDefault;
            textSize = defaultTextSize;
            textColor = defaultTextColor;
            highlightOnFocus = true;
        }

        //初始化其它变量
        initPaints();

        //焦点变化时更新下划线样式
        if(highlightOnFocus){
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    updateLineStyle(hasFocus);
                }
            });
        }
    }

    /***
     * 更新线条样式
     * @param isFocus 是否获取焦点
     */
    final void updateLineStyle(boolean isFocus){
        // Focus switches to the fixed focus color and a 6-pixel stroke; losing focus restores the
        // configured lineColor and lineWidth.
        if(isFocus){
            linePaint.setColor(focusLineColor);
            linePaint.setStrokeWidth(focusLineWidth);
        }else{
            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth(lineWidth);
        }
        invalidate();
    }

    /***
     * 初始化画笔
     */
    private void initPaints() {
        // The view must be focusable in touch mode so that a touch can take focus and key events
        // reach onKeyDown.
        setFocusableInTouchMode(true);//设置这个才可以获取键盘消息

        //初始化键盘管理器
        inputMethodManager = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        //输入Buffer
        inputBuffer = new StringBuilder(maxLength);

        // Setup text and line drawing objects
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch takes focus and reopens the keyboard, even when all cells are filled.
        requestFocus(); //请求获取焦点
        showInputMethod(); //显示键盘
        return super.onTouchEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        //设置输入类型
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER; //这里限制只输入数字
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete removes the last digit; digit keys append keyCode minus KEYCODE_0, so KEYCODE_7
        // adds '7', and they are ignored once maxLength digits are stored.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Used for backspace
            if (inputBuffer.length() > 0) {
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                this.invalidate();
            }
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Actual numbers entered
            if (inputBuffer.length() < maxLength) {
                inputBuffer.append(keyCode - KeyEvent.KEYCODE_0);
                this.invalidate();	// force the view to redraw itself
            }

        }

        //如果输入完成了，就隐藏键盘
        if(inputBuffer.length() >= maxLength){
            // Checked after every key, so a non-digit key on a full buffer also hides the
            // keyboard.
            hideInputMethod();
        }

        // The event is always passed on to View, whether or not it changed the buffer.
        return super.onKeyDown(keyCode, event);
    }

    public String getInputStr(){
        return inputBuffer.toString();
    }

    /***
     * 由外部设置编辑框的显示文本
     * @param str
     */
    public void setInputStr(String str){
        // Replaces the contents with no length or digit check; text longer than maxLength is drawn
        // in full and leaves no underlines.
        if(inputBuffer.length() > 0){
            inputBuffer.delete(0,inputBuffer.length());
        }
        inputBuffer.append(str);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Init measurements
        if(cellWidth == 0){
            // Example: width 400, no padding, offset 16, 6 cells and gap 20 give (400 - 16 - 120)
            // / 6 = 44.
            cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - startOffset - (maxLength * cellGap))
                    / maxLength;
        }

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // For vertically centered text计算中心
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        if(baselineY == 0){
            // Centers the font's top-to-bottom box vertically: height 100, textHeight 30 and
            // bottom 6 give 100 - 35 - 6 = 59.
            baselineY = getHeight() -
                    (getHeight() - textHeight) / 2 - fontMetrics.bottom;
        }
        if(centerY == 0){
            centerY = getHeight() / 2;
        }

        // Process text
        if (inputBuffer.length() > 0) {
            textPaint.setColor(textColor);
            char[] array = getInputStr().toCharArray();

            int baseline = (int) baselineY;
            for (int i = 0; i < array.length; i++) {
                // Cell i starts at i * (cellWidth + cellGap) and its digit is centered half a cell
                // in; with width 44 and gap 20 the third digit is at 2 * 64 + 22 = 150.
                int centerX = (int) (i * (cellWidth + cellGap) + cellWidth
                        / 2);
                canvas.drawText(array, i, 1, centerX, baseline, textPaint);
            }
        }

        // Process lines
        if (inputBuffer.length() < maxLength) {
            // Underlines start at the first empty cell, so filled cells show only their digit.
            for (int i = inputBuffer.length(); i < maxLength; i++) {
                int startY = (int) centerY;
                int startX = (int) (i * (cellWidth + cellGap));
                canvas.drawLine(startX, startY, startX + cellWidth, startY,
                        linePaint);
            }
        }
    }

    /***
     * 隐藏键盘
     */
    private void hideInputMethod(){
        // Hides only when the keyboard is active for this view, posting HideKeyboardRunnable 100
        // ms later.
        if(inputMethodManager != null && inputMethodManager.isActive(this)){
            postDelayed(new HideKeyboardRunnable(this)
                    ,100);
        }
    }

    /***
     * 显示软键盘
     */
    public void showInputMethod(){
        // Posted to run 100 ms later rather than called directly; the runnable receives this view.
        postDelayed(new ShowKeyboardRunnable(this)
                ,100);
    }
}
