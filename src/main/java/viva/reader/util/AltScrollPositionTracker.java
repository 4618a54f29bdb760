package viva.reader.util;

public class AltScrollPositionTracker {
}
