package viva.reader.util;

public class Base64 {
}
