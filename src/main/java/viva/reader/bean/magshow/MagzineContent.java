/*
 * Model of the magazine show being made, mapped to XML by XStream annotations. The class is the
 * magzine root, pages become repeated page elements with no wrapping list, and each page's
 * template is an attribute. Cover, title and text nodes carry no converter annotation, so their
 * converters must be registered with the XStream instance to get the CDATA layout shown.
 */
package viva.reader.bean.magshow;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/**
 * 正在制作的杂志秀，生成时经XmlUtil写成mag.xml：
 * <pre>
 * &lt;magzine&gt;
 *   &lt;cover time="..." img="cover.jpg"&gt;&lt;![CDATA[封面标题]]&gt;&lt;/cover&gt;
 *   &lt;page template="1"&gt;
 *     &lt;img&gt;page1_1.jpg&lt;/img&gt;&lt;img&gt;page1_2.jpg&lt;/img&gt;
 *     &lt;title&gt;&lt;![CDATA[...]]&gt;&lt;/title&gt;&lt;text&gt;&lt;![CDATA[...]]&gt;&lt;/text&gt;
 *   &lt;/page&gt;
 * &lt;/magzine&gt;
 * </pre>
 * 图片名是压缩包里的文件名(MagshowXmlUtil.saveMagshowImg保存的图片)。
 */
@XStreamAlias("magzine")
public class MagzineContent {

	/**
	 * Created up front, so new content always has a cover to fill and write.
	 */
	public MagCoverContent cover = new MagCoverContent();

	/**
	 * Implicit, so each page becomes a page element directly under the root, in list order.
	 */
	@XStreamImplicit(itemFieldName = "page")
	public ArrayList<MagPageContent> pages = new ArrayList<MagPageContent>();

	/** 封面：标题写成CDATA，时间和图片写成属性(MagCoverContentConvert) */
	public static class MagCoverContent {
		/**
		 * Empty and zero defaults mean an unfilled cover marshals as empty text and time 0.
		 */
		public String title = "";
		public long time;
		public String img = "";
	}

	/** 内页：模板号1~6，图片按模板里的位置排列 */
	public static class MagPageContent {
		@XStreamAsAttribute
		public int template;
		/**
		 * Each path becomes its own img element, in list order, matching the template positions.
		 */
		@XStreamImplicit(itemFieldName = "img")
		public ArrayList<String> imgs = new ArrayList<String>();
		public MagTitleContent title = new MagTitleContent();
		public MagTextContent text = new MagTextContent();
	}

	/** 内页标题(MagTitleContentConvert) */
	public static class MagTitleContent {
		/**
		 * Defaults to empty text, so an untouched title marshals as an empty CDATA section.
		 */
		public String content = "";
	}

	/** 内页正文(MagTextContentConvert) */
	public static class MagTextContent {
		public String content = "";
	}
}
