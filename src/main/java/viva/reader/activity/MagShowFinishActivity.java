/*
 * Reads the finished show from intent extras and fills the page with its cover, title, date and
 * visibility. The share button builds a picture ShareModel and shows it in a ShareMenuFragment.
 * The check button opens MagshowCheckActivity with the id, title and image URL. The done button
 * and the back key each post a cleanup task instead of finishing directly.
 */
package viva.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import viva.reader.R;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.ShareModel;
import viva.reader.util.AppUtil;

/**
 * 杂志秀生成成功：显示封面、标题和谁可以看，可以分享或查看。点完成或返回时把制作的几个页面一起关掉。
 */
public class MagShowFinishActivity extends BaseFragmentActivity implements View.OnClickListener {

	public static final String TAG = "MagShowFinishActivity";

	private int permission;
	private String shareUrl;
	private String title;
	private String imgUrl;
	private String type;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magshow_finish);
		Intent intent = getIntent();
		// A missing PERMISSION counts as 2, shown as public; any other value is shown as visible
		// only to the owner.
		permission = intent.getIntExtra("PERMISSION", 2);
		shareUrl = intent.getStringExtra("SHAREURL");
		title = intent.getStringExtra("MagshowCoverTitle");
		// A missing time falls back to now, so the date then shows today.
		long time = intent.getLongExtra("MagshowCoverTime", System.currentTimeMillis());
		imgUrl = intent.getStringExtra("MagshowCoverImgUrl");
		type = intent.getStringExtra("MagshowCoverType");
		id = intent.getStringExtra("MagshowCoverId");
		String coverPath = intent.getStringExtra("MagshowCoverImg");

		ImageView cover = (ImageView) findViewById(R.id.magshow_finish_cover);
		// Without a local cover path the image view keeps whatever its layout gives it.
		if (coverPath != null) {
			GlideUtil.loadImage(this, coverPath, 1.0f, 0, cover, 300, 400, null);
		}
		((TextView) findViewById(R.id.magshow_finish_title)).setText(title);
		((TextView) findViewById(R.id.magshow_finish_time)).setText(new SimpleDateFormat("yyyy.MM.dd").format(new Date(time)));
		((TextView) findViewById(R.id.magshow_finish_permission)).setText(permission == 2 ? "公开" : "仅自己可见");
		findViewById(R.id.magshow_finish_share).setOnClickListener(this);
		findViewById(R.id.magshow_finish_check).setOnClickListener(this);
		findViewById(R.id.magshow_finish_done).setOnClickListener(this);
		AppUtil.showBlackBackground(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.magshow_finish_share:
			// The title serves as both the share title and the share text.
			ShareModel model = new ShareModel(ShareModel.SHARE_TYPE_PICTURE);
			model.title = title;
			model.content = title;
			model.link = shareUrl;
			model.imageUrl = imgUrl;
			model.setId(id);
			model.setType(type);
			ShareMenuFragment.newInstance(model, TAG).show(getSupportFragmentManager());
			break;
		case R.id.magshow_finish_check:
			MagshowCheckActivity.invoke(this, id, title, imgUrl);
			break;
		case R.id.magshow_finish_done:
			// Posted, so the cleanup runs after this click has been handled.
			new Handler().post(new MagShowFinishCleanupTask(this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the back key doesn't finish this page alone; the
		// posted cleanup decides what closes.
		new Handler().post(new MagShowFinishCleanupRunnable(this));
	}
}
