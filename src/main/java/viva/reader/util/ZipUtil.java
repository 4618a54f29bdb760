/*
 * Extracts a zip stream into a folder, creating that folder and each entry's parent directories.
 * Any entry whose canonical path falls outside the folder makes it throw IOException. The
 * ZipInputStream, and with it the given InputStream, is closed whether extraction ends or fails.
 */
package viva.reader.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	public static void UnZipFolder(InputStream in, String outPathString) throws Exception {
		ZipInputStream inZip = new ZipInputStream(in);
		ZipEntry zipEntry;

		File f = new File(outPathString);
		f.mkdirs();
		try {
		while ((zipEntry = inZip.getNextEntry()) != null) {
			String szName = zipEntry.getName();// 输出文件名
			if (zipEntry.isDirectory()) {
				// get the folder name
				szName = szName.substring(0, szName.length() - 1);
				// Directory entry names end in '/', which is trimmed above, so 'img/' becomes
				// outPathString/img.
				File folder = new File(outPathString + File.separator + szName);
				if (!isInside(f, folder)) {
					throw new IOException("Invalid zip entry: " + zipEntry.getName());
				}
				folder.mkdirs();

			} else {
				File file = new File(outPathString + File.separator + szName);
				if (!isInside(f, file)) {
					throw new IOException("Invalid zip entry: " + szName);
				}
				file.getParentFile().mkdirs();
				file.createNewFile();
				// get the output stream of the file

				FileOutputStream out = new FileOutputStream(file);
				try {
				int len;
				// inZip.read returns -1 at the end of the current entry, not of the whole archive,
				// so each loop copies exactly one file.
				byte[] buffer = new byte[1024 * 10];
				// read (len) bytes into buffer
				while ((len = inZip.read(buffer)) != -1) {
					// write (len) byte from buffer at the position 0
					out.write(buffer, 0, len);
					out.flush();
				}
				} finally {
					out.close();
				}
			}
		}
		} finally {
			inZip.close();
		}
	}

	private static boolean isInside(File base, File target) throws IOException {
		// Canonical paths resolve '..' parts, so an entry such as '../x' is judged by where it
		// really lands.
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// Appending the separator stops a sibling such as /data/out2 from passing as inside
		// /data/out; the base folder itself also passes.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}
}
