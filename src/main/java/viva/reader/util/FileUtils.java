package viva.reader.util;

public class FileUtils {
}
