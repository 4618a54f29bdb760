/*
 * Hosts the template list that begins a magazine show. The activity publishes itself in the static
 * instance so other code can reach it while it lives. Each create resets the shared
 * magzineContent, so every run starts an empty show.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.magshow.MagShowTemplateListFragment;
import viva.reader.util.AppUtil;

/**
 * 制作杂志秀的第一步：选模板。之后依次是MagshowPhotoActivity(选照片)、MagshowMakeActivity(编辑、生成)、
 * MagShowFinishActivity(完成)，完成时由MagShowFinishCleanupTask把前面的几个一起关掉。
 */
public class MagShowCreateActivity extends BaseFragmentActivity {

	public static MagShowCreateActivity instance;

	public static void invoke(Context context) {
		Intent intent = new Intent(context, MagShowCreateActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on every create, so the newest instance is the one referenced.
		instance = this;
		setContentView(R.layout.activity_magshow_create);
		// 开始一本新的杂志秀
		VivaApplication.config.magzineContent = null;
		// A restored fragment is kept on recreation rather than adding the template list twice.
		if (savedInstanceState == null) {
			AppUtil.addFrament(R.id.fragment_container, getSupportFragmentManager(),
					new MagShowTemplateListFragment(), false);
		}
		AppUtil.showBlackBackground(this);
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer instance created before this one is
		// destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
