package viva.reader.util;

public class SubIndexComparator {
}
