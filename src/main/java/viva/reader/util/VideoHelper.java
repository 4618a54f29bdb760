/*
 * Static helpers for video playing inline in feeds and on detail pages. play sizes the feed
 * container over an item and starts its player. closePlayer stops it and resets the host
 * activity's current position to -1, the value meaning that no inline player is active.
 * forwardDetail reads that position to decide whether to open ArticleActivity with the playing
 * player handed over. The static full-screen flags are shared across calls and screens.
 */
package viva.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaPlayerView;
import com.solnorix.utils.Utils;

import viva.reader.activity.ArticleActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.app.VivaApplication;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.VivaHttpRequest;
import viva.reader.recordset.adapter.RecordSetPageAdapter;

public class VideoHelper {

    public static boolean isADFullScreen = false;
    /**
     * forwardDetail returns early while this is true; closePlayer clears it.
     */
    public static boolean isFeedFullScreen = false;
    public static boolean isDetailPageFullScreen = false;

    /**
     * 文集翻到index页时播放该页的视频(翻走的页在setUserVisibleHint里已关掉播放器)
     */
    public static void playVideoInCurrent(ViewPager viewPager, int index, RecordSetPageAdapter adapter) {
        // Plays only if the pager still shows index, so a late call for a page already left does
        // nothing. A null adapter also does nothing.
        if (adapter != null && viewPager.getCurrentItem() == index) {
            adapter.playVideo(index);
        }
    }
	    /**
	     * Builds the VivaVideo from the item; the duration comes from getSubCount through
	     * parserTimeLongToHMS. It then reads the 1-based playing position from the four known host
	     * activities. Any other activity keeps -2, which never equals position+1 for a position of
	     * 0 or more. In that case the player is closed and the detail page opens without a
	     * handover.
	     */
	    public static void forwardDetail(int position, Subscription subscription, TopicItem item, Activity activity, LinearLayout flPlayerContainer, VivaPlayerView mCurrentPlayerView, Window window, int mIndex, int lastVisibleIndex, int firstVisibleIndex, int headCount) {
	        if (activity == null || isFeedFullScreen) {
	            return;
	        }
	
	        VivaVideo mCurrentVivaVideo = new VivaVideo();
	        mCurrentVivaVideo.videoTitle = item.getTitle();
	        mCurrentVivaVideo.videoSource = item.getChannels();
	        mCurrentVivaVideo.videoCoverUrl = item.getImg();
	        mCurrentVivaVideo.videoDuration = DateUtil.parserTimeLongToHMS(item.getSubCount());
	
	        isFeedFullScreen = false;
	        // Feed full screen is dropped and portrait is forced before leaving for the detail
	        // page.
	        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        int mCurrentPositon = -2;
	        if (activity instanceof AudiovisualActivity) {
	            mCurrentPositon = ((AudiovisualActivity) activity).getmCurrentPosition();
	        } else if (activity instanceof InterestPageFragmentActivity) {
	            mCurrentPositon = ((InterestPageFragmentActivity) activity).getmCurrentPosition();
	        } else if (activity instanceof InterestActivity) {
	            mCurrentPositon = ((InterestActivity) activity).getmCurrentPosition();
	        } else if (activity instanceof ReflashListActivity) {
	            mCurrentPositon = ((ReflashListActivity) activity).getmCurrentPosition();
	        }
	        // No inline player is active, so the detail page opens with the handover flag false
	        // and nothing to close.
	        if (mCurrentPositon == -1) {        //刚进入页面
	            item.setChecked(false);
	            ArticleActivity.invoke(activity, item.getUrl(), item.getStypeid(),
	                    item.isArtificial(), item.getSource(), subscription.getId() + "",
	                    mCurrentVivaVideo, item.getFileurl(), false, item, true, subscription.getType() == 0 ? item.getStypeid() + "" : subscription.getType() + "");
	        } else if (mCurrentPositon != -1 && mCurrentPositon != position + 1) {   //切换页面   mCurrentPositon从1开始
	            closePlayer(activity, window, flPlayerContainer, mCurrentPlayerView);
	            item.setChecked(false);
	            ArticleActivity.invoke(activity, item.getUrl(), item.getStypeid(), item.isArtificial(),
	                    item.getSource(), subscription.getId() + "", mCurrentVivaVideo, item.getFileurl(), false, item, true, subscription.getType() == 0 ? item.getStypeid() + "" : subscription.getType() + "");
	        } else if (mCurrentPositon != -1 && mCurrentPositon == position + 1) {                      //当前界面
	            if (activity instanceof AudiovisualActivity) {
	                ((AudiovisualActivity) activity).setmCurrentPosition(-1);
	            } else if (activity instanceof InterestPageFragmentActivity) {
	                ((InterestPageFragmentActivity) activity).setmCurrentPosition(-1);
	            } else if (activity instanceof InterestActivity) {
	                ((InterestActivity) activity).setmCurrentPosition(-1);
	            } else if (activity instanceof ReflashListActivity) {
	                ((ReflashListActivity) activity).setmCurrentPosition(-1);
	            }
	            flPlayerContainer.setVisibility(View.INVISIBLE);
	            VivaPlayerInstance.mCurrentPlayerView = mCurrentPlayerView;
	            item.setChecked(true);
	            ArticleActivity.invoke(activity, item.getUrl(), item.getStypeid(), item.isArtificial(),
	                    item.getSource(), subscription.getId() + "", mCurrentVivaVideo, item.getFileurl(), true, item, true, subscription.getType() == 0 ? item.getStypeid() + "" : subscription.getType() + "");
	        }
	    }

	    /**
	     * Leaves feed full screen by returning to portrait and showing the system UI, then closes
	     * the view. The finally block runs even if closing throws. It resets the host position to
	     * -1, clears the flag, hides and empties the container and calls onViewDestroy, so later
	     * forwardDetail calls see no active player.
	     */
	    public static void closePlayer(Activity activity, Window window, LinearLayout flPlayerContainer, VivaPlayerView vivaPlayerView) {
	        if (activity == null) {
	            return;
	        }
	        try {
	            if (isFeedFullScreen) {
	                isFeedFullScreen = false;
	                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	                com.solnorix.utils.Utils.showSystemUI(window);
	            }
	            if (vivaPlayerView != null) {
	                vivaPlayerView.close();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (activity instanceof AudiovisualActivity) {
	                if (((AudiovisualActivity) activity).getmCurrentPosition() != -1) {
	                    ((AudiovisualActivity) activity).setmCurrentPosition(-1);
	                }
	            } else if (activity instanceof InterestPageFragmentActivity) {
	                if (((InterestPageFragmentActivity) activity).getmCurrentPosition() != -1) {
	                    ((InterestPageFragmentActivity) activity).setmCurrentPosition(-1);
	                }
	            } else if (activity instanceof InterestActivity) {
	                if (((InterestActivity) activity).getmCurrentPosition() != -1) {
	                    ((InterestActivity) activity).setmCurrentPosition(-1);
	                }
	            } else if (activity instanceof ReflashListActivity) {
	                if (((ReflashListActivity) activity).getmCurrentPosition() != -1) {
	                    ((ReflashListActivity) activity).setmCurrentPosition(-1);
	                }
	            }
	            if (isFeedFullScreen) {
	                isFeedFullScreen = false;
	            }
	            if (flPlayerContainer != null) {
	                flPlayerContainer.setVisibility(View.INVISIBLE);
	                flPlayerContainer.removeAllViews();
	            }
	            VivaPlayerInstance.onViewDestroy();
	        }
	    }
	
	    /**
	     * The player gets a video height computed by px2dip from the pixel height plus 100. Its
	     * listener receives the same geometry, container, window and position. close() runs before
	     * startPlay(), so any earlier session on this view stops first. Afterwards the container
	     * is moved to the item's rectangle and made visible.
	     */
	    public static void play(int topMargin, int leftMargin, int width, int height, VivaVideo mCurrentVivaVideo, VivaPlayerView mCurrentPlayerView, Activity activity, LinearLayout flPlayerContainer, Window window, final int position){
	
	        if(activity == null){
	            return;
	        }
	        mCurrentPlayerView.setScreenMode(0);
	        mCurrentPlayerView.setVivaVideo(mCurrentVivaVideo);
	        int h=AndroidUtil.px2dip(activity, (height+100));
	        mCurrentPlayerView.setVideoHeight(h);
	        mCurrentPlayerView.setListener(new FeedPlayerListener(activity, width, height, topMargin, leftMargin, flPlayerContainer, window,mCurrentPlayerView,mCurrentVivaVideo,position));
	        mCurrentPlayerView.close();
	        mCurrentPlayerView.startPlay();
	
	        reLayoutPlayerView(width, height, topMargin, leftMargin, flPlayerContainer);
	        flPlayerContainer.setVisibility(View.VISIBLE);
	    }
	
		/**
		 * Posts a form-encoded body. For example, articlesId "12,13", accessId 5 and login id 7
		 * give "accessId=5&articleIds=12,13&vid=7". The response goes to EmptyUploadCallback, and
		 * the request is sent with the application context, not the context passed in.
		 */
		static void sendVisitRecord(String articlesId,int accessId,Context context) {
		String ids = articlesId;
		StringBuilder builder = new StringBuilder();
		builder.append("accessId=").append(accessId).append("&articleIds=").append(ids).append(
				"&vid=").append(Login.getLoginId(context));
		VivaHttpRequest request = new VivaHttpRequest(
				"https://cc.tracking.example/vclick?",VivaHttpRequest.POST);
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setBody(builder.toString().getBytes());
		request.setOnHttpResponse(new EmptyUploadCallback());
		VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
	}
    /**
     * On the top position the view is merged into detailPagePlayerView. If combinePlayerView
     * returns false or throws, the view plays on its own. Elsewhere the video starts only when
     * isAuto is set; otherwise it is only prepared.
     */
    public static void VideoDetailPagePlay(VivaPlayerView mCurrentPlayerView, VivaVideo mCurrentVivaVideo, Activity activity,
                                           VivaPlayerView detailPagePlayerView, Window window, boolean isTop, boolean isAuto, String newsId) {
        if (activity == null ) {
            return;
        }

        mCurrentPlayerView.setScreenMode(0);

        mCurrentPlayerView.setVivaVideo(mCurrentVivaVideo);

        mCurrentPlayerView.setListener(new DetailPlayerListener(activity,
                mCurrentPlayerView, newsId));

        if(isTop){
            try {
                boolean isCombined = detailPagePlayerView.combinePlayerView(mCurrentPlayerView);
                if(!isCombined){
                    mCurrentPlayerView.startPlay();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mCurrentPlayerView.startPlay();
            }
        }else{
            if(isAuto){
                mCurrentPlayerView.startPlay();
            }
        }
    }

	/**
	 * The cast requires the container's parent to be a FrameLayout. A null container is ignored.
	 */
	public static void reLayoutPlayerView(int width, int height, int topMargin, int leftMargin, LinearLayout fl) {
		if (fl != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fl
					.getLayoutParams();
			params.width = width;
			params.height = height;
			params.topMargin = topMargin;
			params.leftMargin = leftMargin;
			fl.setLayoutParams(params);
		}
	}

	/**
	 * The container is stretched to MATCH_PARENT with zero margins even when activity is null.
	 */
	public static void hideSystemUi(Activity activity, LinearLayout mViewContainer) {
		if (activity != null) {
			// 隐藏系统的菜单
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(1029);
		}
		reLayoutPlayerView(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				0, 0, mViewContainer);
	}

	/**
	 * 显示状态栏
	 */
	public static void showSystemUI(Activity activity) {
		// Passing 0 clears the visibility flags that hideSystemUi set.
		if (activity != null) {
			// 显示系统的菜单
			activity.getWindow().getDecorView().setSystemUiVisibility(0);
		}
	}
}
