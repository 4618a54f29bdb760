package viva.reader.app;

public class ShareConfig {
}
