/*
 * Filters directory listings so that only file names starting with neither "ym" nor "yj" are kept.
 */
package viva.reader.magazine.newmag;

import java.io.File;
import java.io.FilenameFilter;

class ZineFileFilter implements FilenameFilter {

    final NewZine	zine;

	ZineFileFilter(NewZine newzine){
		 this.zine = newzine;
	}
	@Override
	public boolean accept(File file, String s)
    {
        // The prefix test is case-sensitive: "ym01.jpg" is rejected, while "YM01.jpg" passes.
        return !s.startsWith("ym") && !s.startsWith("yj");
    }
}
