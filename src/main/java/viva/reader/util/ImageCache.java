package viva.reader.util;

public class ImageCache {
}
