package viva.reader.util;

public class StringUtils {
}
