package viva.reader.util;

public class OpenQQMttLoader {
}
