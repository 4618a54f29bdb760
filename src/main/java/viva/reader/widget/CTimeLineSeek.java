/*
 * Vertical hour picker drawn as a line with 24 labelled slots from mtime, where the selected slot
 * is enlarged, highlighted and marked with a seeker bitmap. dispatchTouchEvent maps the touch Y to
 * a slot index. Down and move events redraw the choice, and lifting the finger reports the slot's
 * label and index to the listener. setmChoose sets the selection from code. The first and last
 * slots have empty entries in mtime and show string resources only while selected.
 */
package viva.reader.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import viva.reader.R;
import viva.reader.util.Log;

public class CTimeLineSeek extends View {

    /**
     * Its length, 24, sets both the row count in onDraw and the Y-to-slot mapping in
     * dispatchTouchEvent.
     */
    public static String[] mtime = { "", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
            "19", "20", "21", "22", "23", ""};
    /**
     * 保存选中的哪个 选项
     */
    private int chosenIndex = -1;
    /**
     * 画笔
     */
    private Paint labelPaint = new Paint();
    private TextPaint boldPaint = new TextPaint();

    /**
     * 一般字体大小
     */
    private float normalTextSize;
    /**
     * 选中字体大小
     */
    private float bigTextSize;

    /**
     * 绘制图片
     */
    private Bitmap seekerBitmap;
    private int seekerWidth;
    private int seekerHeight;

    /**
     * 线的X坐标 以及paint
     */
    private float lineX;
    private Paint linePaint;

    /**
     * 适配屏幕的 右边
     */
    private int rightPadding;

    private OnTouchingTimeChangedListener listener;

    /**
     * 第一个和最后一个选中时显示的文字
     */
    private String firstHourLabel;
    private String lastHourLabel;

    private Resources resources;

    ///  构造函数
    public CTimeLineSeek(Context context) {
        super(context);
        initResources(context, null);
    }

    public CTimeLineSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context, attrs);
    }

    public CTimeLineSeek(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context, attrs);
    }

    /**
     * 初始化 画笔 资源
     */
    private void initResources(Context context, AttributeSet attrs) {
        resources = context.getResources();
        normalTextSize = resources.getDimensionPixelSize(R.dimen.timeline_normal_textsize);
        bigTextSize = resources.getDimensionPixelSize(R.dimen.timeline_big_textsize);
        boldPaint.setColor(resources.getColor(R.color.day_002));
        boldPaint.setTextSize(bigTextSize);
        boldPaint.setAntiAlias(true);
        boldPaint.setFakeBoldText(true);

        labelPaint.setTextSize(normalTextSize);
        labelPaint.setFakeBoldText(false);
        labelPaint.setAntiAlias(true);

        seekerBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.timeline_seeker);
        seekerWidth = seekerBitmap.getWidth();
        seekerHeight = seekerBitmap.getHeight();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(1);
        // 右边padding
        rightPadding = resources.getDimensionPixelSize(R.dimen.timeline_textRight_padding);

        firstHourLabel = resources.getText(R.string.homepage_hour_1).toString();
        lastHourLabel = resources.getText(R.string.homepage_hour_24).toString();

        chosenIndex = 0 ;
    }

    /**
     * Positive indexes shift down by one, so setmChoose(5, false) selects slot 4, labelled "5"; 0
     * stays at slot 0, and isLast selects slot 23 whatever the index.
     */
    public void setmChoose(int index ,boolean isLast){
        if(! isLast){
            if(index > 0 ){
                index = index - 1 ;
            }else if(index >= 24){
                index = 23 ;
            }
        }else{
            index = 23 ;
        }
        chosenIndex = index ;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        //一般时间显示区域的长度
        float normal_height = (float) height / mtime.length;
        //对于选中字体大小  自动扩大 请根据情况自行调整
        float big_height = (float) height / (mtime.length + 0.5f);

        // 线的坐标以及 绘制
        lineX = width - rightPadding - 10;
        // The line sits 10 px left of the right padding, with 16 px caps at its top and bottom.
        canvas.drawLine(lineX, 0, lineX, height, linePaint);
        canvas.drawLine(lineX - 8, 0, lineX + 8, 0, linePaint);
        canvas.drawLine(lineX - 8, height - 1, lineX + 8, height - 1, linePaint);

        // With a selection every row uses big_height and the selected row 1.5 times that, so 23 +
        // 1.5 = 24.5 rows of height / 24.5 fill the view exactly; e.g. a height of 490 gives rows
        // of 20 and a selected row of 30. With no selection the rows are height / 24.
        float item_height = chosenIndex >= 0 ? big_height : normal_height;

        // Each row is drawn at the top of the canvas and the canvas is then moved down by that
        // row's height, so rows stack without per-row offsets.
        for (int i = 0; i < mtime.length; i++) {
            if (i == chosenIndex) {// 当前选中的
                float chosenAreaHeight = big_height * 1.5f;

                labelPaint.setColor(resources.getColor(R.color.day_100));
                canvas.drawRect(0, 0, getWidth(), chosenAreaHeight, labelPaint);

                String label = mtime[i];
                if(chosenIndex == 0 ){
                    label = firstHourLabel ;
                }else if(chosenIndex == (mtime.length -1 )){
                    label = lastHourLabel ;
                }

                // The baseline (textHeight + rowHeight) / 2 centers the text bounds vertically: a
                // 10 px label in a 30 px row gets baseline 20 and spans 10 to 20.
                boldPaint.getTextBounds(label, 0, label.length(), textBounds);
                int labelAreaHeight = textBounds.height();
                // 文字绘制
                canvas.drawText(label, 10,  (labelAreaHeight+ chosenAreaHeight) / 2 , boldPaint);
                // 绘制滑块图片
                canvas.drawBitmap(seekerBitmap, lineX - seekerWidth / 2, (chosenAreaHeight - seekerHeight) / 2 , labelPaint);
                // 画板坐标转换到下一个item
                canvas.translate(0, chosenAreaHeight );
            } else {
                labelPaint.setColor(resources.getColor(R.color.day_009));
                Rect textBounds = new Rect();
                labelPaint.getTextBounds(mtime[i], 0, mtime[i].length(), textBounds);
                // 写字的时候 由于线的位置在 中间要先 写右边
                float roomingWidth = labelPaint.measureText(mtime[i]);
                // Unselected labels end 10 px left of the line, so their width is measured first.
                float labelX = lineX - roomingWidth - 10;
                float labelY = (textBounds.height() + item_height) / 2;
                canvas.drawText(mtime[i], labelX, labelY, labelPaint);
                // 画板坐标转换到下一个item
                canvas.translate(0, item_height);
            }
        }
    }

    /**
     * Scratch bounds for the selected label, reused on every draw.
     */
    private Rect textBounds = new Rect();

    /**
     * 处理手指的touch事件
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getAction();
        float touchY = event.getY();
        int oldChoose = chosenIndex;
        final OnTouchingTimeChangedListener listener = this.listener;
        // Slot = Y as a fraction of the height times 24, truncated: with a height of 480, Y 100
        // gives 5. Truncation toward zero also maps Y slightly above the top, e.g. -5, to 0;
        // larger out-of-range values fail the bounds checks below and change nothing.
        int c = (int) (touchY / getHeight() * mtime.length);

		switch (action) {

		case MotionEvent.ACTION_DOWN:
			if (oldChoose != c) {
				if (c >= 0 && c < mtime.length) {
					chosenIndex = c;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
            Log.d("Seek","oldChoose ==" + oldChoose + "  c===" + c + "listener===" + (listener == null) );
			if ( c >= 0 && c < mtime.length) {
				// Without a listener the lift changes nothing, and the slot chosen while moving
				// stays selected.
				if (listener != null) {
                    chosenIndex = c;
                    listener.onTouchingTimeChanged(mtime[c],c);
				}
			}
            invalidate();
			break;
		default:
			if (oldChoose != c) {
				if (c >= 0 && c < mtime.length) {
					chosenIndex = c;
					invalidate();
				}
			}
			break;
		}
        // Returning true consumes every event here without calling super, so this view's
        // onTouchEvent and touch listeners never run.
        return true;
	}

    public void setOnTouchingTimeChangedListener(OnTouchingTimeChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingTimeChangedListener {
        public void onTouchingTimeChanged(String time , int index);
    }

}
