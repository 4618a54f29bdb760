/*
 * A View that draws a circular progress ring with colours, sizes, max and style read from the
 * RoundProgressBar attributes in the constructor. onDraw draws the background ring, then
 * optionally a centred percentage and a status string, then the progress arc (STROKE) or pie wedge
 * (FILL) from 12 o'clock. setProgress clamps to max; the setters only store values, so a redraw
 * happens on the next draw pass.
 */
package viva.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import viva.reader.R;

/**
 * 环形进度条
 */
public class RoundProgress extends View {

    private Paint paint;
    private String magId = "";
    private int circleColor;
    private int circleProgressColor;
    private int textColor;
    /**
     * Recomputed from progress and max on every STROKE draw, so setting it from outside would have
     * no lasting effect.
     */
    private String centerText = null;
    private String statusText = null;
    private float textSize;
    private float percentTextSize;
    private float roundWidth;
    private long max = 0;
    private long progress = 0;
    private boolean showText;
    private int style;
    boolean textHidden = false;


    public static final int STROKE = 0;
    public static final int FILL = 1;

    public RoundProgress(Context context) {
        this(context, null);
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();

        // Attributes are read by index into the styleable array, so the order of the indexes 0 to
        // 9 below must match the attribute declaration.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(0, Color.RED);
        circleProgressColor = mTypedArray.getColor(2, Color.RED);
        textColor = mTypedArray.getColor(4, Color.RED);
        percentTextSize = mTypedArray.getDimension(6, 13);
        textSize = mTypedArray.getDimension(5, 15);
        roundWidth = mTypedArray.getDimension(3, 5);
        // Attribute default of 100 replaces the field's initial 0.
        max = mTypedArray.getInteger(7, 100);
        showText = mTypedArray.getBoolean(8, true);
        style = mTypedArray.getInt(9, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre uses width/2 for both x and y, so the ring sits in the top-left square whose
        // side is the view width.
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Subtracting half the stroke keeps the ring inside the view: width 100 and roundWidth 10
        // give centre 50, radius 45, and a stroke from 40 to 50.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径
        paint.setColor(circleColor); //设置画笔颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置宽度
        paint.setAntiAlias(true); //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体

        if (showText && style == STROKE) {
            if (!this.textHidden) {
                // Integer percent, for example progress 37 of max 150 gives 3700 / 150 = 24, shown
                // as "24%"; max 0 shows 0% instead of dividing by zero.
                int percent = max > 0 ? (int) (progress * 100 / max) : 0;
                this.centerText = percent + "%"; //换算出百分比
                paint.setTextSize(percentTextSize); //设置百分比字体大小
                float textWidth = paint.measureText(this.centerText); //测量字体宽度
                // The baseline uses textSize, not percentTextSize, and statusText below uses the
                // same baseline, so both are drawn on the same line when both are shown.
                canvas.drawText(this.centerText, centre - textWidth / 2, centre + textSize / 2, paint); //画出百分比
            }
            if (statusText != null) {
                paint.setTextSize(textSize); //设置进度字体大小
                float strWidth = paint.measureText(statusText);//测量字体宽度
                canvas.drawText(statusText, centre - strWidth / 2, centre + textSize / 2, paint);
            }

        }

        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(circleProgressColor);  //设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                if (max > 0) {
                    // Starts at -90 degrees (12 o'clock) and sweeps clockwise; 37 of 150 gives 360
                    // * 0.2467 = 88.8, cast to 88 degrees.
                    canvas.drawArc(oval, -90, (int) (360 * ((double) progress / max)), false, paint);  //根据进度画圆弧
                }
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0 && max > 0)
                    canvas.drawArc(oval, -90, 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
        }
    }

    public synchronized long getMax() {
        return max;
    }

    /**
     * Negative values are ignored; the current progress is not re-clamped to a smaller max.
     */
    public synchronized void setMax(int max) {
        if (max >= 0) {
            this.max = max;
        }
    }

    public synchronized long getProgress() {
        return progress;
    }

    /**
     * Negative progress throws IllegalArgumentException; values above max are stored as max, so
     * 180 with max 150 stores 150.
     */
    public synchronized void setProgress(long progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
        }
    }

    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextStatus(String status) {
        this.statusText = status;
    }

    /**
     * Only hides the percentage; statusText is still drawn if set.
     */
    public void hideTextProgress() {
        this.textHidden = true;
    }

    public void showTextProgress() {
        this.textHidden = false;
    }

    public String getMagId() {
        return magId;
    }

    public void setMagId(String magId) {
        this.magId = magId;
    }
}
