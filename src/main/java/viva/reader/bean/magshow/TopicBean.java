/*
 * Serializable holder for a topic being posted, passed between screens; every field is public and
 * set directly.
 */
package viva.reader.bean.magshow;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发话题的内容：标题、正文、图片，以及从分享面板带来的来源对象(objId、objAction...)
 */
public class TopicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	public String content;
	/** 本地图片路径 */
	public ArrayList<String> picList;
	/** 1 匿名，0 不匿名 */
	public int permissionState;
	/** 编辑已有话题时的话题id */
	public String topicId;
	public int type;

	public String objId;
	public String objAction;
	public String accessId;
	public String channeIno;
	public String platform;
}
