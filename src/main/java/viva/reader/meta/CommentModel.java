package viva.reader.meta;

import java.io.Serializable;

/**
 * The comment a reader acts on in an article page (reply, copy or report), as the page's script
 * hands it over: action 1 reply, 2 copy, 3 report.
 */
public class CommentModel implements Serializable {

	public int action;
	public String fsid;
	public String id;
	/** 评论层级, 1 for a comment on the article itself */
	public int lvl;
	public int uid;
	public String name;
	public String content;

	public void setAction(int action) {
		this.action = action;
	}

	public void setFsid(String fsid) {
		this.fsid = fsid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLvl(int lvl) {
		this.lvl = lvl;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
