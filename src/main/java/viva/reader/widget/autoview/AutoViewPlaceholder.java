/*
 * Empty package-private class with no fields or methods.
 */
package viva.reader.widget.autoview;

class AutoViewPlaceholder {

}
