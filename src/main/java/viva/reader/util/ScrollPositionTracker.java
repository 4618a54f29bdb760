package viva.reader.util;

public class ScrollPositionTracker {
}
