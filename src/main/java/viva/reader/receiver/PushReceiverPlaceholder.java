/*
 * An empty package-private class with no fields or methods.
 */
package viva.reader.receiver;

class PushReceiverPlaceholder {

}
