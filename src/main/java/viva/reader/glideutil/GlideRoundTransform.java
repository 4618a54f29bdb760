package viva.reader.glideutil;

public class GlideRoundTransform {
}
