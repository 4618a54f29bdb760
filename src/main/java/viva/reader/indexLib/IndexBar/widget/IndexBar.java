package viva.reader.indexLib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import viva.reader.indexLib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 索引条: a column of index letters beside a list. The list's items are given their pinyin and
 * index letter from their target text (a letter A to Z, or "#" for anything else) and sorted by
 * them; touching a letter shows it in the hint view and scrolls the list to the first item of
 * that letter. Items that need no pinyin (pinned items) keep their place at the top and get no
 * letter.
 */
public class IndexBar extends View {

    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "#"};

    /**
     * True shows only the letters the data uses, false all of A to Z and #.
     */
    private boolean isNeedRealIndex;
    private List<String> mIndexDatas = new ArrayList<String>();

    private int mWidth;
    private int mGapHeight;
    private Paint mPaint;
    private Rect mIndexBounds = new Rect();
    private int mPressedBackground = Color.parseColor("#39000000");

    private TextView mPressedShowTextView;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        mPaint.setColor(Color.parseColor("#666666"));
        initIndexDatas();
    }

    /**
     * The view that shows the touched letter; it is shown while a letter is pressed.
     */
    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        initIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * Gives every item its pinyin and index letter and sorts the list in place, so the adapter
     * showing the same list shows the sorted order.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (sourceDatas != null) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                if (bean.isNeedToPinyin()) {
                    String pinyin = toPinyin(bean.getTarget());
                    bean.setBaseIndexPinyin(pinyin);
                    String first = pinyin.length() > 0 ? pinyin.substring(0, 1) : "";
                    bean.setBaseIndexTag(first.matches("[A-Z]") ? first : "#");
                }
            }
            Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean lhs, BaseIndexPinyinBean rhs) {
                    // Pinned items first in their own order, "#" items last, the rest by pinyin.
                    if (!lhs.isNeedToPinyin() || !rhs.isNeedToPinyin()) {
                        if (lhs.isNeedToPinyin() == rhs.isNeedToPinyin()) {
                            return 0;
                        }
                        return lhs.isNeedToPinyin() ? 1 : -1;
                    }
                    boolean lhsOther = "#".equals(lhs.getBaseIndexTag());
                    boolean rhsOther = "#".equals(rhs.getBaseIndexTag());
                    if (lhsOther != rhsOther) {
                        return lhsOther ? 1 : -1;
                    }
                    return lhs.getBaseIndexPinyin().compareTo(rhs.getBaseIndexPinyin());
                }
            });
        }
        initIndexDatas();
        return this;
    }

    /**
     * Upper-case pinyin of text without spaces, for example "张三" gives "ZHANGSAN". Chinese is
     * transliterated only where the platform has the Han-Latin transliterator (API 29 on); before
     * that the text is only upper-cased.
     */
    private static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        String latin = text;
        if (Build.VERSION.SDK_INT >= 29) {
            latin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
        }
        return latin.replace(" ", "").toUpperCase(Locale.US);
    }

    private void initIndexDatas() {
        mIndexDatas.clear();
        if (isNeedRealIndex && mSourceDatas != null) {
            for (BaseIndexPinyinBean bean : mSourceDatas) {
                String tag = bean.getBaseIndexTag();
                if (bean.isNeedToPinyin() && tag != null && !mIndexDatas.contains(tag)) {
                    mIndexDatas.add(tag);
                }
            }
        } else if (!isNeedRealIndex) {
            Collections.addAll(mIndexDatas, INDEX_STRING);
        }
        computeGapHeight();
    }

    private void computeGapHeight() {
        int count = mIndexDatas.size();
        mGapHeight = count > 0 ? (getHeight() - getPaddingTop() - getPaddingBottom()) / count : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped sizes fit the widest letter and all letters stacked.
        int measureWidth = 0;
        int measureHeight = 0;
        for (String index : mIndexDatas) {
            mPaint.getTextBounds(index, 0, index.length(), mIndexBounds);
            measureWidth = Math.max(mIndexBounds.width(), measureWidth);
            measureHeight = Math.max(mIndexBounds.height(), measureHeight);
        }
        measureHeight *= mIndexDatas.size();
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : measureWidth + getPaddingLeft() + getPaddingRight();
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : measureHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        computeGapHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            // Each letter is centred in its slot.
            int baseline = (int) ((mGapHeight - fontMetrics.bottom - fontMetrics.top) / 2);
            canvas.drawText(index, mWidth / 2 - mPaint.measureText(index) / 2,
                    top + mGapHeight * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(mPressedBackground);
                if (mGapHeight > 0 && !mIndexDatas.isEmpty()) {
                    int pressI = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
                    if (pressI < 0) {
                        pressI = 0;
                    } else if (pressI >= mIndexDatas.size()) {
                        pressI = mIndexDatas.size() - 1;
                    }
                    String index = mIndexDatas.get(pressI);
                    if (mPressedShowTextView != null) {
                        mPressedShowTextView.setVisibility(View.VISIBLE);
                        mPressedShowTextView.setText(index);
                    }
                    scrollToIndex(index);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                setBackgroundResource(android.R.color.transparent);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    /**
     * Scrolls the list so the first item of the letter is at the top; a letter with no item does
     * nothing.
     */
    private void scrollToIndex(String index) {
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (index.equals(mSourceDatas.get(i).getBaseIndexTag()) && mSourceDatas.get(i).isNeedToPinyin()) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
