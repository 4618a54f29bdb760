/*
 * Serializable tag record for an article, holding the tag id and name, its classification id and
 * name, and a type.
 */
package viva.reader.meta.article;

import android.text.TextUtils;

import java.io.Serializable;

public class ArticleTagLib implements Serializable {

	private int id;
	private String name;
	private int classifyId;
	private String classifyName;
	private int type;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		// Null, empty and the literal text "null" are all stored as "", so the name is non-null
		// once this setter has run.
		this.name = TextUtils.isEmpty(name) ||  "null".equals(name) ? "" : name;
	}
	public int getClassifyId() {
		return classifyId;
	}
	public void setClassifyId(int classifyId) {
		this.classifyId = classifyId;
	}
	public String getClassifyName() {
		return classifyName;
	}
	public void setClassifyName(String classifyName) {
		// Same rule as setName: null, empty or "null" becomes "".
		this.classifyName = TextUtils.isEmpty(classifyName) ||  "null".equals(classifyName) ? "" : classifyName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
