/*
 * Starts a video cache download for a VideoCacheManager on a background thread. It probes the
 * media URL once for its length, records that length with ImageUtils.saveADLength, and stops when
 * the length is unknown. Otherwise it either keeps an existing cache file at localPath that is
 * close enough to full size, or preallocates localPath.part and adds one begin/end/finished map
 * per range to manager.threadInfos before starting each range thread. Range threads start only
 * when the network has not changed or Wi-Fi is connected, but the range maps are recorded either
 * way.
 */
package com.solnorix.manager;

import com.solnorix.utils.ImageUtils;
import com.solnorix.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Reads the content length of mediaPath, saves it, and splits the download into three ranges run
 * by RangeDownloadTask threads. This is skipped when the cached file is nearly complete.
 */
class VideoDownloadStarter implements Runnable {
    /**
     * Shared state: this task writes mediaUrl, totalLength, cacheFile and threadInfos on it.
     */
    final VideoCacheManager manager;

    VideoDownloadStarter(VideoCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        try {
            manager.mediaUrl = new URL(manager.mediaPath.toString());

            HttpURLConnection conn = (HttpURLConnection) manager.mediaUrl.openConnection();

            conn.setRequestMethod("GET");// 设置请求方式
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0; .NET CLR 2.0.50727)");
            // The content length is read twice: totalLength is stored on the manager, and the
            // local length sizes and splits the file.
            manager.totalLength = conn.getContentLength();
            int length = conn.getContentLength(); // 获取文件大小
            // The probe connection is closed before any range thread opens its own.
            conn.disconnect();
            // The length is saved before the check below, so an unknown length of -1 is saved too.
            if (manager.context != null)
                ImageUtils.saveADLength(manager.context,
                        manager.totalLength, manager.mediaPath);
            if (manager.totalLength < 0) {
                return;
            }
            manager.cacheFile = new File(manager.localPath);

            if (manager.cacheFile.exists()) {
                long currVideoSize = manager.cacheFile.length();
                // For example, with totalLength 1000, a 960-byte file passes because 1000 < 960 +
                // 50, while a 940-byte file fails because 1000 < 990 is false, and the download
                // restarts. An empty file always restarts.
                if (currVideoSize != 0
                        && manager.totalLength < currVideoSize
                        + Math.round(manager.totalLength * 0.05)) {
                    // the cached file is already (nearly) complete
                } else {
                    // The ranges go to a part file, which becomes the cache file once complete.
                    manager.cacheFile = new File(manager.localPath + ".part");
                    // The part file is set to the full length before any range thread starts.
                    RandomAccessFile raf = new RandomAccessFile(
                            manager.cacheFile, "rw");
                    raf.setLength(length);
                    raf.close();

                    int threadnum = 3;// 启动三个线程
                    // With length 1000, threadsize is 333 and the ranges are 0-332, 333-665 and
                    // 666-1000; the last range takes the remainder of the integer division.
                    int threadsize = length / threadnum;// 计算每个线程下载的文件大小
                    for (int i = 0; i < threadnum; i++) {
                        int startpos = i * threadsize;
                        int endpos = (i + 1) * threadsize - 1;
                        if (i == (threadnum - 1)) {
                            endpos = length;
                        }

                        HashMap<String, Integer> map = new HashMap<String, Integer>();
                        map.put("begin", startpos);
                        map.put("end", endpos);
                        map.put("finished", 0);
                        manager.threadInfos.add(map);

                        // The range map is added even when its thread is not started.
                        if (!VideoCacheManager.netChanged
                                || NetworkUtils
                                .isWifiConnected(manager.context)) {
                            VideoCacheManager.RangeDownloadTask task = manager.new RangeDownloadTask(i, startpos,
                                    endpos, manager.cacheFile,
                                    manager.mediaUrl);
                            new Thread(task).start();
                        }
                    }
                }
            } else {
                // With no cache file, the download starts from a new part file with the same
                // three-way split as above.
                manager.cacheFile = new File(manager.localPath + ".part");
                RandomAccessFile raf = new RandomAccessFile(
                        manager.cacheFile, "rw");
                raf.setLength(length);
                raf.close();

                int threadnum = 3;// 启动三个线程
                int threadsize = length / threadnum;// 计算每个线程下载的文件大小
                for (int i = 0; i < threadnum; i++) {
                    int startpos = i * threadsize;
                    int endpos = (i + 1) * threadsize - 1;
                    if (i == (threadnum - 1)) {
                        endpos = length;
                    }
                    HashMap<String, Integer> map = new HashMap<String, Integer>();
                    map.put("begin", startpos);
                    map.put("end", endpos);
                    map.put("finished", 0);
                    manager.threadInfos.add(map);
                    if (!VideoCacheManager.netChanged
                            || NetworkUtils.isWifiConnected(manager.context)) {
                        VideoCacheManager.RangeDownloadTask task = manager.new RangeDownloadTask(i, startpos,
                                endpos, manager.cacheFile,
                                manager.mediaUrl);
                        new Thread(task).start();
                    }

                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
