/*
 * Shows an update prompt built from the UpdateInfoModel extra, either as a picture gallery (data
 * type 2) or as a text message (data type 1). The install and confirm buttons start UpdateService
 * for a network link ending in .apk, or open other network links with ACTION_VIEW, and then close.
 * For force updates they also call TabHome's confirmExit. Dismissing a normal update adds to a
 * per-version prompt counter in preferences unless the screen was opened with from_me.
 * queryDownloadStatus works separately: it checks a stored DownloadManager id and either installs
 * the apk or removes the failed download.
 */
package viva.reader.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.TabHome;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.me.UpdateInfoModel;
import viva.reader.update.UpdateService;

public class UpdateActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Static, so it is shared by all instances. It is set true in onCreate and false in finish.
	 */
	public static boolean isShowing = false;

	public static final String SHAREPREFERENCE_UPDATE = "update_perenference";
	public static final int NORMAL_UPDATE = 0;
	public static final int FORCE_UPDATE = 1;
	private TextView currentPageText;
	private TextView totalPageText;

	/**
	 * The number of pages the gallery adapter reports; it is 0 when there are no pictures.
	 */
	private int picCount;
	private UpdateInfoModel updateInfo;
	/**
	 * When true, none of the buttons write the prompt counter.
	 */
	private boolean fromMe = false;

	public static final int UPDATE_TYPE_NOMAL = 1;
	public static final int UPDATE_TYPE_GALLERY = 2;
    private DownloadManager dm;
    private SharedPreferences sp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.translucent);
		isShowing = true;
		VivaApplication.config.showUpdate = true;
		Bundle mBundle = getIntent().getExtras();
		// The intent must carry extras, or getExtras returns null and this call fails.
		updateInfo = (UpdateInfoModel) mBundle.getSerializable("updatemodel");
		fromMe = getIntent().getBooleanExtra("from_me", false);
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (updateInfo != null) {
			// A missing model, or a data type other than 1 or 2, leaves the activity without a
			// content view.
			if (updateInfo.getDataType() == UPDATE_TYPE_GALLERY) {

				setContentView(R.layout.update_new);
				Button installBtn = (Button) findViewById(R.id.update_new_install_button);

				ImageView closeImg = (ImageView)findViewById(R.id.update_new_close);
				closeImg.setOnClickListener(this);
				installBtn.setOnClickListener(this);
				currentPageText = (TextView) findViewById(R.id.update_new_currentpage);
				totalPageText = (TextView) findViewById(R.id.update_new_totalpage);
				ViewPager pager = (ViewPager) findViewById(R.id.update_new_pager);
				if (updateInfo != null) {
					// A null or empty picture list shows "0" of "0"; three pictures show "1" of
					// "3".
					if( updateInfo.getPicList()!=null &&  !updateInfo.getPicList().isEmpty()) {
						currentPageText.setText("1");
						picCount = updateInfo.getPicList().size();
					}else {
						currentPageText.setText("0");
						picCount = 0;
					}
				} else {
					currentPageText.setText("0");
					picCount = 0;
				}
				totalPageText.setText(String.valueOf(picCount));
				PicturePagerAdapter adapter = new PicturePagerAdapter();
				pager.setAdapter(adapter);
				pager.setOnPageChangeListener(new PageChangeListener());
			} else if (updateInfo.getDataType() == UPDATE_TYPE_NOMAL) {

				setContentView(R.layout.update_old);
				Button cancelBtn = (Button) findViewById(R.id.update_old_cancel);
				Button conFirmBtn = (Button) findViewById(R.id.update_old_comfirm);
				cancelBtn.setOnClickListener(this);
				conFirmBtn.setOnClickListener(this);

				TextView msgText = (TextView) findViewById(R.id.update_old_message);
				msgText.setText(updateInfo.getMsg());
				msgText.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
		}
	}
	@Override
	public void finish() {
		isShowing = false;
		super.finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed, so the prompt can only be closed with its buttons.
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_new_install_button:
			if (updateInfo != null) {
				if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getUrl())) {
					// A network URL ending in .apk goes to UpdateService, and any other network
					// URL is opened in a viewer. A non-network URL matches neither branch, but the
					// screen still closes.
					if (updateInfo.getUrl().endsWith(".apk")&&URLUtil.isNetworkUrl(updateInfo.getUrl())) {
						UpdateService.startService(this, updateInfo.getUrl());
					} else  if (URLUtil.isNetworkUrl(updateInfo.getUrl())) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(updateInfo.getUrl()));
						startActivity(i);
					}

					// A force update passes false to confirmExit here, while the close and cancel
					// buttons pass true.
					if (updateInfo.getType() == FORCE_UPDATE) {
						finish();
						TabHome.tabHomeInstance.confirmExit("00010001", false);
					} else {
						finish();
					}
				}
			}
			break;
			case R.id.update_new_close:
		// Closing a normal update counts the prompt and just finishes. Any other type finishes and
		// calls confirmExit with true.
		if (updateInfo.getType() == NORMAL_UPDATE) {

					SharedPreferences preferences = getSharedPreferences("update_preference", 8);
					SharedPreferences.Editor editor = preferences.edit();
					// The counter is keyed by the version string and defaults to 0, so the first
					// dismissal of a version stores 1.
					int promptTimes = preferences.getInt(updateInfo.getVersion(), 0);
					promptTimes++;
					if (!fromMe) {
						editor.putInt(updateInfo.getVersion(), promptTimes);
						editor.apply();
					}
				finish();} else {
				finish();
				TabHome.tabHomeInstance.confirmExit("00010001", true);
			}
				break;
			case R.id.update_old_cancel:

					// Cancel counts the prompt for every update type, not only normal ones, unless
					// fromMe is set.
					SharedPreferences preferences = getSharedPreferences("update_preference", 8);
					SharedPreferences.Editor editor = preferences.edit();
					int promptTimes = preferences.getInt(updateInfo.getVersion(), 0);
					promptTimes++;
					if (!fromMe) {
						editor.putInt(updateInfo.getVersion(), promptTimes);
						editor.apply();
					}
				finish();

					if (updateInfo.getType() == FORCE_UPDATE) {
						finish();
						TabHome.tabHomeInstance.confirmExit("00010001", true);
					} else {
						finish();
					}
				break;
			case R.id.update_old_comfirm:

					if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getUrl())) {

						if (updateInfo.getUrl().endsWith(".apk")&&URLUtil.isNetworkUrl(updateInfo.getUrl())) {
							UpdateService.startService(this, updateInfo.getUrl());
						} else if (URLUtil.isNetworkUrl(updateInfo.getUrl())) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(updateInfo.getUrl()));
							startActivity(i);
						}

						// Confirm counts the prompt only for a normal update with a non-empty URL.
						if (updateInfo.getType() == NORMAL_UPDATE) {
							SharedPreferences preference = getSharedPreferences("update_preference", 8);
							SharedPreferences.Editor editor1 = preference.edit();
							int promptTimes1 = preference.getInt(updateInfo.getVersion(), 0);
							promptTimes1++;
							if (!fromMe) {
								editor1.putInt(updateInfo.getVersion(), promptTimes1);
								editor1.apply();
							}
						}
					}
					// Runs even when the URL is empty, so a force update still closes and calls
					// confirmExit.
					if (updateInfo.getType() == FORCE_UPDATE) {
						finish();
						TabHome.tabHomeInstance.confirmExit("00010001", false);
					} else {
						finish();
					}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds one inflated page per picture URL and loads it with GlideUtil. isViewFromObject
	 * compares identity because instantiateItem returns the page view itself, and destroyItem
	 * removes that same view.
	 */
	class PicturePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return picCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view = LayoutInflater.from(UpdateActivity.this).inflate(R.layout.update_pager_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.update_pager_item_image);
			// The list is not null here, because picCount, and so getCount, is non-zero only when
			// onCreate found a non-empty list.
			GlideUtil.loadImage(UpdateActivity.this,updateInfo.getPicList().get(position),0.1f,0,imageView,null);
			((ViewPager) container).addView(view);
			return view;
		}

	}

	/**
	 * 分割String 将http以外编码
	 *
	 * @param string
	 * @return
	 */
	public String encodeGB(String string) {
		//转换中文编码
		String split[] = string.split("/");
		for (int i = 1; i < split.length; i++) {
			try {
				split[i] = URLEncoder.encode(split[i], "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			split[0] = split[0] + "/" + split[i];
		}
		split[0] = split[0].replaceAll("\\+", "%20");//处理空格
		return split[0];
	}
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// position starts at 0, so the label shows position + 1.
			currentPageText.setText(String.valueOf(position + 1));
		}
	}

    /**
     * Looks up the download id stored under "vivadownloadid", which is 0 if it is missing. On
     * success, the apk is installed if the file exists; on failure, the download is removed. Any
     * other status, or no matching row, does nothing. The cursor is closed in every case that
     * reaches the end.
     */
    public static void queryDownloadStatus(Context context) {
        DownloadManager dm = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        query.setFilterById(sp.getLong("vivadownloadid", 0));
        Cursor c = dm.query(query);
        if (c.moveToFirst()) {
            switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    //任务完成，装apk
                    String folderPath = Environment.getExternalStoragePublicDirectory("/download") + "/viva.apk";
                    if (new File(folderPath).exists()) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.fromFile(new File(folderPath)), "application/vnd.android.package-archive");
                        context.startActivity(i);
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    //下载失败，取消下载任务
                    dm.remove(sp.getLong("vivadownloadid", 0));
                    break;
                default:
                    break;
            }
        }
        c.close();
    }
}
