package viva.reader.util;

public class GuideShowHelper {
	public static class GuideState {}
	public static class TipData {}
}
