package viva.reader.receiver;

public class ScreenListener {
	public interface ScreenStateListener {}
}
