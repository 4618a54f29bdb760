package com.solnorix.listeners;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * 加载图片监听
 */
public interface OnLoadImageListener {
	
	/**
	 * 加载图片
	 * @param context 上下文
	 * @param imageFile 图片文件
	 * @param imageView 加载到指定显示控件
	 * @param width 宽度
	 * @param height 高度
	 * @param placeholder 默认显示图片ID
	 */
	public void loadImage(Context context,File imageFile,ImageView imageView,int width,int height,int placeholder);
	
	/**
	 * 加载图片
	 * @param context 上下文
	 * @param imageView 加载到指定显示控件
	 * @param placeholder 默认显示图片ID
	 * @param imgUrl 图片地址
	 * @param imgCachePath 图片保存地址
	 */
	public void loadImage(Context context,ImageView imageView,int placeholder,String imgUrl,String imgCachePath);

}
