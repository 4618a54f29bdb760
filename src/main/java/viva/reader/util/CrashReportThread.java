package viva.reader.util;

public class CrashReportThread {
}
