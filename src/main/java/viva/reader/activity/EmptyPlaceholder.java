/*
 * Declares an empty package-private class with no fields or methods.
 */
package viva.reader.activity;

class EmptyPlaceholder {
}
