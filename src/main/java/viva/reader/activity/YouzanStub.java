/*
 * Declares an empty package-private class with no members.
 */
package viva.reader.activity;

class YouzanStub {}
