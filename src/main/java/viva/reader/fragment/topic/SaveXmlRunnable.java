/*
 * Runnable that writes two buffered streams through FileUtil.saveXml: the content bytes under the
 * given file name, and the time bytes under that name with the suffix _subTime.
 */
package viva.reader.fragment.topic;

import java.io.ByteArrayOutputStream;

import viva.reader.util.FileUtil;

class SaveXmlRunnable
    implements Runnable
{

    SaveXmlRunnable(TopicFragment fragment, String name, ByteArrayOutputStream contentBytes, ByteArrayOutputStream timeBytes)
    {
        this.fragment = fragment;
        fileName = name;
        contentStream = contentBytes;
        timeStream = timeBytes;
    }

    @Override
    public void run()
    {
        // toByteArray copies whatever the buffer holds when the task runs, so any bytes written
        // before then are saved.
        FileUtil.instance().saveXml(fileName, contentStream.toByteArray());
        FileUtil.instance().saveXml(fileName + "_subTime", timeStream.toByteArray());
    }

    final String fileName;
    final ByteArrayOutputStream contentStream;
    final ByteArrayOutputStream timeStream;
    final TopicFragment fragment;
}
