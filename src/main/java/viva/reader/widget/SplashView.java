/*
 * Drives a timed splash animation of sixteen stages, numbered 0 to 15, that it draws frame by
 * frame in onDraw from two sets of decoded resource bitmaps. start() arms the clock and stage 0
 * and requests a draw. Each onDraw moves on to the next stage once the stage's time is used up. It
 * then maps the time spent to a fraction t from 0 to 1, draws the stage with clip rectangles and
 * the three bitmap helpers, and requests another frame while running stays set. The paint, the
 * bounds rectangle and the stage clock are shared across frames and helpers, and detaching the
 * view ends the loop.
 */
package viva.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class SplashView extends View
{
    public static final String TAG = SplashView.class.getName();
    
    Path path;
    private Matrix matrix;
    /**
     * Shared by every draw helper. onDraw resets its alpha to 255 each frame because stage 4
     * lowers it while drawing its two box bitmaps.
     */
    private Paint paint;
    private Bitmap[] introBitmaps;
    private Bitmap[] mainBitmaps;
    /**
     * Scratch rectangle reused across frames: stage 4 stores each box's destination in it, and
     * drawBitmapInRegion overwrites it on every call.
     */
    private RectF bounds;
    /**
     * Set by start(), cleared once the stage passes 15 or the view is detached. onDraw schedules
     * another frame only while it is true.
     */
    private boolean running;
    private int stage;
    private long startTime;
    /**
     * Milliseconds spent in the current stage, measured at the end of the previous frame, so each
     * frame draws with a value one frame old.
     */
    private long elapsed;
    /**
     * Stage 0 takes its duration from this initializer and from start(), because start() sets
     * stage 0 without calling advanceStage().
     */
    private long stageDuration = 1400;
    
    private Interpolator accelerateInterpolator;
    private Interpolator decelerateInterpolator;
    private Interpolator easeInterpolator;
    private Interpolator linearInterpolator;
    
    private int[] introResIds = new int[0];
	private int[] mainResIds = new int[0];

    public SplashView(Context context)
    {
        super(context);
        initialize(context);
    }

    public SplashView(Context context, AttributeSet set)
    {
        super(context, set);
        initialize(context);
    }
    
    /**
     * Decodes every listed resource up front, so all bitmap memory is taken when the view is built
     * rather than during the animation.
     */
    private void initialize(Context context)
    {
        matrix   = new Matrix();
        path     = new Path();
        paint    = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        bounds   = new RectF();
        
        // Both arrays always match the lengths of the id arrays. onDraw indexes intro entries 0 to
        // 6 and main entries 0 to 10, so each id array must supply at least that many, or onDraw
        // draws nothing.
        introBitmaps = new Bitmap[introResIds.length];
        mainBitmaps = new Bitmap[mainResIds.length];
        for(int i = 0; i < introBitmaps.length; i++)
        {
            introBitmaps[i] = BitmapFactory.decodeResource(context.getResources(), introResIds[i]);
        }
        for(int i = 0; i < mainBitmaps.length; i++)
        {
            mainBitmaps[i] = BitmapFactory.decodeResource(context.getResources(), mainResIds[i]);
        }
        
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        easeInterpolator       = new SplashInterpolator(this);
        linearInterpolator     = new LinearInterpolator();
    }
    
    /**
     * Ignored while an animation is running. After the loop has stopped, a new call restarts from
     * stage 0 with a fresh clock.
     */
    public void start()
    {
        if(!running)
        {
            running = true;
            
            elapsed = 0;
            startTime = System.currentTimeMillis();
            
            stage = 0;
            stageDuration = 1400;
            invalidate();
        }
    }
    
    private void stop()
    {
        running = false;
    }
    
    /**
     * Moves to the next stage, restarts the stage clock and picks the new stage's length. It runs
     * from onDraw, so the new stage's first frame is drawn in the same pass.
     */
    private void advanceStage()
    {
        stage++;
        
        elapsed = 0;
        startTime = System.currentTimeMillis();
        
        // The frame that moves to stage 16 still finishes: it draws nothing in the default case
        // and, with running cleared, requests no further frame.
        if(stage > 15)
            running = false;
        
        matrix.reset();
        
        // duration of each stage in milliseconds
        switch(stage)
        {
        case 0:
            stageDuration = 1400;
            break;
        // Summed with stage 0, the stages last 17770 ms, about 17.8 s. Each stage can run up to
        // one frame longer because the limit is checked at the start of the following frame.
        case 1:
        case 2:
        case 3:
            stageDuration = 300;
            break;
            
        case 4:
            stageDuration = 2400;
            break;
            
        case 5:
            stageDuration = 800;
            break;
            
        case 6:
            stageDuration = 1300;
            break;
            
        case 7:
            stageDuration = 1600;
            break;
            
        case 8:
            stageDuration = 1460;
            break;
            
        case 9:
            stageDuration = 160;
            break;
            
        case 10:
            stageDuration = 1460;
            break;
            
        case 11:
        case 12:
            stageDuration = 1530;
            break;
            
        case 13:
            stageDuration = 230;
            break;
            
        case 14:
            stageDuration = 2700;
            break;
            
        case 15:
            stageDuration = 300;
            break;
        default:
            stageDuration = 1000;
        }
        
        stageDuration *= 1;
    }
    
    /**
     * Each call draws one frame and, while running, calls invalidate() again, so the animation
     * keeps itself going through repeated draws.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Without the bitmaps of both id arrays there is nothing to draw.
        if(introBitmaps.length == 0 || mainBitmaps.length == 0)
            return;
        
        int w  = getWidth();
        int h  = getHeight();
        // Shifting right by one halves the size, rounding down: a 1081 px wide view gives hw =
        // 540.
        int hw = w >> 1;
        int hh = h >> 1;
        
        // REPLACE discards any clip left from earlier drawing, so every frame starts with the
        // whole view drawable.
        canvas.clipRect(0, 0, w, h, Region.Op.REPLACE);
        
        // Checked before t is computed, so the frame that crosses the limit draws the new stage
        // from t = 0 and t stays within 0 to 1. Only one stage advances per frame, however long
        // the gap was.
        if(elapsed > stageDuration)
            advanceStage();
        
        // scale that fits the intro bitmaps to the view width
        float boxScale = (float)w / introBitmaps[0].getWidth();
        // t from 0-1 for lerping
        float t = (float)elapsed / stageDuration;
        // slide distances of the panels
        float slideX = 10 * boxScale;
        // A 1080 px view with a 540 px wide first intro bitmap gives boxScale = 2, so both slide
        // distances are 20 px.
        float slideY = 10 * boxScale;

        canvas.save();
        
        // Stage 4 leaves the shared paint translucent, so full opacity is restored before any
        // stage draws.
        paint.setAlpha(255);
        
        switch(stage)
        {
        // Stage 0 reveals the first intro bitmap inside a square clip that grows from the centre.
        // Meanwhile a white overlay rises to opaque as the scale falls from 3 to 1, then the
        // overlay fades out, and the last part hands the scale to easeInterpolator.
        case 0:
        {
            canvas.drawColor(0xFF333333);
            
            float scale;
            float reveal;
            float alpha;
            if(t < 0.1758242f)
            {
                reveal = linearInterpolator.getInterpolation(t / 0.1758242f);
                alpha = decelerateInterpolator.getInterpolation(t / 0.2857143f);
                scale = 3 - (2 * alpha);
            }
            else if(t < 0.2857143f)
            {
                alpha = decelerateInterpolator.getInterpolation(t / 0.2857143f);
                scale = 3 - (2 * alpha);
                reveal = 1;
            }
            else if(t < (0.2857143f + 0.14285715f))
            {
                alpha = 1 - decelerateInterpolator.getInterpolation((t - 0.2857143f) / 0.14285715f);
                scale = 1;
                reveal = 1;
            }
            else
            {
                scale = easeInterpolator.getInterpolation((t - (0.2857143f + 0.14285715f)) / (1 - (0.2857143f + 0.14285715f)));
                alpha = 0;
                reveal = 1;
            }
            // All per-stage scales are relative to boxScale, so 3 draws the bitmap at three times
            // its fitted width.
            scale = scale * boxScale;
            float reach = hh * reveal;
            // The clip is a square of half-side hh * reveal: at t = 0.1, reveal is 0.1 /
            // 0.1758242, about 0.569, so it spans 57% of the height.
            canvas.clipRect(hw - reach, hh - reach, hw + reach, hh + reach, Region.Op.REPLACE);
            drawCenteredBitmap(canvas, introBitmaps[0], scale);
            fillOverlay(canvas, 0xFFFFFF, (int)(alpha * 255));
            
            break;
        }
        
        // Stage 1 whitens the old intro bitmap over the full view. Inside a clip that widens from
        // the centre it draws the next bitmap, whose white overlay fades from opaque to clear.
        case 1:
        {
            float progress = linearInterpolator.getInterpolation(t);
            float x = hw * progress;
            int alpha = (int)(progress * 255);
            
            // first half
            drawCenteredBitmap(canvas, introBitmaps[0], boxScale);
            fillOverlay(canvas, 0xFFFFFF, alpha);
            
            // new half
            canvas.clipRect(hw - x, 0, hw + x, h, Region.Op.REPLACE);
            drawCenteredBitmap(canvas, introBitmaps[1], boxScale);
            fillOverlay(canvas, 0xFFFFFF, 255 - alpha);
            break;
        }
        
        // Stage 2 wipes the next intro bitmap in from the right edge, its white overlay fading as
        // the wipe grows.
        case 2:
        {
            float progress = linearInterpolator.getInterpolation(t);
            float x = w * progress;
            
            // first half
            drawCenteredBitmap(canvas, introBitmaps[1], boxScale);
            
            // new half
            canvas.clipRect(w - x, 0, w, h, Region.Op.REPLACE);
            drawCenteredBitmap(canvas, introBitmaps[2], boxScale);
            fillOverlay(canvas, 0xFFFFFF, 255 - (int)(progress * 255));
            break;
        }
        
        // Stage 3 wipes the next intro bitmap in from the left edge, the mirror of stage 2.
        case 3:
        {
            float progress = linearInterpolator.getInterpolation(t);
            
            // first half
            drawCenteredBitmap(canvas, introBitmaps[2], boxScale);
            
            // new half
            canvas.clipRect(0, 0, w * progress, h, Region.Op.REPLACE);
            drawCenteredBitmap(canvas, introBitmaps[3], boxScale);
            fillOverlay(canvas, 0xFFFFFF, 255 - (int)(progress * 255));
            break;
        }
        
        // Stage 4 shows two boxes. The top one slides in from the left during the first eighth of
        // t, and the bottom one comes from the right during the second eighth. Both then drift
        // until 7/8, when they fade out under a darkening overlay.
        case 4:
        {
            drawCenteredBitmap(canvas, introBitmaps[3], boxScale);
            
            float light1_x;
            float light2_x;
            float presence1_x;
            float presence2_x;
            float camera1_a;
            float camera2_a;
            float fade;
            
            // 0.0 - 0.125 -> first box transitions in
            if(t < (1.0f / 8))
            {
                camera1_a = linearInterpolator.getInterpolation(t / (1.0f / 8));
                camera2_a = 0;
                light1_x  = camera1_a * 0.45f;
                light2_x  = 0;
                presence1_x = camera1_a;
                presence2_x = 0;
                fade = 0;
            }
            // 0.125 - 0.25 -> second box transitions in
            else if(t < (2.0f / 8))
            {
                camera2_a = linearInterpolator.getInterpolation((t - 1.0f / 8) / ((2.0f / 8) - (1.0f / 8)));
                camera1_a = 1;
                // Picks up where the previous branch ends (0.45) and reaches 0.5 at t = 0.25, so
                // the first box does not jump between branches.
                light1_x  = 0.45f + ((t - 1.0f / 8) * 0.05f) / ((2.0f / 8) - (1.0f / 8));
                light2_x  = camera2_a * 0.45f;
                presence1_x = 1;
                presence2_x = camera2_a;
                fade = 0;
            }
            // 0.25 - 0.875 -> both drift slowly
            else if(t < (7.0f / 8))
            {
                camera1_a = 1;
                camera2_a = 1;
                light2_x = 0.45f + ((0.1f * (t - 2.0f / 8)) / ((7.0f / 8) - (2.0f / 8)));
                // Over the long middle part, box 1's centre moves from 0.5 to 0.55 and box 2's
                // from 0.45 to 0.55, each continuing its previous end value.
                light1_x = 0.5f + ((0.05f * (t - 2.0f / 8)) / ((7.0f / 8) - (2.0f / 8)));
                presence1_x = 1;
                presence2_x = 1;
                fade = 0;
            }
            // 0.875 - 1.0 -> transition out
            else
            {
                fade = linearInterpolator.getInterpolation((t - 7.0f / 8) / ((8.0f / 8) - (7.0f / 8)));
                // Both centres move from 0.55 to 1.0, so box 1 exits at the right edge and box 2,
                // being mirrored, at the left while both fade.
                light2_x     = 0.55f + (0.45f * fade);
                camera2_a    = 1 - fade;
                camera1_a    = 1 - fade;
                light1_x     = light2_x;
                presence2_x  = 1;
                presence1_x  = 1;
            }
            
            // set up clip and bg
            canvas.clipRect(0, 0, w * presence1_x, hh, Region.Op.REPLACE);
            canvas.drawColor(0xFF333333);
            
            float cam1_w = mainBitmaps[0].getWidth() * boxScale;
            float cam1_h = mainBitmaps[0].getHeight() * boxScale;
            float cam1_y = hh - cam1_h - (15 * boxScale);
            float cam2_w = mainBitmaps[1].getWidth() * boxScale;
            float cam2_h = mainBitmaps[1].getHeight() * boxScale;
            float cam2_y = hh + (15 * boxScale);
            // The light fractions place horizontal centres: box 1 is measured from the left edge,
            // box 2 is mirrored from the right. At 0.45 each centre sits 0.45 w in from its own
            // side.
            float cam1_x = (w * light1_x) - (cam1_w / 2.0f);
            float cam2_x = w - (w * light2_x) - (cam2_w / 2.0f);
            
            // presence box 1
            {
                paint.setAlpha((int)(camera1_a * 255));
                bounds.set(cam1_x, cam1_y, cam1_x + cam1_w, cam1_y + cam1_h);
                canvas.drawBitmap(mainBitmaps[0], null, bounds, paint);
            }
            
            // presence box 2
            canvas.clipRect(w - (w * presence2_x), hh, w, h, Region.Op.REPLACE);
            canvas.drawColor(0xFF333333);
            {
                bounds.set(cam2_x, cam2_y, cam2_x + cam2_w, cam2_y + cam2_h);
                paint.setAlpha((int)(camera2_a * 255));
                canvas.drawBitmap(mainBitmaps[1], null, bounds, paint);
            }
            // The full-view clip is restored so the dark overlay covers both halves.
            canvas.clipRect(0, 0, w, h, Region.Op.REPLACE);
            
            // dark overlay
            fillOverlay(canvas, 0x0D0D0D, (int)(255 * fade));
            break;
        }
        
        // Stage 5 holds the view fully dark.
        case 5:
            fillOverlay(canvas, 0x0D0D0D, 255);
            break;
        
        // Stage 6 opens a horizontal band from the centre while the tinted bitmap zooms from 3.0
        // to 1.2, then zooms on to 1.0. Since the decelerate curve reaches 1 at the boundary, both
        // branches give 1.2 there.
        case 6:
        {
            float revealFraction;
            float zoomScale;
            
            // when 0.00 < t < 0.23076925, open vertically while zooming in
            if(t < 0.23076925f)
            {
                revealFraction = linearInterpolator.getInterpolation(t / 0.23076925f);
                zoomScale = 3.0f - (1.8f * decelerateInterpolator.getInterpolation(t / 0.23076925f));
            }
            // when 0.23076925 < t < 1.0, zoom out
            else
            {
                revealFraction = 1.0f;
                zoomScale = 1.2f - 0.2f * (t - 0.23076925f) / (1.0f - 0.23076925f);
            }
            
            float reach = revealFraction * hh;
            fillOverlay(canvas, 0x0D0D0D, 255);
            canvas.clipRect(0, hh - reach, w, hh + reach, Region.Op.REPLACE);
            drawCenteredTinted(canvas, mainBitmaps[2], 0, 0xFFFF4D2F, zoomScale * boxScale);
            break;
        }
        
        // Stage 7 wipes a second tinted layer in from the right. The top bitmap shrinks from 3.0
        // to 1.1 and then to 0.9, while the second grows from 0 to 0.9 and then to 1.1. Those end
        // values match the fixed 1.1 and 0.9 of stage 8, so the hand-over does not jump.
        case 7:
        {
            // extend over, then shrink
            float revealFraction;
            float secondNumSize;
            float zoomScale;
            
            if(t < (3.0f / 16))
            {
                revealFraction = linearInterpolator.getInterpolation(t / (3.0f / 16));
                
                zoomScale = 3.0f - (1.9f * decelerateInterpolator.getInterpolation(t / (3.0f / 16)));
                secondNumSize = decelerateInterpolator.getInterpolation(t / (3.0f / 16)) * 0.9f;
            }
            else
            {
                zoomScale = 1.1f - (0.2f * (t - (3.0f / 16)) / (1.0f - (3.0f / 16)));
                secondNumSize = 0.2f * (t - (3.0f / 16)) / (1.0f - (3.0f / 16)) + 0.9f;
                revealFraction = 1;
            }
            
            drawCenteredTinted(canvas, mainBitmaps[2], 0, 0xFFFF4D2F, boxScale);
            canvas.clipRect(w - (w * revealFraction), 0, w, h, Region.Op.REPLACE);
            drawCenteredTinted(canvas, mainBitmaps[3], 0, 0xFFFFB228, secondNumSize * boxScale);
            drawCenteredTinted(canvas, mainBitmaps[4], 0, 0, zoomScale * boxScale);
            break;
        }
        
        // Stage 8 raises a clip on the left half from the bottom and lowers one on the right half
        // from the top. Each half holds a sign that slides slideY into its centre: the left from
        // above, the right from below.
        case 8:
        {
            // from 0 -> 1, signs slide
            float t1 = linearInterpolator.getInterpolation(t);
            
            // signs reveal
            float t2 = 1;
            if(t < 0.08904109f)
                t2 = linearInterpolator.getInterpolation(t / 0.08904109f);
            
            drawCenteredTinted(canvas, mainBitmaps[3], 0, 0xFFFFB228, 1.1f * boxScale);
            drawCenteredTinted(canvas, mainBitmaps[4], 0, 0, 0.9f * boxScale);
            
            float clip = t2 * h;
            canvas.clipRect(0, h - clip, hw, h, Region.Op.REPLACE);
            
            float dy = (1 - t1) * slideY;
            // Both operands are int, so the halving rounds down before the float conversion: hw =
            // 540 and a 301 px bitmap give 119.
            float px = (hw - mainBitmaps[5].getWidth()) / 2;
            float py = (h - mainBitmaps[5].getHeight()) / 2 - dy;
            
            drawBitmapInRegion(canvas, mainBitmaps[5], 1, 0xFF005383, boxScale, px, py);
            
            // region sign 2
            canvas.clipRect(hw, 0, w, clip, Region.Op.REPLACE);
            
            px = hw + ((hw - mainBitmaps[6].getWidth()) / 2);
            py = (h - mainBitmaps[6].getHeight()) / 2;
            py += (1 - t1) * slideY;
            
            drawBitmapInRegion(canvas, mainBitmaps[6], 2, 0xFF0FB091, boxScale, px, py);
            break;
        }
        // Stage 9 reverses stage 8 over a new background. The left clip shrinks up from the bottom
        // and the right one down from the top as the signs slide on by slideY.
        case 9:
        {
            // both slide away
            float t1 = linearInterpolator.getInterpolation(t);
            float clip = h * t1;
            
            drawCenteredBitmap(canvas, introBitmaps[4], boxScale);
            
            // region sign 1
            canvas.clipRect(0, 0, hw, h - clip, Region.Op.REPLACE);
            
            float px = (hw - mainBitmaps[5].getWidth()) / 2;
            float py = (h - mainBitmaps[5].getHeight()) / 2;
            py += slideY * t;
            
            drawBitmapInRegion(canvas, mainBitmaps[5], 1, 0xFF005383, boxScale, px, py);
            
            // region sign 2
            canvas.clipRect(hw, clip, w, h, Region.Op.REPLACE);
            
            px = hw + ((hw - mainBitmaps[6].getWidth()) / 2);
            py = (h - mainBitmaps[6].getHeight()) / 2;
            py -= slideY * t;
            
            drawBitmapInRegion(canvas, mainBitmaps[6], 2, 0xFF0FB091, boxScale, px, py);
            break;
        }
        
        // Stage 10 opens the left half from the centre outwards, with a sign sliding right by
        // slideX into its centred place.
        case 10:
        {
            float t1 = 1;
            
            if(t < 0.08904109f)
                t1 = linearInterpolator.getInterpolation(t / 0.08904109f);
            
            drawCenteredBitmap(canvas, introBitmaps[4], boxScale);
            
            float clip = t1 * hw;
            
            canvas.clipRect(hw - clip, 0, hw, h, Region.Op.REPLACE);
            
            float px = (hw - mainBitmaps[7].getWidth()) / 2;
            float py = (h - mainBitmaps[7].getHeight()) / 2;
            px -= (1 - t) * slideX;
            
            drawBitmapInRegion(canvas, mainBitmaps[7], 1, 0xFFFF4D2F, boxScale, px, py);
            break;
        }
        
        // Stage 11 puts the next intro bitmap on the left half. The left sign's clip narrows from
        // the outer edge as it drifts right, while the right half opens from the centre with a
        // sign sliding in from the right.
        case 11:
        {
            float yesPosition = t;
            float t1          = 1;
            
            if(t < 0.1503268f)
                t1 = linearInterpolator.getInterpolation(t / 0.1503268f);
            
            float clip = t1 * hw;
            
            drawCenteredBitmap(canvas, introBitmaps[4], boxScale);
            
            canvas.clipRect(0, 0, hw, h, Region.Op.REPLACE);
            drawCenteredBitmap(canvas, introBitmaps[5], boxScale);
            
            // left panel
            float px = (hw - mainBitmaps[7].getWidth()) / 2;
            float py = (h - mainBitmaps[7].getHeight()) / 2;
            px += yesPosition * slideX;
            
            // The left edge moves from 0 to hw, so this panel shrinks towards the centre while the
            // right panel grows.
            canvas.clipRect(clip, 0, hw, h, Region.Op.REPLACE);
            drawBitmapInRegion(canvas, mainBitmaps[7], 1, 0xFFFF4D2F, boxScale, px, py);
            
            // right panel
            canvas.clipRect(hw, 0, hw + clip, h, Region.Op.REPLACE);
            
            px = (hw - mainBitmaps[8].getWidth()) / 2;
            px += hw;
            px += (1 - t) * slideX;
            py = (h - mainBitmaps[8].getHeight()) / 2;
            
            drawBitmapInRegion(canvas, mainBitmaps[8], 2, 0xFF005383, boxScale, px, py);
            break;
        }
        // Stage 12 covers the right half with the next intro bitmap. The right sign's clip closes
        // from the outer edge as the left half opens from the centre with a new sign sliding in
        // from the left.
        case 12:
        {
            float yesPosition;
            float t1                = 1;
            
            if(t < 0.1503268f)
                t1 = linearInterpolator.getInterpolation(t / 0.1503268f);
            
            yesPosition = t;
            
            float clip = t1 * hw;
                
            drawCenteredBitmap(canvas, introBitmaps[5], boxScale);
            canvas.clipRect(hw, 0, w, h, Region.Op.REPLACE);
            drawCenteredBitmap(canvas, introBitmaps[6], boxScale);
            
            // right panel clips away
            canvas.clipRect(hw, 0, w - clip, h, Region.Op.REPLACE);
            
            float px = (hw - mainBitmaps[8].getWidth()) / 2;
            px += hw;
            px -= (yesPosition * slideX);
            float py = (h - mainBitmaps[8].getHeight()) / 2;
            
            drawBitmapInRegion(canvas, mainBitmaps[8], 2, 0xFF005383, boxScale, px, py);
            
            // left panel comes in
            canvas.clipRect(hw - clip, 0, hw, h, Region.Op.REPLACE);
            
            px = (hw - mainBitmaps[9].getWidth()) / 2;
            px -= (1 - yesPosition) * slideX;
            py = (h - mainBitmaps[9].getHeight()) / 2;
            
            drawBitmapInRegion(canvas, mainBitmaps[9], 1, 0xFFFFB228, boxScale, px, py);
            break;
        }
        // Stage 13 narrows the left sign's clip from the outer edge to the centre over the whole
        // stage as the sign drifts right.
        case 13:
        {
            // one slides across
            float t1 = linearInterpolator.getInterpolation(t);
            
            float clip = hw * t1;
            
            drawCenteredBitmap(canvas, introBitmaps[6], boxScale);
            
            canvas.clipRect(clip, 0, hw, h, Region.Op.REPLACE);
            
            float px = (hw - mainBitmaps[9].getWidth()) / 2;
            float py = (h - mainBitmaps[9].getHeight()) / 2;
            px += slideX * t;
            
            drawBitmapInRegion(canvas, mainBitmaps[9], 1, 0xFFFFB228, boxScale, px, py);
            break;
        }
        
        // Stage 14 opens a vertical band from the centre while the tinted bitmap zooms from 3 to
        // 1.2. It then grows to 1.3 and settles to 1.0 over the rest of the stage.
        case 14:
        {
            float cereal_time = 0.14814815f;
            float zooms_time  = 0.11111111f;
            float scale;
            float p;
            if(t < zooms_time)
            {
                p = linearInterpolator.getInterpolation(t / zooms_time);
                
                scale = 3 - (1.8f * p);
            }
            else if(t < cereal_time)
            {
                float pt2 = (t - zooms_time) / (cereal_time - zooms_time);
                scale = pt2 * 0.1f + 1.2f;
                p = 1;
            }
            else
            {
                p = 1;
                scale = 1.3f - 0.3f * (t - cereal_time) / (1 - cereal_time);
            }
            
            float reach = p * hw;
            
            drawCenteredBitmap(canvas, introBitmaps[6], boxScale);
            
            canvas.clipRect(hw - reach, 0, hw + reach, h, Region.Op.REPLACE);
            
            drawCenteredTinted(canvas, mainBitmaps[10], 0, 0xFFFF4D2F, boxScale * scale);
            break;
        }
        
        // Stage 15 splits the final tinted bitmap at the centre, each half retreating to its outer
        // edge as the gap grows to hw.
        case 15:
        {
            float scale = boxScale * 1.0f;
            float gap   = linearInterpolator.getInterpolation(t) * hw;
            
            // on the left, the visible part shrinks towards the edge
            canvas.clipRect(0, 0, hw - gap, h, Region.Op.REPLACE);
            
            drawCenteredTinted(canvas, mainBitmaps[10], 0, 0xFFFF4D2F, scale);
            
            // on the right, the same
            canvas.clipRect(hw + gap, 0, w, h, Region.Op.REPLACE);
            
            drawCenteredTinted(canvas, mainBitmaps[10], 0, 0xFFFF4D2F, scale);
            // Runs on every frame of the stage, so the view stops taking clicks during the closing
            // wipe.
            setClickable(false);
            break;
        }
        
        default:
            break;
        }
        
        canvas.restore();
        
        // A redraw is requested only while running, which makes this the only place the frame loop
        // continues. The stage advance that clears running ends it.
        if(running)
        {
            elapsed = System.currentTimeMillis() - startTime;
            canvas.clipRect(0, 0, w, h, Region.Op.REPLACE);
            invalidate();
        }
    }
    
    /**
     * The colour's own alpha byte is ignored, so passing 0xFFFFFF with alpha 128 fills with
     * half-opaque white.
     */
    private void fillOverlay(Canvas canvas, int color, int alpha)
    {
        canvas.drawARGB(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
    
    /**
     * Translates to the top-left corner that centres the unscaled bitmap, then scales about the
     * bitmap's centre so the scaled image stays centred. save and restore keep the transform from
     * leaking into later drawing.
     */
    private void drawCenteredBitmap(Canvas canvas, Bitmap bitmap, float scale)
    {
        canvas.save();
        canvas.translate(
            (canvas.getWidth() - bitmap.getWidth()) / 2,
            (canvas.getHeight() - bitmap.getHeight()) / 2);
        canvas.scale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }
    
    /**
     * Uses the same centring offset as drawCenteredBitmap but goes through drawBitmapInRegion, so
     * a non-zero tint fills the current clip first.
     */
    private void drawCenteredTinted(Canvas canvas, Bitmap bitmap, int mode, int tint, float scale)
    {
        drawBitmapInRegion(canvas, bitmap, mode, tint, scale,
            (canvas.getWidth() - bitmap.getWidth()) / 2,
            (canvas.getHeight() - bitmap.getHeight()) / 2);
    }
    
    /**
     * Draws the bitmap with its unscaled top-left corner at dx, dy, scaled about its own centre.
     * mode chooses what bounds receives: 1 the left half, 2 the right half, any other value the
     * whole canvas.
     */
    private void drawBitmapInRegion(
        Canvas canvas,
        Bitmap bitmap,
        int mode,
        int tint,
        float scale,
        float dx,
        float dy)
    {
        // setup region
        float canvasWidth  = canvas.getWidth();
        float canvasHeight = canvas.getHeight();
        
        switch(mode)
        {
        // left
        case 1:
        {
            float half = (canvas.getWidth() >> 1);
            bounds.set(0, 0, half, canvasHeight);
            break;
        }
        // right
        case 2:
        {
            float half = (canvas.getWidth() >> 1);
            bounds.set(half, 0, canvas.getWidth(), canvasHeight);
            break;
        }
        // full draw
        default:
            bounds.set(0, 0, canvasWidth, canvasHeight);
        }
        
        canvas.save();
        
        // A tint of 0 means no fill. Any other colour floods the current clip before the bitmap is
        // drawn over it.
        if(tint != 0)
            canvas.drawColor(tint);
            
        canvas.translate(dx, dy);
        canvas.scale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        
        canvas.drawBitmap(bitmap, 0, 0, paint);
        
        canvas.restore();
    }
    
    /**
     * Clearing running stops onDraw from requesting further frames once the view is off screen.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stop();
    }
}
