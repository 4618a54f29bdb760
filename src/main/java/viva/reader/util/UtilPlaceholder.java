/*
 * Empty package-private class with no members or behaviour.
 */
package viva.reader.util;

class UtilPlaceholder {
}
