/*
 * Declares an empty package-private class with no members or behavior.
 */
package viva.reader.fragment.magshow;

class MagShowPlaceholder {
}
