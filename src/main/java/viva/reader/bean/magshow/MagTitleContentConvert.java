/*
 * XStream converter for a page's title. marshal wraps the title text in XmlUtil's CDATA markers,
 * and unmarshal puts the element's text into a new MagTitleContent. canConvert matches only that
 * exact class.
 */
package viva.reader.bean.magshow;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import viva.reader.util.XmlUtil;

/**
 * &lt;title&gt;&lt;![CDATA[...]]&gt;&lt;/title&gt;，文字原样写入，不转义
 */
public class MagTitleContentConvert implements Converter {

	@Override
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		return MagzineContent.MagTitleContent.class.equals(type);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		MagzineContent.MagTitleContent title = (MagzineContent.MagTitleContent) source;
		// A null title is written as an empty CDATA section, so marshal never writes null.
		writer.setValue(XmlUtil.PREFIX_CDATA + (title.content == null ? "" : title.content) + XmlUtil.SUFFIX_CDATA);
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		MagzineContent.MagTitleContent title = new MagzineContent.MagTitleContent();
		// getValue gives the element's text without the CDATA markers, so the title reads back as
		// it was set.
		title.content = reader.getValue();
		return title;
	}
}
