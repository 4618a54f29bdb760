/*
 * Hosts the article editor fragment under a bottom bar with back, preview and publish buttons. On
 * creation it builds the article's edit URL from its status, the login id and the URL-encoded
 * nickname, then passes that URL to the fragment. Public callbacks (setArticleId, publishFinish,
 * saveFinish, verifyIsEditPage, upLoadStart, upLoadOver, showPageError) take results back and
 * update the shared flags uploading, pageMode, pageLoaded and locked, which steer the back,
 * preview and publish handling. The exits shown here go through finishWithResult, which posts
 * EventBus events chosen by article status before finishing.
 */
package viva.reader.recordset.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.app.VivaApplication;
import viva.reader.event.VivaApplicationEvent;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.VivaHttpRequest;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.bean.Article;
import viva.reader.recordset.fragment.RecordSetDialog;
import viva.reader.recordset.fragment.RecordSetEditTextPaeFragemnt;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.Log;
import viva.reader.util.PicChooseUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.AndroidBug5497Workaround;
import viva.reader.widget.ToastUtils;

public class CreateArticleActivity extends BaseFragmentActivity implements android.view.View.OnClickListener, PicChooseUtil.onCompressCompletedListener{
	
	public static final int PAGE_MODE_PREVIEW = 0;
    public static final int PAGE_MODE_EDIT = 1;
    
    private ImageView menuBack;
    private TextView menuPreview;
    private TextView menuPublish;
    
    /**
     * Starts true and is changed only by showPageError. While it is false, the back action starts
     * the save timeout and calls pageis instead of popping the fragment stack.
     */
    private boolean pageLoaded = true;
    
    private int pageMode;
    /**
     * While true, preview and publish are refused with a toast, and back shows a confirm dialog
     * instead of leaving.
     */
    private boolean uploading = false;
    
    private LinearLayout bottomMenuBar;
    private RelativeLayout progressContainer;
    
    private String nickName = "";

    private Article article;
    RecordSetEditTextPaeFragemnt editFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so these calls come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.page_forward_in, R.anim.page_forward_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_article);
        AndroidBug5497Workaround.ins(this);
        Intent intent = getIntent();
        article = new Article();
        if (intent != null) {
            article = (Article) intent.getSerializableExtra("article");
        }
        // The page always opens in edit mode, whatever the article status.
        pageMode = PAGE_MODE_EDIT;
        // initViews must run before the fragment is built because it rewrites the article's edit
        // URL, which is read on the next line.
        initViews();
        editFragment = RecordSetEditTextPaeFragemnt.invoke("", article.getEditurl(), 0);
        AppUtil.replaceFrament_NoAnimation(R.id.container, getSupportFragmentManager(), editFragment, false);
        AppUtil.showBlackBackground(this);
    }

    public static void invoke(Activity context, Article article) {
        Intent intent = new Intent(context, CreateArticleActivity.class);
        intent.putExtra("article", article);
        // Started for a result with request code 0.
        context.startActivityForResult(intent, 0);
    }

    private void initViews() {
        bottomMenuBar = (LinearLayout) findViewById(R.id.bottom_menu_bar);
        menuBack = (ImageView) findViewById(R.id.menu_back);
        menuPreview = (TextView) findViewById(R.id.menu_preview);
        menuPublish = (TextView) findViewById(R.id.menu_publish);
        menuBack.setOnClickListener(this);
        menuPreview.setOnClickListener(this);
        menuPublish.setOnClickListener(this);
        progressContainer = (RelativeLayout) findViewById(R.id.progress_container);
        progressContainer.setVisibility(View.GONE);

        if (VivaApplication.getUser(this) != null) {
            if (VivaApplication.getUser(this).getmUserInfo() != null) {
                nickName = VivaApplication.getUser(this).getmUserInfo().getNickName();
            }
        }
        
        // The nickname is percent-encoded as UTF-8 because it is appended as a URL query value
        // below. An empty nickname stays empty, so the URL ends with "userName=".
        try {
			if(!StringUtil.isEmpty(nickName)){
				nickName = URLEncoder.encode(nickName,"utf-8");
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        if (article != null){
        // Status 0 builds a fresh URL from the base constant. Statuses 1, 2 and 4 append to the
        // existing URL: for example, login id 42 turns "x?a=b" into
        // "x?a=b&uid=42&userName=<encoded>". Any other status leaves the URL unchanged.
        switch (article.getStatus()){
        case 0:
            article.setEditurl(HttpHelper.URL_GET_CREATE_ARTICLE_URL + Login.getLoginId(this)+"&userName="+nickName);
        	break;
        case 1:
            article.setEditurl(article.getEditurl() + "&uid=" + Login.getLoginId(this)+"&userName="+nickName);
        	break;
        case 2:
            article.setEditurl(article.getEditurl() + "&uid=" + Login.getLoginId(this)+"&userName="+nickName);
            // For statuses 2 and 4 the publish button reads as an update instead of a publish.
            menuPublish.setText(R.string.menu_publish_update_str);
    	    break;
        case 4:
            article.setEditurl(article.getEditurl() + "&uid=" + Login.getLoginId(this)+"&userName="+nickName);
            menuPublish.setText(R.string.menu_publish_update_str);
    	    break;
        }
        }
	}
    
    public RecordSetEditTextPaeFragemnt getRecordSetEditTextPaeFragemnt() {
        return editFragment;
    }
    
	@Override
	public void onClick(View v) {
		PingBackBean pb = null;
		switch (v.getId()) {
		case R.id.menu_back:
		  AndroidUtil.hideSoftInput(this, menuBack);
	      // While uploading, leaving is deferred to a confirm dialog and no pingback is sent.
	      if (uploading){
	    	  RecordSetDialog.newInstance().showView(getSupportFragmentManager(), 
	    			  1, getString(R.string.create_article_is_uploading), null, new CreateFinishListener(this));
	    	  return;
		  }
	      // In preview mode, back returns to edit mode and logs a pingback instead of leaving.
	      if (pageMode == PAGE_MODE_PREVIEW) {
	    	  pageMode = PAGE_MODE_EDIT;
              menuPreview.setVisibility(View.VISIBLE);
              if (editFragment != null) {
            	  editFragment.clickEdit();
              }
              pb = new PingBackBean("10008015", "", "10008", "");
	    	  break;
	      }
	      if (pageLoaded) {
	    	  // Finishes only when AppUtil.back reports true. Leaving this way posts no events
	    	  // because createSuccess is false.
	    	  if (AppUtil.back(getSupportFragmentManager())) {
	    		 finishWithResult(false, false);
	    	  }
	    	  return;
	      } else {
	    	  if (editFragment != null) {
		    	  // The save timeout starts before pageis is called, so the activity still leaves
		    	  // through the timer if no reply arrives.
		    	  startTime();
	    		  editFragment.pageis();
	    	  }
	      }
	    	  
	      
		  break;

		case R.id.menu_preview:
		  // Preview needs a network connection and no upload in progress.
		  if (!NetworkUtil.isNetConnected(this)) {
			  ToastUtils.instance().showTextToast(R.string.network_not_available1);
			  return;
		  }
		  if (uploading){
			  ToastUtils.instance().showTextToast(R.string.create_article_not_click_preview);
			  return;
		  }
		  pageMode = PAGE_MODE_PREVIEW;
          menuPreview.setVisibility(View.GONE);
		  if (editFragment != null) {
			  editFragment.clickPreview();
		  }
          pb = new PingBackBean("10008015", "", "10008", "");
		  break;

		case R.id.menu_publish:
		  if(!NetworkUtil.isNetConnected(this)){
			  ToastUtils.instance().showTextToast(R.string.network_not_available1);
			  return;
		  }
		  if (uploading){
			  ToastUtils.instance().showTextToast(R.string.create_article_not_click_publish);
			  return;
		  }
          if (editFragment != null) {
        	  // Publishing only asks the fragment to act here; the outcome arrives through
        	  // setArticleId and publishFinish.
        	  editFragment.rtnph();
          }
	      
		  break;

		default:
			break;
		}
		
		// Only the two mode switches set pb, so only they send a pingback.
		if (pb != null) {
        	PingBackUtil.JsonToString(pb, this);
        }
	}
	
	public void publishFinish(String data) {
		// Success also requires the article to already have an id stored by setArticleId. Any
		// other data string shows the failure toast.
		if (data.equals("success")) {
	    	  if (StringUtil.isEmpty(article.getId())) {
	    		  ToastUtils.instance().showTextToast(R.string.create_article_publish_fail);
	    		  return;
	    	  } else {
	    		  // Statuses 2 and 4 get the update toast, and every other status gets the publish
	    		  // toast. Both finish with createSuccess and published set to true.
	    		  if (article.getStatus() == 4 || article.getStatus() == 2) {
	    			  finishWithResult(true, true);
		    		  ToastUtils.instance().showTextToast(R.string.update_success);
	    		  } else {
	    			  finishWithResult(true, true);
		    		  ToastUtils.instance().showTextToast(R.string.publish_success);
	    		  }
	    	  }
	    	  return;
	     } else {
	    	 ToastUtils.instance().showTextToast(R.string.create_article_publish_fail);
	     }
	}

	boolean saved = false;
	
	public void saveFinish(String state) {
      saved = true;
      // While locked is true the result is ignored completely. For example, "success" gives a
      // toast and a finish with events, "fail" opens a dialog, "inaction" finishes without events,
      // and any other string does nothing.
      if (!locked){
    	  if (state.equals("success")) {
    		  ToastUtils.instance().showTextToast(R.string.create_article_save_success);
    	      finishWithResult(true, false); 
    	  } else if (state.equals("fail")) {
    		  showSaveFail(getResources().getString(R.string.create_article_save_fail));
    	  } else if (state.equals("inaction")) {
    		  finishWithResult(false, false);
    	  }
      }
	}

	public void showSaveFail(String content) {
		RecordSetDialog.newInstance().showView(getSupportFragmentManager(),
				1, content, new CreateArticleLeftDialogListener(this), new CreateArticleBackListener(this));
	}
	
	/**
	 * This override never calls super, so the system back action never finishes the activity
	 * directly. It mirrors the back button in onClick, except that the preview-to-edit pingback is
	 * sent at once.
	 */
	public void onBackPressed() {
		if (uploading) {
			RecordSetDialog.newInstance().showView(getSupportFragmentManager(), 1, "视频/音频正在上传中，确认放弃上传继续操作？", null, new CreateArticleFinishListener(this));
			return;
		}
		if (pageMode == PAGE_MODE_PREVIEW) {
			  pageMode = PAGE_MODE_EDIT;
	          menuPreview.setVisibility(View.VISIBLE);
	          if (editFragment != null) {
	        	  editFragment.clickEdit();
	          }
	          PingBackBean pb = new PingBackBean("10008015", "", "10008", "");
	          if (pb != null) {
	        	PingBackUtil.JsonToString(pb, this);
	          }
	    	  return;
	      }
	      if (pageLoaded) {
	    	  if (AppUtil.back(getSupportFragmentManager())) {
	    		 finishWithResult(false, false);
	    	  }
	    	  return;
	      } else {
	    	  if (editFragment != null) {
		    	  startTime();
	    		  editFragment.pageis();
	    	  }
	    	  
	      }
	}

	/**
	 * Stores load as pageLoaded, which decides whether back pops the fragment stack or goes
	 * through the save timeout.
	 */
	public void showPageError(boolean load) {
		if (load) {
			pageLoaded = true;
		} else {
			pageLoaded = false;
		}
	}
	
	public void hiddenProgressBar() {
		progressContainer.setVisibility(View.GONE);
	}
	
	protected void onDestroy() {
	    super.onDestroy();
		if (editFragment != null) {
			editFragment = null;
		}
		// Cancelling the timer keeps its tick and finish callbacks from running after the activity
		// is destroyed.
		if (saveTimeoutTimer != null) {
			saveTimeoutTimer.cancel();
			saveTimeoutTimer = null;
		}
		AndroidBug5497Workaround.ins(this).clearListener();
	}

	public void verifyIsEditPage(String data) {
		// Double quotes are stripped first, so a quoted "\"on\"" counts as "on". Any other value
		// finishes without posting events.
		data = data.replace("\"", "");
		if (data.equals("on")) {
			editFragment.keepon();
		} else {
			finishWithResult(false, false);
			
		}
	}
	
	private CountDownTimer saveTimeoutTimer;
	
	public void startTime() {
		if (saveTimeoutTimer == null) {
			// The timer runs for 3000 ms with a tick every 1000 ms. It is created once and reused.
			saveTimeoutTimer = new SaveTimeoutTimer(this, 3000, 1000);
		}
		// The timerStarted guard stops repeated back presses from restarting the countdown.
		// Nothing in this class resets it, so the timer starts at most once here.
		if (!timerStarted) {
			timerStarted = true;
			saveTimeoutTimer.start();
		}
	}
	
	/**
	 * Package-private flag. When it is true, saveFinish ignores its result.
	 */
	boolean locked = false;

	boolean timerStarted = false;
	public void setArticleId(String data) {
		Log.e("webview", "article" + data);
		// Quotes are stripped before the value is stored as the article id, which publishFinish
		// later requires to be non-empty.
		data = data.replace("\"", "");
	    article.setId(data);
	    if (editFragment!=null) {
	    	editFragment.clickPublish();
	    }
	    
	    PingBackBean pb = null;
		// The pingback code depends on the mode: preview sends 10009001 with the id under e1002;
		// edit sends 10008017 with the id for status 2 or 4, and otherwise 10008016 with no extra.
		switch (pageMode) {
		case PAGE_MODE_PREVIEW:
		    pb = new PingBackBean("10009001", "", "10009", "");
		    PingBackExtra extra = new PingBackExtra();
		    if (article!=null) {
			   extra.setMap("e1002", article.getId());
		    } else {
		    	extra.setMap("e1002", "");
		    }
		    pb.setJsonBeanExtra(extra);
			break;

		case PAGE_MODE_EDIT:
	        if (article.getStatus() == 4 || article.getStatus() == 2) {
	        	pb = new PingBackBean("10008017", "", "10008", "");
	        	PingBackExtra ex = new PingBackExtra();
			    if (article!=null) {
			    	ex.setMap("e1002", article.getId());
			    } else {
			    	ex.setMap("e1002", "");
			    }
			    pb.setJsonBeanExtra(ex);
	        } else {
	        	pb = new PingBackBean("10008016", "", "10008", "");
		       }
			break;
		}
		if (pb != null) {
        	PingBackUtil.JsonToString(pb, this);
        }
	}

	public void upLoadStart() {
		uploading = true;
	}

	public void upLoadOver() {
		uploading = false;
	}
	
	final void finishWithResult(boolean createSuccess, boolean published) {
		if (createSuccess) {
			// Events are posted only on success. Status 0 posts 10001; statuses 1 and 4 post
			// 10002; status 2 posts 10009 when published and then 10002; other statuses post
			// nothing.
			switch (article.getStatus()){
			case 0:
		        EventBus.getDefault().post(new VivaApplicationEvent<>(10001));
				break;
			case 1:
			case 4:
			    EventBus.getDefault().post(new VivaApplicationEvent<>(10002));
			    break;
			case 2:
				if (published) {
					EventBus.getDefault().post(new VivaApplicationEvent<>(10009));
				}
			    EventBus.getDefault().post(new VivaApplicationEvent<>(10002));
			    break;
			}
	    }
		// The activity always finishes, whether or not events were posted.
		this.finish();
	}
    
	@Override
	public void onCompressCompleted(byte[] data,int requestCode) {
		// Uploads the compressed bytes under the same request code, with an UploadImageCallback
		// tied to this activity.
		PicChooseUtil.uploadPic(this, data, requestCode, buildUploadCallback());
		
	}
	
	private VivaHttpRequest.OnHttpCallback buildUploadCallback() {		
		return new UploadImageCallback(this);
	}

	final void hideLoading() {
		// The work is posted to the UI thread, so this method can be called from a background
		// thread.
		runOnUiThread(new HideLoadingRunnable(this));
	}
	
	public void showDeleteText() {
		RecordSetDialog.newInstance().showView(getSupportFragmentManager(), 
				  1, getString(R.string.create_article_delete_text), null, new ConfirmDeleteListener(this));
	}
}
