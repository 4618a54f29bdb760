/*
 * Counts an advertisement task through CommonUtils for the activity held by the given page
 * listener.
 */
package viva.reader.activity;

import viva.reader.util.CommonUtils;

class WebAdCountTask implements Runnable {
    final WebPageListener listener;
    
    WebAdCountTask(WebPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CommonUtils.getCommonInstance().countTask(listener.activity, CommonUtils.TaskType.task_advertisment);
    }
}
