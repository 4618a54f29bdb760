/*
 * Runnable that HeadIconSaveCallback posts to the main looper; it redraws the head icon from the
 * newly stored personInfo.mImgUrl.
 */
package viva.reader.fragment.community;

class HeadIconRefreshTask implements Runnable {
    final HeadIconSaveCallback owner;

    HeadIconRefreshTask(HeadIconSaveCallback headIconSaveCallback) {
        this.owner = headIconSaveCallback;
    }

    @Override
    public void run() {
        owner.activity.showHeadIcon(owner.activity.personInfo.mImgUrl);
    }
}
