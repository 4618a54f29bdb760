/*
 * Converts beans to XML and back with XStream. Each call builds a new instance on a
 * CdataXppDriver, reads the annotations of the given class and registers the MagCover, MagTitle
 * and MagText content converters. toXMLFile writes toXml's output to the directory and file name
 * joined together, and returns whether the write succeeded.
 */
package viva.reader.util;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import viva.reader.bean.magshow.MagCoverContentConvert;
import viva.reader.bean.magshow.MagTextContentConvert;
import viva.reader.bean.magshow.MagTitleContentConvert;

public class XmlUtil {
	/*
	 * 文件头
	 * 未加
	 */
	public static String XML_HEADER="";
	
	public static String PREFIX_CDATA="<![CDATA[";
	
	public static String SUFFIX_CDATA="]]>";
	
	
	
	/**
	 * 将对象转换成xml字符串
	 * @param obj 要转换的对象
	 * @return xml字符串
	 */
	public static String toXml(Object obj){
		XStream xStream = XmlUtil.initXStream();
		// Annotations are read from obj's runtime class, so a null obj throws NullPointerException
		// here.
		xStream.processAnnotations(obj.getClass());
        
        xStream.registerConverter(new MagCoverContentConvert());
        xStream.registerConverter(new MagTitleContentConvert());
        xStream.registerConverter(new MagTextContentConvert());
        
        return xStream.toXML(obj);
	}
	
	/**
	 * 将xml字符串转换成对象
	 * @param xml xml字符串
	 * @return 转换后的对象
	 */
	public static <T extends Object> T toBean(String xml,Class<T> cls){
		XStream xstream = XmlUtil.initXStream();
		
		xstream.registerConverter(new MagCoverContentConvert());
        xstream.registerConverter(new MagTitleContentConvert());
        xstream.registerConverter(new MagTextContentConvert());
        
		xstream.processAnnotations(cls);
		// The cast is unchecked and the root type comes from the XML, so a mismatch with cls shows
		// up as ClassCastException where the caller assigns the result.
		T obj  = (T) xstream.fromXML(xml);
		return obj;
	}
	
	/**
	 * 将一个bean写入到xml文件中
	 * @param obj 要写入的对象
	 * @param fileDict 文件所在目录
	 * @param fileName 文件名
	 * @return 是否生成xml文件
	 */
	public static boolean toXMLFile(Object obj,String fileDict,String fileName){
		boolean isOK = false;
		String xml = XmlUtil.toXml(obj);
		// The two strings are simply concatenated, so fileDict must end with a separator:
		// '/sdcard/a/' + 'b.xml' works, but '/sdcard/a' would give '/sdcard/ab.xml'.
		String filePath = fileDict+fileName;
		File file = new File(filePath);
		if(!file.exists())
			try {
				file.createNewFile();
			} catch (IOException e1) {
				// A file that cannot be created, for example because its directory is missing,
				// makes the method return false before any write.
				return isOK;
			}
		
		OutputStream out = null;
		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(file);
			out = fos;
			// getBytes uses the platform default charset, which is UTF-8 on Android; only a
			// completed write and flush set isOK to true.
			out.write(xml.getBytes());
			out.flush();
			isOK = true;
		} catch (Exception e) {
			if(out!=null){
				try {out.close();} catch (IOException e1) { }
			}
		}finally{
			if(out!=null){
				try {out.close();} catch (IOException e) {}
			}
		}
		return isOK;
	}
	
	
	public static XStream initXStream(){
		return new XStream(new CdataXppDriver());
	}
}
