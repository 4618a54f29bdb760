/*
 * Manages two working folders on external storage, one for magshow images plus a generated mag.xml
 * and one for topic images. Each folder's top-level files are packed into its own zip file, and
 * getFile reads that zip back as a byte array. A single lazily created instance owns the folders
 * and the most recently captured view bitmap. The constructor creates both folders and a .nomedia
 * marker and removes any leftover mag.xml. Callers save images first, then call generateXmlZip or
 * generateTopicZip, and only then read the zip back with getFile.
 */
package viva.reader.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MagshowXmlUtil {
	/**
	 * These paths are built once, when the class loads, from the external storage root.
	 */
	public static String path = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/viva5/magshow";
	public static String pathZip = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/viva5/magshowzip.zip";
	public static String pathTopic = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/viva5/topic";
	public static String pathTopicZip = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/viva5/topiczip.zip";
	private File magshowDir;
	private File magXmlFile;
	private File noMediaFile;
	private File topicDir;
	private static MagshowXmlUtil instance;
	/**
	 * Holds the last bitmap returned by getImageViewBitmap; the next call recycles it, so a caller
	 * must stop using a returned bitmap before capturing again.
	 */
	private Bitmap cachedBitmap;

	/**
	 * The object is created on the first call, and every later call returns that same object.
	 */
	public static MagshowXmlUtil getInstance() {
		if (instance == null) {
			instance = new MagshowXmlUtil();
			return instance;
		} else {
			return instance;
		}

	}

	private MagshowXmlUtil() {
		magshowDir = new File(path);
		topicDir = new File(pathTopic);
		if (!magshowDir.exists()) {
			magshowDir.mkdirs();
		}
		if (!topicDir.exists()) {
			topicDir.mkdirs();
		}
		// The .nomedia marker keeps media scanners from indexing the images; addToZip skips this
		// name, so it never ends up in the zip.
		noMediaFile = new File(path, ".nomedia");
		if (!noMediaFile.exists()) {
			try {
				noMediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A mag.xml left over from an earlier run is deleted so that an archive made before the
		// next generateXmlZip does not include stale XML.
		magXmlFile = new File(path, "mag.xml");
		if (magXmlFile.exists()) {
			magXmlFile.delete();
			magXmlFile = new File(path, "mag.xml");
		}
	}

	/**
	 * Writes the XML to mag.xml in the default charset and then zips the whole magshow folder,
	 * images included, into pathZip; nothing happens while external storage is not mounted.
	 */
	public void generateXmlZip(String xml) {

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(magXmlFile);
			OutputStreamWriter writer = new OutputStreamWriter(outputStream);
			writer.write(xml);
			// The flush must come before zipFolder, or buffered characters would be missing from
			// the mag.xml that gets archived.
			writer.flush();
			zipFolder(path, pathZip);
			outputStream.close();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Also closes the stream on the exception path, where the earlier close calls were
			// skipped.
			FileUtil.closeQuietly(outputStream);
		}
	}

	public void generateTopicZip() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		zipFolder(pathTopic, pathTopicZip);
	}

	/**
	 * Returns null for a null view, because the previous bitmap has already been cleared.
	 */
	public Bitmap getImageViewBitmap(View view) {
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		if (view != null) {
			// The old cache is dropped first so the capture reflects the view's current content;
			// the copy made by createBitmap survives the second destroyDrawingCache.
			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(true);
			cachedBitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.destroyDrawingCache();
		}
		return cachedBitmap;
	}

	/**
	 * The filename is used exactly as given, whereas saveMagshowImg appends ".jpg". Images are
	 * written as JPEG at quality 100.
	 */
	public void saveTopicImg(String filename, Bitmap bitmap) {
		if (topicDir.exists() || topicDir.mkdirs()) {
			File file = new File(topicDir.getPath(), filename);
			if (file.exists()) {
				deleteFile(file);
				file = new File(topicDir.getPath(), filename);
			}
			// A file already at this name has been deleted by now, so a null bitmap leaves no file
			// at all.
			if (null != bitmap) {
				try {
					BufferedOutputStream out = new BufferedOutputStream(
							new FileOutputStream(file));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deleting a zip that does not exist has no effect.
	 */
	public void deleteTopicZip() {
		File zipFile = new File(pathTopicZip);
		if (zipFile != null) {
			zipFile.delete();
		}
	}

	/**
	 * Removes the topic folder with its contents, and saveTopicImg recreates it on its next call.
	 * An already empty folder is left in place, because deleteFile returns without deleting it.
	 */
	public void clearPath() {
		File file = new File(topicDir.getPath());
		if (file.exists()) {
			deleteFile(file);
		}
	}

	/**
	 * Unlike saveTopicImg, nothing is written if the magshow folder is missing, since it is not
	 * recreated here.
	 */
	public void saveMagshowImg(String filename, Bitmap bitmap) {
		if (magshowDir.exists()) {
			File file = new File(magshowDir.getPath(), filename + ".jpg");
			if (file.exists()) {
				deleteFile(file);
				file = new File(magshowDir.getPath(), filename + ".jpg");
			}
			if (null != bitmap) {
				try {
					BufferedOutputStream out = new BufferedOutputStream(
							new FileOutputStream(file));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes depth first, so a folder's contents go before the folder itself; a folder with no
	 * entries, or one that cannot be listed, is left untouched.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files == null || files.length == 0)
					return;
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
				file.delete();
			}
		}
	}

	/**
	 * A type of 1 selects the magshow zip and 2 selects the topic zip. The whole archive is copied
	 * into memory in 1 KB chunks, and null is returned if it is missing or a read fails.
	 */
	public byte[] getFile(int type) {
		byte[] bytes;
		File file = null;
		if (type == 1) {
			file = new File(pathZip);
		} else if (type == 2) {
			file = new File(pathTopicZip);
		}
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(file);
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int temp;
			while ((temp = fi.read(buffer)) != -1) {
				byteOut.write(buffer, 0, temp);
			}
			fi.close();
			byteOut.close();
			bytes = byteOut.toByteArray();
			return bytes;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtil.closeQuietly(fi);
		}
		return null;
	}

	/**
	 * Overwrites the target zip with the direct files of the source folder, each stored under its
	 * bare name, so the archive is flat. A file that fails to add is logged and skipped, and the
	 * remaining files are still archived.
	 */
	public void zipFolder(String srcFileString, String zipFileString) {
		ZipOutputStream zipOutputSteam = null;
		try {
			zipOutputSteam = new ZipOutputStream(new FileOutputStream(
					zipFileString));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		File file = new File(srcFileString);
		// 只压缩目录下的文件，跳过子目录
		File[] files = file.listFiles();
		// listFiles returns null for a missing source or one that is not a folder, in which case
		// an empty archive is written.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (!files[i].isDirectory()) {
					try {
						// The parent path and the name are passed separately so addToZip can
						// rebuild the full path while the entry is named by the name alone.
						addToZip(files[i].getParent() + File.separator,
								files[i].getName(), zipOutputSteam);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		try {
			zipOutputSteam.finish();
			zipOutputSteam.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When given a folder, it recurses with the relative name growing, so entries keep their
	 * subfolder prefix; an empty folder gets a single "name/" entry.
	 */
	private void addToZip(String path, String srcFile, ZipOutputStream zipOut)
			throws Exception {
		if (zipOut == null) {
			return;
		}
		File file = new File(path + srcFile);
		if (file.isFile()) {
			if (file.getName().equalsIgnoreCase(".nomedia")) {
				return;
			}
			ZipEntry zipEntity = new ZipEntry(srcFile);
			FileInputStream fi = new FileInputStream(file);
			zipOut.putNextEntry(zipEntity);
			// Each file's bytes are copied in chunks of this buffer size.
			byte[] buffer = new byte[100000];
			int len = 0;
			while ((len = fi.read(buffer)) != -1) {
				zipOut.write(buffer, 0, len);
			}
			fi.close();
			zipOut.closeEntry();
		} else {
			String fileList[] = file.list();
			if (fileList.length <= 0) {
				ZipEntry zipEntity = new ZipEntry(srcFile + File.separator);
				zipOut.putNextEntry(zipEntity);
				zipOut.closeEntry();
			}
			for (int i = 0; i < fileList.length; i++) {
				addToZip(path, srcFile + File.separator + fileList[i], zipOut);
			}
		}
	}

}
