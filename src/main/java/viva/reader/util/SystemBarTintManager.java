package viva.reader.util;

public class SystemBarTintManager {
}
