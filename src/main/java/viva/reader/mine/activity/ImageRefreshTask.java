/*
 * Runnable that reloads the header image from the image URL in the callback activity's user info.
 */
package viva.reader.mine.activity;

class ImageRefreshTask implements Runnable {
    final HeadIconCallback holder;

    ImageRefreshTask(HeadIconCallback hic) {
        holder = hic;
    }

    @Override
    public void run() {
        holder.activity.loadHeaderImage(holder.activity.meUserInfo.mImgUrl);
    }
}
