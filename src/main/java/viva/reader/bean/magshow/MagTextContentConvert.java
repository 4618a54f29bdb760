/*
 * XStream converter for a page's body text. It writes the text wrapped in XmlUtil's CDATA markers
 * and reads the element's text back into a new MagTextContent. canConvert matches only that exact
 * class, so subclasses are not handled by it.
 */
package viva.reader.bean.magshow;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import viva.reader.util.XmlUtil;

/**
 * &lt;text&gt;&lt;![CDATA[...]]&gt;&lt;/text&gt;，文字原样写入，不转义
 */
public class MagTextContentConvert implements Converter {

	@Override
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		return MagzineContent.MagTextContent.class.equals(type);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		MagzineContent.MagTextContent text = (MagzineContent.MagTextContent) source;
		// Null content is written as an empty CDATA section instead of failing on null.
		writer.setValue(XmlUtil.PREFIX_CDATA + (text.content == null ? "" : text.content) + XmlUtil.SUFFIX_CDATA);
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		MagzineContent.MagTextContent text = new MagzineContent.MagTextContent();
		// getValue gives the element's text without the CDATA markers, so content reads back as it
		// was set.
		text.content = reader.getValue();
		return text;
	}
}
