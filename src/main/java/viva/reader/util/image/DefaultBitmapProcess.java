package viva.reader.util.image;

public class DefaultBitmapProcess {
}
