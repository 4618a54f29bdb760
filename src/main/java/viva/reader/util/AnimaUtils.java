package viva.reader.util;

public class AnimaUtils {
}
