package viva.reader.share;

public class TencentShare {
}
