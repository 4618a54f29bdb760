package viva.reader.util;

public class LoginUtil {
}
