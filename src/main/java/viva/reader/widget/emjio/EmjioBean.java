package viva.reader.widget.emjio;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the emoji panel: the emojis it shows.
 */
public class EmjioBean implements Serializable {

	public ArrayList<Emjio> list;
}
