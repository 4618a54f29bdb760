/*
 * Runnable that, when run, calls the end listener of the view that owns the given animation
 * thread.
 */
package viva.reader.widget.ballAnim;

class AnimEndCallback implements Runnable{
	final BallSurfaceView.AnimThread animThread;
	AnimEndCallback(BallSurfaceView.AnimThread animThread) {
		this.animThread = animThread;
	}
	@Override
	public void run()
	{
		animThread.outer.endListener.onCallBack();
	}
}
