package viva.reader.util;

public interface UploadCallback {
}
