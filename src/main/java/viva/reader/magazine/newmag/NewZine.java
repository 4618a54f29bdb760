package viva.reader.magazine.newmag;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import viva.reader.magazine.Zine;

/**
 * 下载的杂志: a downloaded issue, read from the folder it was unpacked into. Every file of the
 * folder is a page except the ones ZineFileFilter leaves out; pages go by the number their names
 * start with, so "2.jpg" comes before "10.jpg".
 */
public class NewZine extends Zine {

	public NewZine(String path, String magName) {
		this.magName = magName;
		String[] names = new File(path).list(new ZineFileFilter(this));
		if (names != null) {
			Arrays.sort(names, new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					int na = pageNumber(a);
					int nb = pageNumber(b);
					return na != nb ? (na < nb ? -1 : 1) : a.compareTo(b);
				}
			});
			for (String name : names) {
				pages.add(new File(path, name).getAbsolutePath());
			}
		}
	}

	/**
	 * The number a file name starts with; names without one go last.
	 */
	private static int pageNumber(String name) {
		int end = 0;
		while (end < name.length() && Character.isDigit(name.charAt(end))) {
			end++;
		}
		if (end == 0 || end > 9) {
			return Integer.MAX_VALUE;
		}
		return Integer.parseInt(name.substring(0, end));
	}
}
