/*
 * Writes a channel's two cached buffers to storage: the content under name and the timing data
 * under name plus _subTime, so abc gives abc and abc_subTime.
 */
package viva.reader.home;

import java.io.ByteArrayOutputStream;

import viva.reader.util.FileUtil;

class ChannelCacheSaveRunnable implements Runnable {
    final ChannelFragment fragment;
    final String name;
    final ByteArrayOutputStream stream;
    final ByteArrayOutputStream subTimeStream;

    ChannelCacheSaveRunnable(ChannelFragment fragment, String name, ByteArrayOutputStream stream, ByteArrayOutputStream subTimeStream) {
        this.fragment = fragment;
        this.name = name;
        this.stream = stream;
        this.subTimeStream = subTimeStream;
    }

    @Override
    public void run() {
        // toByteArray copies each buffer when run executes, so only bytes written before then are
        // saved.
        FileUtil.instance().saveXml(name, stream.toByteArray());
        FileUtil.instance().saveXml(name + "_subTime", subTimeStream.toByteArray());
    }
}
