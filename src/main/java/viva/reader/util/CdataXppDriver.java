/*
 * An XStream driver whose writers pass pre-wrapped CDATA text through unescaped, while reading
 * keeps the inherited XppDriver behaviour.
 */
package viva.reader.util;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.Writer;

final class CdataXppDriver extends XppDriver {
    @Override
    public HierarchicalStreamWriter createWriter(Writer out) {
        return new CdataPrettyPrintWriter(this, out);
    }
}
