/*
 * Draws a bitmap that bounces inside the top-bar height on a SurfaceHolder, one frame per onDraw
 * call. Each frame checks for a bounce, draws with the current squash scale, then advances the
 * fall or rise physics. The sequence field moves from START, through squash (BOTTOM_1) and stretch
 * back (BOTTOM_2) at the bottom, then through BOTTOM_3 while rising, to END on return to the top;
 * the owning view watches for END and calls reSetStatus. computeBounds must run whenever the
 * bitmap changes, because the bounce limits depend on its height.
 */
package viva.reader.widget.ballAnim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;

import viva.reader.R;

public class Ball
{
	//动画序列
	private int sequence = 0;
	
	private Paint paint;
	private Bitmap currentBitmap, sourceBitmap;
	/**
	 * topY is the resting top position and bottomY the lowest position; computeBounds sets both.
	 */
	private int topY;
	private int bottomY;
	private int posX;
	private int posY;
	private boolean movingUp = false;
	public int mBallHeight = 50;
	private final float gravity = 9.8f;
	private final float initialSpeed = 2.5f;
	private float time = 0f;
	private float velocity;
	public float scale = 1.0f;
	private Matrix drawMatrix = new Matrix();
	private Context context;
	private final float scaleStep = 0.1f;

	/**
	 * Values for sequence; drawFrame squashes only in BOTTOM_1 and BOTTOM_2, and updatePhysics is
	 * frozen in those two states.
	 */
	public static final int ANIM_LIFECYCLE_START = 0;
	public static final int ANIM_LIFECYCLE_BOTTOM_1 = 1;
	public static final int ANIM_LIFECYCLE_BOTTOM_2 = 2;
	public static final int ANIM_LIFECYCLE_BOTTOM_3 = 3;
	public static final int ANIM_LIFECYCLE_END = 4;

	/**
	 * Only x is stored; the vertical start comes from computeBounds, and with time at 0 the first
	 * velocity is 2.5.
	 */
	public Ball(int x, int y, Context context)
	{
		velocity = initialSpeed + gravity * time;
		this.context = context;
		posX = x;
		currentBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.activity_tab_head_hover);
		sourceBitmap = currentBitmap;
		computeBounds(currentBitmap);
		paint = new Paint();
	}

	public void setBitmap(Bitmap ballBitmap)
	{
		if(ballBitmap != null)
		{
			currentBitmap = ballBitmap;
			sourceBitmap = currentBitmap;
			computeBounds(currentBitmap);
		}
	}

	/**
	 * With a top bar 100 px tall and a 50 px bitmap, bottomY is 50 and posY and topY are 25, so
	 * the ball starts centred and lands flush with the bar's bottom.
	 */
	private void computeBounds(Bitmap ballBitmap)
	{
		mBallHeight = ballBitmap.getHeight();
		int topBarHeight = (int) context.getResources().getDimension(R.dimen.top_bar_height);
		bottomY = topBarHeight - mBallHeight;
		this.posY = (topBarHeight - ballBitmap.getHeight()) / 2;
		topY = posY;
	}

	private void drawFrame(Canvas canvas)
	{
		// Runs before drawing so a frame past bottomY is clamped and drawn already in the squash
		// state.
		checkBounce();
		if (null != canvas)
		{
			switch (sequence)
			{
				case ANIM_LIFECYCLE_BOTTOM_1:
					// Scale drops by 0.1 per frame until it reaches about 0.5, then BOTTOM_2 grows
					// it back to exactly 1.0.
					scale -= scaleStep;
					if (scale <= 0.5f)
						sequence = ANIM_LIFECYCLE_BOTTOM_2;
					drawMatrix.postScale(1, scale);
					// Shifting down by the lost height keeps the bottom edge fixed: a 50 px ball
					// at scale 0.6 is drawn 30 px tall at posY + 20.
					drawMatrix.postTranslate(posX, posY + mBallHeight
							* (1 - scale));
					canvas.drawBitmap(currentBitmap, drawMatrix, paint);
					drawMatrix.reset();
					break;

				case ANIM_LIFECYCLE_BOTTOM_2:
					scale += scaleStep;
					if (scale >= 1.0f)
					{
						sequence = ANIM_LIFECYCLE_BOTTOM_3;
						scale = 1.0f;
					}
					drawMatrix.postScale(1, scale);
					drawMatrix.postTranslate(posX, posY + mBallHeight
							* (1 - scale));
					canvas.drawBitmap(currentBitmap, drawMatrix, paint);
					drawMatrix.reset();
					break;
				case ANIM_LIFECYCLE_START:
				case ANIM_LIFECYCLE_BOTTOM_3:
				case ANIM_LIFECYCLE_END:
				default:
					canvas.drawBitmap(currentBitmap, posX, posY, paint);
					break;
			}
		}
		// Physics advance even with a null canvas, so a non-animating onDraw still moves the ball.
		updatePhysics();
	}

	public void onDraw(SurfaceHolder holder, boolean isAnimating)
	{
		Canvas canvas = null;
		if(holder == null)
			return;
		if(isAnimating)
		{
			try
			{
				// CLEAR wipes the previous frame to transparent; SRC then makes the bitmap replace
				// pixels instead of blending.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				canvas = holder.lockCanvas();
				if (canvas != null)
				{
					canvas.drawPaint(paint);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
					if (currentBitmap == null)
						currentBitmap = sourceBitmap;
					drawFrame(canvas);
				}
			}catch (Exception e){} 
			finally
			{
				if (canvas != null)
				{
					if (holder != null)
					{
						try
						{
							holder.unlockCanvasAndPost(canvas);
						}catch (Exception e){}
					}
				}
			}
		}
		else 
		{
			drawFrame(null);
		}
	}

	/**
	 * Gravity times the growing time is added to or taken from velocity each frame, and posY moves
	 * by velocity truncated to an int.
	 */
	private void updatePhysics()
	{
		if (sequence == ANIM_LIFECYCLE_BOTTOM_1
				|| sequence == ANIM_LIFECYCLE_BOTTOM_2)
		{
			return;
		}
		if (movingUp)
		{
			velocity -= gravity * time;
			posY -= velocity;
		} else
		{
			velocity += gravity * time;
			posY += velocity;
		}
		// time resets to 0 at each bounce, so acceleration builds again from zero after each turn.
		time += 0.1f;
	}

	/**
	 * A bounce at the bottom starts the squash; a pass above topY ends the cycle with END. Both
	 * flip direction and clamp posY.
	 */
	private boolean checkBounce()
	{
		if (posY > bottomY)
		{
			movingUp = !movingUp;
			posY = bottomY;
			sequence = ANIM_LIFECYCLE_BOTTOM_1;
			time = 0;
		}
		else if(posY < topY)
		{
			movingUp = !movingUp;
			posY = topY;
			sequence = ANIM_LIFECYCLE_END;
			time = 0f;
		}
		return movingUp;
	}

	public int getSequence()
	{
		return sequence;
	}
	
	/**
	 * Returns to the top with the starting speed so the next cycle plays the same as the first.
	 */
	public void reSetStatus()
	{
		sequence = ANIM_LIFECYCLE_START;
		movingUp = false;
		time = 0f;
		velocity = initialSpeed;	
		scale = 1.0f;
		posY = topY;
	}

	/**
	 *  设置loading图是否可见
	 * @param bVisible true可见，false不可见
	 */
	public void setBallVisiblity(boolean bVisible, SurfaceHolder holder)
	{
		Canvas canvas = null;
		if(holder == null)
			return;
		try
		{
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas = holder.lockCanvas();
			if (canvas != null)
			{
				canvas.drawPaint(paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				// The static ball is always drawn at the top, whatever the animation's position
				// was.
				posY = topY;
				if (bVisible)
					canvas.drawBitmap(currentBitmap, posX, posY, paint);
				else
					canvas.drawBitmap(getTransparentBitmap(currentBitmap, 0), 0, 0, paint);
			}
		}catch (Exception e){} 
		finally
		{
			if (canvas != null)
			{
				if (holder != null)
				{
					try
					{
						holder.unlockCanvasAndPost(canvas);
					}catch (Exception e){}
				}
			}
		}
	}
	
	/**
	 * number is an opacity percent: 50 becomes 50 * 255 / 100 = 127, which replaces the alpha of
	 * every pixel while RGB is kept, in a new ARGB_8888 bitmap.
	 */
	public Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {  
	    int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];  
	    sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值  
	    number = number * 255 / 100;  
	    for (int i = 0; i < argb.length; i++) {  
	        argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改最高8位（透明度）的值  
	    }  
	    sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);  
	    return sourceImg;  
	}  
	
	/**
	 * Both references are dropped so that a recycled bitmap is not reused.
	 */
	public void recycle()
	{
		if (sourceBitmap != null)
		{
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		currentBitmap = null;
		paint = null;
	}
}
