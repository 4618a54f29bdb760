/*
 * Draws a ring-shaped progress indicator whose sweep angle comes from an experience value.
 * setProgress and the related setters clamp the value and resolve it into the shared gradeInfo.
 * They then copy its angle into progressAngle and invalidate. onDraw paints a translucent backing
 * ring, then either a grey arc in experience mode or a gradient arc coloured by grade. In
 * experience mode the ring fills over circleMaxExp points; otherwise each band between the grade
 * thresholds fills the ring once. An animation needs circleExp set first and then
 * startAngleAnimation; after that each onDraw advances one step and invalidates again, so frames
 * continue only while the view keeps being drawn.
 */
package viva.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import viva.reader.util.VivaLog;

public class CircleProgressBar extends View {

    private float fullSweep = 360f;//圆弧的总度数

    /**
     * Sweep in degrees that onDraw draws; it is only ever assigned from gradeInfo.mProgress, so
     * 360 means a full ring.
     */
    private float progressAngle = 0f;//progress bar 进度角度
    /**
     * Pixel width shared by all three paints; onDraw insets arcRect by half of it so the stroke
     * stays inside the view.
     */
    private int strokeWidth = 20;//圆弧的宽度
    /**
     * Last value after the 10374 clamp (and the experience-mode cap in setSignleColor); it is what
     * gets resolved into gradeInfo.
     */
    private float curExperence;

    /**
     * End of the open-ended eighth band in both resolve methods.
     */
    private final int maxExp = 99999999;
    private GradeInfo gradeInfo = null;

    /**
     * Experience at which grade 2 starts; each later threshold starts the next grade, so grade n
     * covers values from threshold n-1 up to just below threshold n. The if-chains need these to
     * stay increasing.
     */
    private final int gradeThreshold1 = 115;
    private final int gradeThreshold2 = 400;
    private final int gradeThreshold3 = 856;
    private final int gradeThreshold4 = 1711;
    private final int gradeThreshold5 = 3421;
    private final int gradeThreshold6 = 5131;
    private final int gradeThreshold7 = 10375;


    /**
     * Per-grade paint colours used by setGradeColor and setGradeBackgroundColor; the gradients in
     * onDraw use the hex strings below instead.
     */
    private final int gradeColor1 = 8947440;
    private final int gradeColor2 = 3251455;
    private final int gradeColor3 = 4838574;
    private final int gradeColor4 = 9162029;
    private final int gradeColor5 = 14993976;
    private final int gradeColor6 = 16750653;
    private final int gradeColor7 = 16730184;

    /**
     * Parsed with Color.parseColor in onDraw; in gradient mode grade n runs from colour n to
     * colour n+1.
     */
    private final String hexColor1 = "#8886f0";
    private final String hexColor2 = "#319cff";
    private final String hexColor3 = "#49d4ae";
    private final String hexColor4 = "#8bcd2d";
    private final String hexColor5 = "#e4ca38";
    private final String hexColor6 = "#ff983d";
    private final String hexColor7 = "#ff4848";

    private int signleColor = 0;

    /**
     * When true, values are capped at circleMaxExp, the ring fills over that range and onDraw
     * draws a grey arc instead of the grade gradient.
     */
    private boolean expMode = false;

    /**
     * How far above circleExp the animation rises before turning back: the whole band width for a
     * big change, a sixth of it otherwise.
     */
    private float animStep;
    /**
     * Value currently shown by the animation, moved by each step.
     */
    private float animExp;
    /**
     * Width of the band that contains circleExp, captured at animation start.
     */
    private float expRange;
    /**
     * expRange/360, the experience covered by one degree of ring; every animation step is a
     * multiple of it, so steps scale with band width.
     */
    private float degreePerExp;
    /**
     * Band bounds for circleExp; mNextExp is the ceiling the rise is clamped to.
     */
    private GradeExperence gradeRange;
    /**
     * Direction read by onDraw to pick the next step; cleared when the rise turns around.
     */
    private boolean increasing;
    /**
     * Set by startAngleAnimation and cleared by aniAngleDecrease or resetAnimation; it blocks a
     * second start and tells onDraw to keep stepping.
     */
    private boolean animating = false;
    /*曲线封顶*/
    private float circleMaxExp = 48;


    /**
     * Result of resolving one experience value. A single instance is overwritten by each resolve
     * call, so anyone holding it sees later changes.
     */
    public class GradeInfo{
        /** 当前等级*/
        public int mCurGrade;
        /** 等级剩余经验*/
        public float mRestExperence;
        /**
         * Sweep angle in degrees; the band's last value gives 360.
         */
        public float mProgress;
        /**
         * Gradient end points for onDraw as #rrggbb strings; both must be set before drawing in
         * gradient mode.
         */
        public String mGradeStartColor;
        public String mGradeEndColor;

        @Override
        public String toString() {
            // Logging summary; the colours are left out.
            StringBuilder builder = new StringBuilder();
            builder.append("GradeInfo() ");
            builder.append("grade:");
            builder.append(mCurGrade);
            builder.append(" rest experence: ");
            builder.append(mRestExperence);
            builder.append(" progress:");
            builder.append(mProgress);

            return builder.toString();
        }
    }


    /**
     * The only constructor takes an AttributeSet, the form used by layout inflation. Paints are
     * built once here; onDraw only changes their colour, alpha and shader.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        /**画主进度条画笔*/
        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setStrokeWidth(strokeWidth);
        mainPaint.setStyle(Paint.Style.STROKE);


        // Paint for the grey arc drawn in experience mode.
        expPaint = new Paint();
        expPaint.setAntiAlias(true);
        expPaint.setStrokeWidth(strokeWidth);
        expPaint.setStyle(Paint.Style.STROKE);

        /**绘制进度条背板画笔*/
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setStyle(Paint.Style.STROKE);

        // Start idle, in gradient mode, with zero progress.
        singleColorMode = false;
        expMode = false;
        animating = false;
        circleExp = 0;
        curExperence = 0;

        // Initial colours let onDraw build a gradient before any progress is set; mProgress is
        // still 0, so only the backing ring shows.
        gradeInfo = new GradeInfo();
        gradeInfo.mGradeStartColor = hexColor1;
        gradeInfo.mGradeEndColor = hexColor2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The drawing area is squared to the smaller side so the ring stays circular; it is
        // anchored at the top-left, not centred.
        int width = this.getWidth();
        int height = this.getHeight();
        if (width != height) {
            int min = Math.min(width, height);
            height = min;
            width = min;
        }
        // Inset by half the stroke so the arc edge touches the bounds, e.g. a 200×200 view gives a
        // rect from 10 to 190.
        arcRect.left = strokeWidth/2; // 左边
        arcRect.top = strokeWidth/2; // 上边
        arcRect.right = width-strokeWidth/2; // 右边
        arcRect.bottom = height-strokeWidth/2; // 下边

        // Single-colour mode draws only a full opaque grey ring: no progress arc and no animation
        // step.
        if(singleColorMode){
            mainPaint.setColor(Color.argb(255, 51, 51, 51));
            canvas.drawArc(arcRect, -90, 360, false, mainPaint);
        }else {
            backPaint.setColor(Color.BLACK);
            backPaint.setAlpha(153/*3*255/5*/);
            canvas.drawArc(arcRect, -90, 360, false, backPaint);

            // Starts at -90 degrees, the top of the ring, and sweeps clockwise.
            if(expMode){
                expPaint.setColor(Color.argb(255, 170, 170, 170));
                expPaint.setAlpha(255);
                canvas.drawArc(arcRect, -90, progressAngle, false, expPaint);
                // One step per frame: the step ends in setAnimationProgress, which invalidates, so
                // the next onDraw continues until aniAngleDecrease clears animating.
                if(animating){
                    if(increasing){
                        aniAngleIncrease();
                    }else {
                        aniAngleDecrease();
                    }
                }
            }else{

                // SweepGradient begins at 3 o'clock, so the canvas is rotated -90 degrees about
                // the centre and the arc drawn from 0, making gradient and arc both start at the
                // top. save/restore keeps the rotation out of later drawing.
                canvas.save();
                // Centre of the squared area; one value serves both axes because width equals
                // height here.
                float scp = (float) ((width / 2d - 0.2));
                canvas.rotate(-90, scp, scp);

                mainPaint.setAlpha(255);
                // Rebuilt each frame so a grade change takes effect on the next draw.
                SweepGradient sweepGradient = new SweepGradient(scp, scp, Color.parseColor(gradeInfo.mGradeStartColor), Color.parseColor(gradeInfo.mGradeEndColor));
                mainPaint.setShader(sweepGradient);

                VivaLog.d("CircleProgressBar", "mProgress: "+progressAngle);
                canvas.drawArc(arcRect, 0, progressAngle, false, mainPaint);
                canvas.restore();

                if(animating){
                    if(increasing){
                        aniAngleIncrease();
                    }else {
                        aniAngleDecrease();
                    }
                }
            }

        }
    }

    /**
     * Clamps to 10374, which fills grade 7 exactly: rest 10374-5131+1 = 5244 over a span of 5244
     * gives 360. Example: 200 gives grade 2, rest 86, angle 86*360/285 ≈ 108.6.
     */
    public void setProgress(float percent){
        curExperence = percent>10375?10374:percent;
        // Depends on expMode already holding the wanted mode, since resolveGradeInfo branches on
        // it.
        gradeInfo = resolveGradeInfo(curExperence);
        progressAngle = gradeInfo.mProgress;
        invalidate();
    }

    /**
     * expMode is stored before setProgress because resolveGradeInfo reads it. In experience mode
     * 60 is capped to 48, a full ring. circleExp also stays as the target for a later animation.
     */
    public void setCircleProgress(int percent, boolean expMode){
        circleExp = percent;
        this.expMode = expMode;
        if(expMode){
            if(percent > circleMaxExp){
                circleExp = circleMaxExp;
            }
        }
        setProgress(circleExp);
    }

    /**
     * Same as setCircleProgress but goes through setAnimationProgress, which does the same clamp
     * and resolve.
     */
    public void setExpCircleProgress(int percent, boolean expMode){
        circleExp = percent;
        this.expMode = expMode;
        if(expMode){
            if(percent > circleMaxExp){
                circleExp = circleMaxExp;
            }
        }
        setAnimationProgress(circleExp);
    }


    /**
     * Finds the band by testing thresholds in ascending order. From grade 2 on, the rest is offset
     * by +1, so a band's first value counts 1 and its last counts the full span. Example: 114
     * gives grade 1 and 114*360/114 = 360; 115 gives grade 2, rest 1, 360/285 ≈ 1.26 degrees. It
     * writes into the shared gradeInfo rather than allocating.
     */
    private GradeInfo resolveGradeInfo(float restExperence){
        // Colours are left as they were, since experience mode draws with expPaint; 12 of 48 gives
        // 90 degrees.
        if(expMode) {
            gradeInfo.mCurGrade = 1;
            gradeInfo.mRestExperence = restExperence;
            gradeInfo.mProgress = gradeInfo.mRestExperence * 360 / circleMaxExp;
        }else{

            if(restExperence < gradeThreshold1){
                gradeInfo.mCurGrade = 1;
                gradeInfo.mRestExperence = restExperence;
                // Grade 1 has no +1 offset, so it divides by 114 to reach 360 at its last value.
                gradeInfo.mProgress = gradeInfo.mRestExperence*360/(gradeThreshold1-1);
                gradeInfo.mGradeStartColor = hexColor1;
                gradeInfo.mGradeEndColor = hexColor2;
            }else if(restExperence < gradeThreshold2){
                gradeInfo.mCurGrade = 2;
                gradeInfo.mRestExperence = restExperence-gradeThreshold1+1;
                gradeInfo.mProgress = gradeInfo.mRestExperence*360/(gradeThreshold2-gradeThreshold1);
                gradeInfo.mGradeStartColor = hexColor2;
                gradeInfo.mGradeEndColor = hexColor3;
            }else if(restExperence < gradeThreshold3){
                gradeInfo.mCurGrade = 3;
                gradeInfo.mRestExperence = restExperence-gradeThreshold2+1;
                gradeInfo.mProgress = gradeInfo.mRestExperence*360/(gradeThreshold3-gradeThreshold2);
                gradeInfo.mGradeStartColor = hexColor3;
                gradeInfo.mGradeEndColor = hexColor4;
            }else if(restExperence < gradeThreshold4){
                gradeInfo.mCurGrade = 4;
                gradeInfo.mRestExperence = restExperence-gradeThreshold3+1;
                gradeInfo.mProgress = gradeInfo.mRestExperence*360/(gradeThreshold4-gradeThreshold3);
                gradeInfo.mGradeStartColor = hexColor4;
                gradeInfo.mGradeEndColor = hexColor5;
            }else if(restExperence < gradeThreshold5){
                gradeInfo.mCurGrade = 5;
                gradeInfo.mRestExperence = restExperence-gradeThreshold4+1;
                gradeInfo.mProgress = gradeInfo.mRestExperence*360/(gradeThreshold5-gradeThreshold4);
                gradeInfo.mGradeStartColor = hexColor5;
                gradeInfo.mGradeEndColor = hexColor6;
            }else if(restExperence < gradeThreshold6){
                gradeInfo.mCurGrade = 6;
                gradeInfo.mRestExperence = restExperence-gradeThreshold5+1;
                gradeInfo.mProgress = gradeInfo.mRestExperence*360/(gradeThreshold6-gradeThreshold5);
                gradeInfo.mGradeStartColor = hexColor6;
                gradeInfo.mGradeEndColor = hexColor7;
            }else if(restExperence < gradeThreshold7){
                gradeInfo.mCurGrade = 7;
                gradeInfo.mRestExperence = restExperence-gradeThreshold6+1;
                gradeInfo.mProgress = gradeInfo.mRestExperence*360/(gradeThreshold7-gradeThreshold6);
                // Equal start and end colours make grade 7 a solid arc.
                gradeInfo.mGradeStartColor = hexColor7;
                gradeInfo.mGradeEndColor = hexColor7;
            }else{
                gradeInfo.mCurGrade = 8;
                gradeInfo.mRestExperence = restExperence-gradeThreshold7+1;
                gradeInfo.mProgress = gradeInfo.mRestExperence*360/(maxExp-gradeThreshold7);
                gradeInfo.mGradeStartColor = hexColor7;
                gradeInfo.mGradeEndColor = hexColor7;
            }
        }

        return gradeInfo;
    }


    /**
     * Uses the colour one grade ahead of setGradeColor's; grades 6 and above, and any unlisted
     * value, get gradeColor7. A null gradeInfo leaves the paint unchanged.
     */
    private void setGradeBackgroundColor(Paint paint){
        if(gradeInfo != null){
            switch (gradeInfo.mCurGrade){
                case 1:
                    paint.setColor(gradeColor2);
                    break;
                case 2:
                    paint.setColor(gradeColor3);
                    break;
                case 3:
                    paint.setColor(gradeColor4);
                    break;
                case 4:
                    paint.setColor(gradeColor5);
                    break;
                case 5:
                    paint.setColor(gradeColor6);
                    break;
                case 6:
                    paint.setColor(gradeColor7);
                    break;
                case 7:
                    paint.setColor(gradeColor7);
                    break;
                default:
                    paint.setColor(gradeColor7);
                    break;
            }
        }
    }


    /**
     * Grades 1 to 7 map to gradeColor1 to gradeColor7; anything else, such as 8 or 0, falls
     * through to gradeColor7.
     */
    private void setGradeColor(Paint paint){
        if(gradeInfo != null){
            switch (gradeInfo.mCurGrade){
                case 1:
                    paint.setColor(gradeColor1);
                    break;
                case 2:
                    paint.setColor(gradeColor2);
                    break;
                case 3:
                    paint.setColor(gradeColor3);
                    break;
                case 4:
                    paint.setColor(gradeColor4);
                    break;
                case 5:
                    paint.setColor(gradeColor5);
                    break;
                case 6:
                    paint.setColor(gradeColor6);
                    break;
                case 7:
                    paint.setColor(gradeColor7);
                    break;
                default:
                    paint.setColor(gradeColor7);
                    break;
            }
        }
    }

    /**
     * Absolute band bounds, unlike GradeInfo's offset rest value; the animation uses them for its
     * range and ceiling.
     */
    public class GradeExperence{
        /** 当前等级的起始经验值*/
        public float mInitialExp;
        /** 当前等级的终止经验值*/
        public float mNextExp;
    }

    private boolean singleColorMode;
    /**
     * The flag sends onDraw down the single-colour path, a full grey ring; color is kept in
     * signleColor.
     */
    public void setSignleColor(boolean singleColorMode, int color ) {
        this.singleColorMode = singleColorMode;
        this.signleColor = color;
        invalidate();
    }

    /**
     * Same clamp and resolve as setProgress; animation steps call it with intermediate values, and
     * each call invalidates for the next frame.
     */
    public void setAnimationProgress(float percent){
        curExperence = percent>10375?10374:percent;
        gradeInfo = resolveGradeInfo(curExperence);
        progressAngle = gradeInfo.mProgress;
        invalidate();
    }

    /**
     * Returns a new object on each call with the thresholds themselves as bounds: 200 gives 115 to
     * 400, and experience mode gives 0 to circleMaxExp.
     */
    private GradeExperence resolveGradeExperience(float restExperience){
        GradeExperence gradeRange = new GradeExperence();
        if(expMode){
            gradeRange.mInitialExp = 0;
            gradeRange.mNextExp = circleMaxExp;
        }else {
            if(restExperience < gradeThreshold1){
                gradeRange.mInitialExp = 0;
                gradeRange.mNextExp = gradeThreshold1;
            }else if(restExperience < gradeThreshold2){
                gradeRange.mInitialExp = gradeThreshold1;
                gradeRange.mNextExp = gradeThreshold2;
            }else if(restExperience < gradeThreshold3){
                gradeRange.mInitialExp = gradeThreshold2;
                gradeRange.mNextExp = gradeThreshold3;
            }else if(restExperience < gradeThreshold4){
                gradeRange.mInitialExp = gradeThreshold3;
                gradeRange.mNextExp = gradeThreshold4;
            }else if(restExperience < gradeThreshold5){
                gradeRange.mInitialExp = gradeThreshold4;
                gradeRange.mNextExp = gradeThreshold5;
            }else if(restExperience < gradeThreshold6){
                gradeRange.mInitialExp = gradeThreshold5;
                gradeRange.mNextExp = gradeThreshold6;
            }else if(restExperience < gradeThreshold7){
                gradeRange.mInitialExp = gradeThreshold6;
                gradeRange.mNextExp = gradeThreshold7;
            }else{
                gradeRange.mInitialExp = gradeThreshold7;
                gradeRange.mNextExp = maxExp;
            }
        }
        return gradeRange;
    }



    /**
     * Ignored while animating. Example in experience mode with circleExp 24: range 0 to 48, step
     * unit 48/360 ≈ 0.133. A small change starts at 24, rises to 32 and falls back to 24. A big
     * change starts at 0, rises until clamped at 48, then falls to 24.
     */
    public void startAngleAnimation(boolean bigChange){
        if(!animating){
            animating = true;
            gradeRange = resolveGradeExperience(circleExp);
            expRange = gradeRange.mNextExp - gradeRange.mInitialExp;
            degreePerExp = expRange/360f;
            if(bigChange){
                animStep = expRange;
                animExp = gradeRange.mInitialExp;
            }else {
                animStep = expRange/6;
                animExp = circleExp;
            }
            increasing = true;
            // Starts the frame loop by invalidating; onDraw then calls aniAngleIncrease while
            // animating.
            setAnimationProgress(animExp);
        }
    }

    /**
     * Past two thirds of animStep above circleExp, the step shrinks to 2 units; otherwise big
     * changes move 10 units and small ones 4. In the small example the value moves 0.533 per frame
     * until past 29.33, then 0.267.
     */
    public void aniAngleIncrease(){
        if(animExp>circleExp+animStep*2/3){
            animExp = animExp+degreePerExp*2;
        }else if(animStep == expRange){
             animExp = animExp+degreePerExp*10;
        }else {
            animExp = animExp + degreePerExp * 4;
        }
        VivaLog.d("CircleProgressBar", "aniCurExp: "+animExp);
        // Turns at the band end or at circleExp+animStep, whichever comes first; only the band end
        // clamps. The fall starts in the same frame, so this frame still redraws.
        if(animExp >= gradeRange.mNextExp || animExp >= circleExp+animStep){
            if(animExp >= gradeRange.mNextExp){
                animExp = gradeRange.mNextExp;
            }
            increasing = false;
            aniAngleDecrease();
        } else{
            setAnimationProgress(animExp);
        }
    }

    /**
     * Same step sizes in reverse. When the value reaches circleExp or below, it shows exactly
     * circleExp and clears animating, so onDraw stops stepping. In the big-change example it falls
     * from 48 by 1.333 per frame to 24.
     */
    public void aniAngleDecrease(){
        if(animExp>circleExp+animStep*2/3){
            animExp = animExp-degreePerExp*2;
        }else if(animStep == expRange) {
            animExp = animExp - degreePerExp * 10;
        }else {
            animExp = animExp - degreePerExp * 4;
        }
        if(animExp <= circleExp) {
            animating = false;
            setAnimationProgress(circleExp);
        }else {
            setAnimationProgress(animExp);
        }
    }

    /**
     * Stores only the target and mode, with no resolve or redraw; call startAngleAnimation
     * afterwards to show it.
     */
    public void setAniCircleProgress(int percent, boolean expMode){
        circleExp = percent;
        if(expMode){
            if(percent > circleMaxExp){
                circleExp = circleMaxExp;
            }
        }
        this.expMode = expMode;
    }

    /**
     * Clears the flag so onDraw stops stepping and startAngleAnimation can run again; the angle
     * stays where the last frame left it.
     */
    public void resetAnimation(){
        animating = false;
    }


    /**
     * Reused by every draw; onDraw sets its bounds each time.
     */
    private RectF arcRect = new RectF();//圆弧的外形的矩形区域
    private Paint mainPaint;//圆弧画笔
    private Paint expPaint;
    private Paint backPaint;
    /**
     * Target value from the setCircleProgress family; animations start from it or return to it.
     */
    private float circleExp;

    /**
     * Like setCircleProgress, but the cap applies to curExperence and the grades get solid
     * colours. singleColorMode stays as it is, so onDraw still takes the gradient path, now with
     * equal end colours.
     */
    public void setSignleColor(float percent, boolean expMode){
        curExperence = percent>10375?10374:percent;
        this.expMode = expMode;
        if(expMode){
            if(curExperence > circleMaxExp){
                curExperence = circleMaxExp;
            }
        }
        gradeInfo = resolveSingleColorGradeInfo(curExperence);
        progressAngle = gradeInfo.mProgress;
        invalidate();
    }

    /**
     * Same bands and angles as resolveGradeInfo, but each grade's start and end colour match.
     * Example: 200 gives grade 2, ≈108.6 degrees, with hexColor2 at both ends.
     */
    private GradeInfo resolveSingleColorGradeInfo(float restExperence){
        if(expMode) {
            gradeInfo.mCurGrade = 1;
            gradeInfo.mRestExperence = restExperence;
            gradeInfo.mProgress = gradeInfo.mRestExperence * 360 / circleMaxExp;
        }else {
            if (restExperence < gradeThreshold1) {
                gradeInfo.mCurGrade = 1;
                gradeInfo.mRestExperence = restExperence;
                gradeInfo.mProgress = gradeInfo.mRestExperence * 360 / (gradeThreshold1 - 1);
                gradeInfo.mGradeStartColor = hexColor1;
                gradeInfo.mGradeEndColor = hexColor1;
            } else if (restExperence < gradeThreshold2) {
                gradeInfo.mCurGrade = 2;
                gradeInfo.mRestExperence = restExperence - gradeThreshold1 + 1;
                gradeInfo.mProgress = gradeInfo.mRestExperence * 360 / (gradeThreshold2 - gradeThreshold1);
                gradeInfo.mGradeStartColor = hexColor2;
                gradeInfo.mGradeEndColor = hexColor2;
            } else if (restExperence < gradeThreshold3) {
                gradeInfo.mCurGrade = 3;
                gradeInfo.mRestExperence = restExperence - gradeThreshold2 + 1;
                gradeInfo.mProgress = gradeInfo.mRestExperence * 360 / (gradeThreshold3 - gradeThreshold2);
                gradeInfo.mGradeStartColor = hexColor3;
                gradeInfo.mGradeEndColor = hexColor3;
            } else if (restExperence < gradeThreshold4) {
                gradeInfo.mCurGrade = 4;
                gradeInfo.mRestExperence = restExperence - gradeThreshold3 + 1;
                gradeInfo.mProgress = gradeInfo.mRestExperence * 360 / (gradeThreshold4 - gradeThreshold3);
                gradeInfo.mGradeStartColor = hexColor4;
                gradeInfo.mGradeEndColor = hexColor4;
            } else if (restExperence < gradeThreshold5) {
                gradeInfo.mCurGrade = 5;
                gradeInfo.mRestExperence = restExperence - gradeThreshold4 + 1;
                gradeInfo.mProgress = gradeInfo.mRestExperence * 360 / (gradeThreshold5 - gradeThreshold4);
                gradeInfo.mGradeStartColor = hexColor5;
                gradeInfo.mGradeEndColor = hexColor5;
            } else if (restExperence < gradeThreshold6) {
                gradeInfo.mCurGrade = 6;
                gradeInfo.mRestExperence = restExperence - gradeThreshold5 + 1;
                gradeInfo.mProgress = gradeInfo.mRestExperence * 360 / (gradeThreshold6 - gradeThreshold5);
                gradeInfo.mGradeStartColor = hexColor6;
                gradeInfo.mGradeEndColor = hexColor6;
            } else if (restExperence < gradeThreshold7) {
                gradeInfo.mCurGrade = 7;
                gradeInfo.mRestExperence = restExperence - gradeThreshold6 + 1;
                gradeInfo.mProgress = gradeInfo.mRestExperence * 360 / (gradeThreshold7 - gradeThreshold6);
                gradeInfo.mGradeStartColor = hexColor7;
                gradeInfo.mGradeEndColor = hexColor7;
            } else {
                gradeInfo.mCurGrade = 8;
                gradeInfo.mRestExperence = restExperence - gradeThreshold7 + 1;
                gradeInfo.mProgress = gradeInfo.mRestExperence * 360 / (maxExp - gradeThreshold7);
                gradeInfo.mGradeStartColor = hexColor7;
                gradeInfo.mGradeEndColor = hexColor7;
            }
        }
        return gradeInfo;
    }



}
