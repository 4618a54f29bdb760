package viva.reader.util;

public class JPushUtil {
}
