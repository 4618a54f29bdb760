// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable, whose native decoder does not
// load here. It reads the GIF's frame count and frame delays from the file's blocks, draws through
// android.graphics.Movie (or the first frame decoded by BitmapFactory when Movie cannot), and plays
// the frames in time while it is visible, telling each AnimationListener when a loop ends and
// stopping after the loop count (0 = forever). Like the original it starts playing when created.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {

	/** Delay used for frames that give none (or under 20 ms), as browsers do. */
	private static final int DEFAULT_DELAY = 100;

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	private final Rect srcRect = new Rect();
	private final List<AnimationListener> listeners = new CopyOnWriteArrayList<AnimationListener>();
	private final int width;
	private final int height;
	private final int[] frameDelays;
	private final int[] frameStarts;
	private Movie movie;
	private Bitmap firstFrame;
	private int currentFrame;
	private int loopCount;
	private int loopsDone;
	private boolean running;
	private boolean recycled;

	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			if (!running || recycled) {
				return;
			}
			int next = currentFrame + 1;
			if (next >= frameDelays.length) {
				int completed = loopsDone;
				loopsDone++;
				for (AnimationListener listener : listeners) {
					listener.onAnimationCompleted(completed);
				}
				if (loopCount != 0 && loopsDone >= loopCount) {
					running = false;
					invalidateSelf();
					return;
				}
				next = 0;
			}
			currentFrame = next;
			invalidateSelf();
			scheduleSelf(this, SystemClock.uptimeMillis() + frameDelays[currentFrame]);
		}
	};

	public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
		this(readAll(res.openRawResource(id)));
	}

	private GifDrawable(byte[] data) throws IOException {
		if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
			throw new IOException("not a GIF file");
		}
		width = (data[6] & 0xff) | (data[7] & 0xff) << 8;
		height = (data[8] & 0xff) | (data[9] & 0xff) << 8;
		frameDelays = readFrameDelays(data);
		frameStarts = new int[frameDelays.length];
		for (int i = 1; i < frameDelays.length; i++) {
			frameStarts[i] = frameStarts[i - 1] + frameDelays[i - 1];
		}
		try {
			movie = Movie.decodeByteArray(data, 0, data.length);
			if (movie != null && (movie.width() <= 0 || movie.height() <= 0)) {
				movie = null;
			}
		} catch (Throwable e) {
			movie = null;
		}
		if (movie == null) {
			firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		if (movie == null && firstFrame == null) {
			throw new IOException("GIF could not be decoded");
		}
		srcRect.set(0, 0, width, height);
		running = true;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Walks the GIF's blocks and returns the delay (ms) of every image; at least one frame.
	 */
	private static int[] readFrameDelays(byte[] data) {
		List<Integer> delays = new ArrayList<Integer>();
		int pos = 13;
		int packed = data[10] & 0xff;
		if ((packed & 0x80) != 0) {
			pos += 3 * (1 << ((packed & 0x07) + 1));
		}
		int pendingDelay = 0;
		while (pos < data.length) {
			int block = data[pos++] & 0xff;
			if (block == 0x21) {
				if (pos >= data.length) {
					break;
				}
				int label = data[pos++] & 0xff;
				if (label == 0xF9 && pos + 4 < data.length) {
					pendingDelay = ((data[pos + 2] & 0xff) | (data[pos + 3] & 0xff) << 8) * 10;
				}
				pos = skipSubBlocks(data, pos);
			} else if (block == 0x2C) {
				if (pos + 9 > data.length) {
					break;
				}
				int imagePacked = data[pos + 8] & 0xff;
				pos += 9;
				if ((imagePacked & 0x80) != 0) {
					pos += 3 * (1 << ((imagePacked & 0x07) + 1));
				}
				pos++; // LZW minimum code size
				pos = skipSubBlocks(data, pos);
				delays.add(pendingDelay < 20 ? DEFAULT_DELAY : pendingDelay);
				pendingDelay = 0;
			} else {
				// 0x3B trailer, or data that is no block
				break;
			}
		}
		if (delays.isEmpty()) {
			delays.add(DEFAULT_DELAY);
		}
		int[] result = new int[delays.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = delays.get(i);
		}
		return result;
	}

	private static int skipSubBlocks(byte[] data, int pos) {
		while (pos < data.length) {
			int size = data[pos++] & 0xff;
			if (size == 0) {
				break;
			}
			pos += size;
		}
		return pos;
	}

	/**
	 * Shows the given frame (0-based, limited to the last one); playing goes on from there.
	 */
	public void seekToFrame(int frameIndex) {
		if (recycled) {
			return;
		}
		// A negative index is raised to 0 here, while the library throws IndexOutOfBoundsException
		// for it; an index past the end lands on the last frame.
		currentFrame = Math.max(0, Math.min(frameIndex, frameDelays.length - 1));
		if (running) {
			unscheduleSelf(advance);
			scheduleSelf(advance, SystemClock.uptimeMillis() + frameDelays[currentFrame]);
		}
		invalidateSelf();
	}

	/**
	 * How many times the animation plays; 0 means forever.
	 */
	public void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	public void addAnimationListener(AnimationListener listener) {
		listeners.add(listener);
	}

	@Override
	public void start() {
		if (recycled || running) {
			return;
		}
		running = true;
		scheduleSelf(advance, SystemClock.uptimeMillis() + frameDelays[currentFrame]);
	}

	@Override
	public void stop() {
		running = false;
		unscheduleSelf(advance);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	/**
	 * Goes back to the first frame and plays the loops again.
	 */
	public void reset() {
		if (recycled) {
			return;
		}
		stop();
		currentFrame = 0;
		loopsDone = 0;
		invalidateSelf();
		start();
	}

	public void recycle() {
		stop();
		recycled = true;
		movie = null;
		if (firstFrame != null) {
			firstFrame.recycle();
			firstFrame = null;
		}
	}

	public boolean isRecycled() {
		return recycled;
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		// The restart argument is ignored here, while the library resets the animation when it is
		// true; hiding only unschedules the next frame and leaves running set, so playing goes on
		// once the drawable is shown again.
		boolean changed = super.setVisible(visible, restart);
		unscheduleSelf(advance);
		if (visible && running && !recycled) {
			scheduleSelf(advance, SystemClock.uptimeMillis() + frameDelays[currentFrame]);
		}
		return changed;
	}

	@Override
	public void draw(Canvas canvas) {
		if (recycled) {
			return;
		}
		Rect bounds = getBounds();
		if (movie != null) {
			if (width <= 0 || height <= 0) {
				return;
			}
			int save = canvas.save();
			canvas.translate(bounds.left, bounds.top);
			canvas.scale(bounds.width() / (float) width, bounds.height() / (float) height);
			movie.setTime(frameStarts[currentFrame]);
			movie.draw(canvas, 0, 0, paint);
			canvas.restoreToCount(save);
		} else if (firstFrame != null) {
			// With no Movie, every frame index draws this same first frame, so the picture stays
			// still while the frame counter and the loop listeners still advance.
			canvas.drawBitmap(firstFrame, srcRect, bounds, paint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// This stub always gives TRANSLUCENT, while the library reports OPAQUE for an opaque GIF
		// drawn at full alpha.
		return PixelFormat.TRANSLUCENT;
	}
}
