/*
 * Runnable that holds a category index and, when run, asks the AudiovisualActivity to scroll to
 * that category.
 */
package viva.reader.home;

class AudiovisualCallRunnable implements Runnable {
	AudiovisualCallRunnable(AudiovisualActivity audiovisualActivity, int index) {
		this.audiovisualActivity = audiovisualActivity;
		this.index = index;
	}

	final AudiovisualActivity audiovisualActivity;

	private final int index;

	public void run() {
		audiovisualActivity.scrollToCategory(index);
	}
}
