/*
 * Mutable holder for one value of type E, null until setValue.
 */
package viva.reader.util;

public class Outter<E> {
	private E value;

	public E value() {
		return value;
	}

	public void setValue(E value) {
		this.value = value;
	}

}
