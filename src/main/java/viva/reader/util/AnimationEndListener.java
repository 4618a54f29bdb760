package viva.reader.util;

public class AnimationEndListener {
}
