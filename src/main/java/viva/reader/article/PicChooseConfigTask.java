/*
 * Sets PicChooseUtil's crop aspect, required width and height, and picture type for the given
 * picture type, then asks the handler to start choosing a picture.
 */
package viva.reader.article;

import viva.reader.util.PicChooseUtil;

class PicChooseConfigTask implements Runnable {
	final ArticleJsHandler handler;
	final String picType;

	PicChooseConfigTask(ArticleJsHandler handler, String picType) {
		this.handler = handler;
		this.picType = picType;
	}

	public void run() {
		int height = 0, width = 700;
		int aspectX = 1;
		int aspectY = 1;
		// picType must be non-null, because a switch on a null String throws NullPointerException.
		switch (picType) {
		case "pageTop":
			width = 700;
			aspectX = 75;
			aspectY = 52;
			break;
		case "pageTest":
			aspectX = 1;
			aspectY = 1;
			break;
		case "pageOther":
			width = 200;
			aspectX = 1;
			aspectY = 1;
			break;
		case "assembleCover":
			width = 700;
			aspectX = 750;
			aspectY = 1334;
			break;
		case "assembleList":
			width = 700;
			aspectX = 650;
			aspectY = 300;
			break;
		case "assembleBack":
			width = 200;
			aspectX = 3;
			aspectY = 4;
			break;
		default:
			// unknown picture type: no required size
			width = 0;
			break;
		}
		// Multiplying before dividing keeps the integer result usable. For "pageTop", 700*52/75
		// gives 485, while dividing 52/75 first would give 0. The default case yields 0.
		height = width * aspectY / aspectX;
		PicChooseUtil.setAspectX(aspectX);
		PicChooseUtil.setAspectY(aspectY);
		PicChooseUtil.setReqWidth(width);
		PicChooseUtil.setReqHeight(height);
		PicChooseUtil.setPicType(picType);
		handler.choosePicture(handler.activity);
	}
}
