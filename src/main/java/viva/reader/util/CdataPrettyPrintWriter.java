/*
 * An XStream pretty-print writer that passes text already wrapped in CDATA markers through
 * unescaped. All other text goes through the normal escaping of PrettyPrintWriter.
 */
package viva.reader.util;

import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;

import java.io.Writer;

class CdataPrettyPrintWriter extends PrettyPrintWriter {
    final CdataXppDriver driver;

    CdataPrettyPrintWriter(CdataXppDriver driver, Writer out){
        super(out);
        this.driver = driver;
    }

    public void startNode(String name, @SuppressWarnings("rawtypes") Class clazz) {
        super.startNode(name, clazz);
    }

    protected void writeText(QuickWriter writer, String text) {
        // Both the prefix and the suffix must match; text with only one of them is escaped like
        // ordinary text.
        if (text.startsWith(XmlUtil.PREFIX_CDATA) && text.endsWith(XmlUtil.SUFFIX_CDATA)) {
            writer.write(text);
        } else {
            super.writeText(writer, text);
        }
    }
}
