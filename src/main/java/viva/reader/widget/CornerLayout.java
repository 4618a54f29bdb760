/*
 * Places children marked right-top or left-bottom in the two opposite corners of one box centered
 * in the layout. Measuring gives the right-top child the full space first and the left-bottom
 * child only what remains, and reports the sum of both children's outer sizes as the content size.
 * Layout then centers that combined box with equal offsets and pins each child to its corner. Each
 * child's location comes from an XML attribute read by the nested LayoutParams; children with no
 * location are neither measured nor placed.
 */
package viva.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import viva.reader.R;

/**
 * 该Layout允许两个子View分别处于整个Layout的左下角和右上角,并一起居中显示.
 * 两个子View的体积任意.当体积大小一样时,等价于FrameLayout的fill_parent/center效果.
 * 
 */
public class CornerLayout extends ViewGroup {
    private final static String tag = CornerLayout.class.getSimpleName();
    
    public CornerLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // When several children share a location, the last one found here is the one laid out.
        View leftBottomView = null;
        View rightTopView = null;
        int count = getChildCount();
        for (int i=0; i<count; i++) {
            View child = getChildAt(i);
            CornerLayout.LayoutParams params = (CornerLayout.LayoutParams) child.getLayoutParams();
            if (params.location == CornerLayout.LayoutParams.LOCATION_RIGHT_TOP) {
                rightTopView = child;
            } else if (params.location == CornerLayout.LayoutParams.LOCATION_LEFT_BOTTOM) {
                leftBottomView = child;
            }
        }
        
        // A missing corner child takes no room and is not laid out.
        CornerLayout.LayoutParams lbParams = leftBottomView == null ? null :
            (CornerLayout.LayoutParams) leftBottomView.getLayoutParams();
        CornerLayout.LayoutParams rtParams = rightTopView == null ? null :
            (CornerLayout.LayoutParams) rightTopView.getLayoutParams();
        
        // The two children sit diagonally, so the box they need is the sum of their outer sizes on
        // each axis.
        int totalWidth = outerWidth(leftBottomView) + outerWidth(rightTopView);
        int totalHeight = outerHeight(leftBottomView) + outerHeight(rightTopView);
        
        // Half the spare room goes on each side, which centers the box; it is held at 0 so
        // oversized children start at the edges. Example: width 300 with outer widths 100 and 60
        // gives offsetX (300 - 160) / 2 = 70.
        int offsetX = Math.max(0, (getMeasuredWidth() - totalWidth) / 2);
        int offsetY = Math.max(0, (getMeasuredHeight() - totalHeight) / 2);
        
        if (rightTopView != null) {
            // The right edge sits offsetX plus the right margin in from the right. Example: width
            // 300, offsetX 70, margin 0 and a child 100 wide give right 230 and left 130.
            int ctx = getMeasuredWidth() - offsetX - rtParams.rightMargin;
            int cty = rtParams.topMargin + offsetY;
            int cbx = ctx - rightTopView.getMeasuredWidth();
            int cby = cty + rightTopView.getMeasuredHeight();
            rightTopView.layout(cbx, cty, ctx, cby);
        }
        
        if (leftBottomView != null) {
            // The left-bottom child is anchored at its bottom-left corner and extends up and to
            // the right from there.
            int cbbx = lbParams.leftMargin + offsetX;
            int cbby = getMeasuredHeight() - offsetY - lbParams.bottomMargin;
            int cbtx = cbbx + leftBottomView.getMeasuredWidth();
            int cbty = cbby - leftBottomView.getMeasuredHeight();
            leftBottomView.layout(cbbx, cbty, cbtx, cbby);
        }
    }
    
    /**
     * A null child counts as 0, so a missing corner adds no width or height; a non-null child must
     * carry margin params.
     */
    private static int outerWidth(View v) {
        if (v == null) {
            return 0;
        }
        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
        return p.leftMargin + v.getMeasuredWidth() + p.rightMargin;
    }
    
    private static int outerHeight(View v) {
        if (v == null) {
            return 0;
        }
        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
        return p.topMargin + v.getMeasuredHeight() + p.bottomMargin;
    }
    
    /**
     * Turns a child's width or height param into a spec. Match_parent takes all of max exactly,
     * wrap_content may use up to max, and a fixed size is capped at max, so 500 with max 300
     * becomes exactly 300.
     */
    private int makeChildMeasureSpec(int childLP, int max) {
        if (childLP == LayoutParams.FILL_PARENT || childLP == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
        } else if (childLP == LayoutParams.WRAP_CONTENT) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        } else {
            return MeasureSpec.makeMeasureSpec(Math.min(max, childLP), MeasureSpec.EXACTLY);
        }
    }
    
    /**
     * An exact spec is kept, an at-most spec caps the content size, and an unspecified spec takes
     * the content size as is.
     */
    private int chooseMeasureSize(int mode, int size, int specSize) {
        int result = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, size);
                break;
            default:
                result = size;
                break;
        }
        return result;
    }
    
	@Override
    protected void onMeasure(int wspec, int hspec) {
        int wmode = MeasureSpec.getMode(wspec);
        int wsize = MeasureSpec.getSize(wspec);
        int hmode = MeasureSpec.getMode(hspec);
        int hsize = MeasureSpec.getSize(hspec);
        
        int mWidth = 0;
        int mHeight = 0;
        
        // Starting from the full size means the left-bottom child gets the whole space, less its
        // own margins, when there is no visible right-top child.
        int wchide = wsize;
        int hchide = hsize;
        
        int count = getChildCount();
        // only the first right-top child is measured; the space it takes is left for the left-bottom child
        for (int i=0; i<count; i++) {
            View child = getChildAt(i);
            CornerLayout.LayoutParams clp = (CornerLayout.LayoutParams) child.getLayoutParams();
            if (clp.location != CornerLayout.LayoutParams.LOCATION_RIGHT_TOP) {
                continue;
            }
            if (child.getVisibility() != GONE) {
                wchide = wsize - clp.leftMargin - clp.rightMargin;
                hchide = hsize - clp.topMargin - clp.bottomMargin;
                int chwspec = makeChildMeasureSpec(clp.width, wchide);
                int chhspec = makeChildMeasureSpec(clp.height, hchide);
                child.measure(chwspec, chhspec);
                
                // The space left on both axes is passed on. Example: width 300, right-top margins
                // summing to 10 and a 100-wide child leave 190; a left-bottom child whose margins
                // sum to 10 may then use 180.
                wchide -= child.getMeasuredWidth();
                hchide -= child.getMeasuredHeight();
                
                mWidth += child.getMeasuredWidth() + 
                    clp.leftMargin + clp.rightMargin;
                mHeight += child.getMeasuredHeight() +
                    clp.topMargin + clp.bottomMargin;
            }
            // The loop stops at the first right-top child even when that child is gone, and the
            // space is then left untouched.
            break;
        }
        for (int i=0; i<count; i++) {
            View child = getChildAt(i);
            CornerLayout.LayoutParams clp = (CornerLayout.LayoutParams) child.getLayoutParams();
            if (clp.location != CornerLayout.LayoutParams.LOCATION_LEFT_BOTTOM) {
                continue;
            }
            if (child.getVisibility() != GONE) {
                wchide = wchide - clp.leftMargin - clp.rightMargin;
                hchide = hchide - clp.topMargin - clp.bottomMargin;
                int chwspec = makeChildMeasureSpec(clp.width, wchide);
                int chhspec = makeChildMeasureSpec(clp.height, hchide);
                child.measure(chwspec, chhspec);
                
                mWidth += child.getMeasuredWidth() + 
                    clp.leftMargin + clp.rightMargin;
                mHeight += child.getMeasuredHeight() +
                    clp.topMargin + clp.bottomMargin;
            }
            break;
        }
        
        int armWidth = chooseMeasureSize(wmode, mWidth, MeasureSpec.getSize(wspec));
        int armHeight = chooseMeasureSize(hmode, mHeight, MeasureSpec.getSize(hspec));
        
        setMeasuredDimension(armWidth, armHeight);
    }

    @Override
    public CornerLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives children inflated from XML these params, which the casts in measure and layout
        // need; a child added from code must carry them too, or those casts throw.
        return new CornerLayout.LayoutParams(getContext(), attrs);
    }
    
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public static final int LOCATION_NONE = 0;
        public static final int LOCATION_LEFT_BOTTOM = 1;
        public static final int LOCATION_RIGHT_TOP = 2;
        
        private int location = LOCATION_NONE;
        
        public LayoutParams(Context ctx, AttributeSet attrs) {
            super(ctx, attrs);
            
            TypedArray a = ctx.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CornerLayout,
                0,
                0);
            try {
                // Index 0 of the CornerLayout styleable holds the location; an absent value leaves
                // LOCATION_NONE.
                location = a.getInt(0, LOCATION_NONE);
            } finally {
                a.recycle();
            }
        }
    }
}
