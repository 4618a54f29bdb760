package viva.reader.share;

public class SinaShare {
}
