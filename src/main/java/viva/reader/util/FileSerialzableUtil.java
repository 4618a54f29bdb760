/*
 * Saves one ArticleMessage to a file with Java object serialization and reads it back;
 * try-with-resources closes both streams, so the explicit close calls only close them sooner.
 */
package viva.reader.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import viva.reader.meta.article.ArticleMessage;

public class FileSerialzableUtil {
	
	public static void serialize(File file,ArticleMessage msg){
		try (FileOutputStream out = new FileOutputStream(file);
				ObjectOutputStream oos = new ObjectOutputStream(out)) {
			oos.writeObject(msg);
			oos.flush();
			oos.close();
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	public static ArticleMessage deserialize(File file){
		ArticleMessage msg= null;
		try (FileInputStream in = new FileInputStream(file);
				ObjectInputStream oin = new ObjectInputStream(in)) {
			msg = (ArticleMessage) oin.readObject();
			oin.close();
			in.close();
		} catch (ClassNotFoundException | IOException e) {
			// Any read, class-lookup or I/O failure gives null; a stored object of another type
			// fails the cast with a ClassCastException that is not caught.
			msg = null;
		}
		return msg;
		
	}

}
