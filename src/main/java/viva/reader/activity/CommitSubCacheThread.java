/*
 * Runs Login.commitUserSubCache for the brand list activity on its own thread instead of the
 * caller's.
 */
package viva.reader.activity;

import viva.reader.meta.Login;

/**
 * 提交用户订阅缓存
 */
class CommitSubCacheThread extends Thread{
    final BrandListActivity activity;
    CommitSubCacheThread(BrandListActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        Login.commitUserSubCache(activity);
    }
}
