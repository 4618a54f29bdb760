package viva.reader;

public class VIVAMethod {
	public static VIVAMethod instance() { return null; }
}
