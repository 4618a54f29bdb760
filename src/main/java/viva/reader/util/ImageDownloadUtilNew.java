package viva.reader.util;

public class ImageDownloadUtilNew {
}
