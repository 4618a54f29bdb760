/*
 * Declares an empty package-private class with no fields or methods.
 */
package viva.reader.adapter;

class AdapterPlaceholder {
}
