package viva.reader.util.image;

public interface LoadImageListener {
}
