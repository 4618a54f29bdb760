/*
 * Writes two buffered XML payloads to storage through FileUtil: xmlStream under fileName, and
 * subTimeStream under fileName plus "_subTime".
 */
package viva.reader.home;

import java.io.ByteArrayOutputStream;

import viva.reader.util.FileUtil;

class XmlSaveTask implements Runnable {

    final ChannelMineFragment fragment;
    final String fileName;
    final ByteArrayOutputStream xmlStream;
    final ByteArrayOutputStream subTimeStream;

    XmlSaveTask(ChannelMineFragment fragment, String fileName, ByteArrayOutputStream xmlStream, ByteArrayOutputStream subTimeStream) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.xmlStream = xmlStream;
        this.subTimeStream = subTimeStream;
    }

    @Override
    public void run() {
        // toByteArray snapshots each stream at the moment run executes, so every byte written
        // before then is saved.
        FileUtil.instance().saveXml(fileName, xmlStream.toByteArray());
        FileUtil.instance().saveXml(fileName + "_subTime", subTimeStream.toByteArray());
    }
}
