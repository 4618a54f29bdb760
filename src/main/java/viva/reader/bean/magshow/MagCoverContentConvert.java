/*
 * XStream converter for a magazine show's cover. marshal writes time and img as attributes and the
 * title as CDATA text. unmarshal reads them back into a new MagCoverContent. canConvert accepts
 * only that exact class.
 */
package viva.reader.bean.magshow;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import viva.reader.util.XmlUtil;

/**
 * &lt;cover time="..." img="..."&gt;&lt;![CDATA[标题]]&gt;&lt;/cover&gt;
 */
public class MagCoverContentConvert implements Converter {

	@Override
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		return MagzineContent.MagCoverContent.class.equals(type);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		MagzineContent.MagCoverContent cover = (MagzineContent.MagCoverContent) source;
		writer.addAttribute("time", String.valueOf(cover.time));
		// A null img or title is written as empty text, so marshal never writes null.
		writer.addAttribute("img", cover.img == null ? "" : cover.img);
		writer.setValue(XmlUtil.PREFIX_CDATA + (cover.title == null ? "" : cover.title) + XmlUtil.SUFFIX_CDATA);
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		MagzineContent.MagCoverContent cover = new MagzineContent.MagCoverContent();
		String time = reader.getAttribute("time");
		// An absent or empty time attribute leaves time at 0.
		if (time != null && time.length() > 0) {
			cover.time = Long.parseLong(time);
		}
		// An absent img attribute sets img to null, replacing the empty default.
		cover.img = reader.getAttribute("img");
		// The element text comes back without the CDATA markers, so the title reads back as plain
		// text.
		cover.title = reader.getValue();
		return cover;
	}
}
