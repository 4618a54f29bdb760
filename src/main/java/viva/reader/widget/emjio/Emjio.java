package viva.reader.widget.emjio;

import java.io.Serializable;

/**
 * One picture emoji: its package id, its image id (the drawable name) and the drawable resource.
 */
public class Emjio implements Serializable {

	public String messageImagePackageId;
	public String messageImageId;
	public int resId;
}
