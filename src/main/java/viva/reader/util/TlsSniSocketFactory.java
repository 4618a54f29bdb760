package viva.reader.util;

public class TlsSniSocketFactory {
}
