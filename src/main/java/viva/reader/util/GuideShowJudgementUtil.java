package viva.reader.util;

public class GuideShowJudgementUtil {
}
