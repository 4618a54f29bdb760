/*
 * Runs on the thread that AdApi starts: it serializes AdApi's parameter map to JSON with Gson and
 * writes the non-empty result to the params cache file.
 */
package com.solnorix.api;

import com.google.gson.Gson;
import com.solnorix.constant.AdConstant.FileConstant;
import com.solnorix.utils.FileUtils;
import com.solnorix.utils.StringUtils;

/**
 * 保存参数
 */
class ParamsSaver implements Runnable{
	
    final AdApi api;
    ParamsSaver(AdApi mAdApi) {
        this.api=mAdApi;
    }
    public void run() {
    	String reulst=new Gson().toJson(api.params);
    	if (!StringUtils.getInstance().isNullOrEmpty(reulst)) {
    		FileUtils.saveStringToCache(api.context, FileConstant.FILE_CONSTANT_PARAMS,reulst);
		}
    }
}
