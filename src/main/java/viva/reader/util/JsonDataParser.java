package viva.reader.util;

public class JsonDataParser {
}
