package viva.reader.util;

public class TouchObserver {
	public interface TouchMoveEvent {}
}
