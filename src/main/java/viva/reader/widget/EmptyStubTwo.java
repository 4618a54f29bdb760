/*
 * Declares a package-private class with no fields or behavior.
 */
package viva.reader.widget;

class EmptyStubTwo {
}
