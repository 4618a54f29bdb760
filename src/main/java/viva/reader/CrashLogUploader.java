/*
 * Background job that reads the crash log through UncaughtExceptionHandler.readCrashLog and, when
 * it has content, hands it to sendException; any exception from reading or sending is printed and
 * logged here, never rethrown.
 */
package viva.reader;

import viva.reader.util.Log;
import viva.reader.util.StringUtil;

class CrashLogUploader implements Runnable {

    final UncaughtExceptionHandler handler;

    CrashLogUploader(UncaughtExceptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
        	String result = handler.readCrashLog();
        	if(!StringUtil.isEmpty(result)) {
        		handler.sendException(result);
        	} else{
        		Log.d("error_viva","本地日志为空,十秒钟已经崩溃了两次不进行记录日志,只进行退出客户端操作");
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        	Log.d("error_viva","读取本地日志异常。捕捉到异常崩溃，只进行退出操作");
        }
        
    }
}
