/*
 * Transparent SurfaceView on top of the window that plays the Ball bounce on a background
 * AnimThread. startAnim ends any running thread and then starts a new one, which draws a frame
 * about every 20 ms and counts each return of the ball to the top. After repeatCount bounces, or
 * when animating is cleared, the thread resets the ball and posts AnimEndCallback to the view's
 * handler, which calls endListener. Drawing happens only while the surface exists; visibility
 * changes made during animation are only recorded.
 */
package viva.reader.widget.ballAnim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import viva.reader.util.AndroidUtil;

public class BallSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	SurfaceHolder holder;
	private Ball ball;
	/**
	 * Number of full bounces per startAnim; zero or less plays no frames but still posts the end
	 * callback.
	 */
	private int repeatCount = 2;
	private boolean animating = false;
	private boolean ballVisible = true;
	/**
	 * Set only between surfaceCreated and surfaceDestroyed; every draw checks it because the
	 * holder has no canvas otherwise.
	 */
	private boolean surfaceReady = false;
	private AnimThread animThread;

	/**
	 * 动画结束后回调接口
	 */
	AnimEndListener endListener;

	public interface AnimEndListener
	{
		public void onCallBack();
	}
	
	private int bitmapWidth = 0;
    private int bitmapHeight = 0;

	public BallSurfaceView(Context context)
	{
		super(context);
		init();
	}

	public BallSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public BallSurfaceView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}


	/**
	 * Thumbnails default to an 18 dp square; the translucent format and on-top Z order let the
	 * area around the ball show the content beneath.
	 */
	public void init()
	{
		ball = new Ball(0, 0, getContext());
		bitmapWidth = AndroidUtil.dip2px(getContext(), 18);
		bitmapHeight = bitmapWidth;
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(true);
	}
	
	/** 画一帧动画 */
	private void drawFrame()
	{
		if(surfaceReady)
			ball.onDraw(holder, animating);
	}

	public void setAnimEndListener(AnimEndListener listener)
	{
		endListener = listener;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		surfaceReady = true; 
		if(ballVisible) //如果为true，重新设置下loading可见性
			setBallVisibility(true);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		surfaceReady = false; 
		// A recreated surface therefore stays blank until the ball is shown again or animated.
		ballVisible = false;
	}
	
	/**强制动画启动*/
	public void startAnim()
	{
		if(animThread != null && animThread.isAlive())
		{
			// The previous thread is ended first so only one thread draws at a time.
			animating = false;
			animThread.interrupt();
			try
			{
				animThread.join();
			} catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		// Set only after the old thread has finished, so it cannot stop the new thread's loop.
		animating = true;
		ballVisible = true;
		animThread = new AnimThread();
		animThread.start(); // 开启帧动画绘制线程
	}
	
	/**强制动画停止*/
	public void stopAnim()
	{
		// The thread notices this between frames, stops, resets the ball and still posts the end
		// callback.
		animating = false;
	}
	
	public void setBitmap(Bitmap thumbBitmap)
	{
		if(ball != null && thumbBitmap != null)	
		{
			// Centre-crops the source to bitmapWidth by bitmapHeight before Ball recomputes its
			// bounds from the new height.
			Bitmap bitmap = ThumbnailUtils.extractThumbnail(thumbBitmap, bitmapWidth, bitmapHeight);
			ball.setBitmap(bitmap);
		}
	}
	
	/**
	 *  设置小球是否可见
	 * @param bFlag true可见，false不可见
	 */
	public void setBallVisibility(boolean bFlag)
	{
		ballVisible = bFlag;
		// While animating, the next frame repaints anyway, so the flag is only stored.
		if(!animating && surfaceReady)
			ball.setBallVisiblity(bFlag, holder);
	}

	public void setAnimRepeatCount(int count)
	{
		repeatCount = count;
	}
	
	class AnimThread extends Thread
	{
		// 外部视图，供结束回调使用
		final BallSurfaceView outer = BallSurfaceView.this;

		private AnimThread()
		{
		}

		@Override
		public void run()
		{
			int playCount = 0;
			// An interrupt during sleep lands in the catch, and this check then ends the loop once
			// animating is false.
			while (playCount < repeatCount && animating)
			{
				try
				{
					while (animating)
					{
						drawFrame(); // 绘制下一帧
						sleep(20);

						// END means the ball is back at the top: reset, pause 80 ms, then count
						// one bounce.
						if (ball.getSequence() == Ball.ANIM_LIFECYCLE_END)
						{
							ball.reSetStatus(); 
							Thread.sleep(80);
							++playCount;
							break;
						}
					}
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
			animating = false;
			ball.reSetStatus(); //重置动画状态
			// The handler is null once detached, and then no callback is sent; posting runs the
			// listener on the view's handler thread.
			if(endListener != null && getHandler() != null)
			{
				getHandler().post(new AnimEndCallback(this));
			}
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		ball.recycle();
	}
	
	public void setBitmapSize(int w, int h)
	{
		// Only affects later setBitmap calls; sizes that are zero or negative are ignored.
		if(w > 0 && h > 0)
		{
			bitmapWidth = w;
			bitmapHeight = h;
		}
	}
}
