/*
 * Two stateless callbacks: the first receives a flag with a list of ids, the second a single id.
 */
package viva.reader.util;

import java.util.ArrayList;

/**
 * AppUtil.startUnImportTask(markId, callback) 的回调：先交回已收藏的id列表，再交回要记为已读的id。
 * 两个方法都在主线程调用。
 */
public interface ImportExportCB {
	void importOrExportCB(boolean flag, ArrayList<String> collect);

	void markReadCB(String markId);
}
