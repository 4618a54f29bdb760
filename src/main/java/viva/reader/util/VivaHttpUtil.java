package viva.reader.util;

public class VivaHttpUtil {
}
