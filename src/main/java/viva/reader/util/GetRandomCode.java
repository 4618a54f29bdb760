package viva.reader.util;

public class GetRandomCode {
}
