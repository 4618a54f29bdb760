/*
 * Opens a report screen for a topic or comment. invoke packs a topic id, an optional live flag and
 * the caller's extras into the intent. onCreate copies them into public fields before adding a
 * ReportFragment to the container.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import viva.reader.R;
import viva.reader.fragment.ReportFragment;
import viva.reader.util.AppUtil;

public class ReportActivity extends BaseFragmentActivity
{
	public static final String TAG = "ReportActivity";
	public static final String REPORT_TOPIC_ID = "report_topic_id";
	public static final String REPORT_COMMENT_ID = "report_comment_id";
	public static final String REPORT_SECOND_COMMENT_ID = "report_second_comment_id";
	public static final String ISLIVE = "islive";
	/**
	 * Filled in onCreate; it stays false when the launcher did not set ISLIVE.
	 */
	public boolean isLive = false;
	public String topicId;
	public String commentId;
	public String secCommentId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_report);

		// Reset before reading, so a missing intent or extra leaves null rather than an earlier
		// value.
		topicId = null;
		commentId = null;
		secCommentId = null;

		if(getIntent() != null)
		{
			topicId = getIntent().getStringExtra(REPORT_TOPIC_ID);
			isLive = getIntent().getBooleanExtra(ISLIVE, false);
			Bundle extras = getIntent().getExtras();
			if(extras != null)
			{
				// Read from the whole extras bundle, so the caller supplies these keys inside the
				// extras passed to invoke.
				commentId = extras.getString(REPORT_COMMENT_ID);
				secCommentId = extras.getString(REPORT_SECOND_COMMENT_ID);
			}
		}


		ReportFragment reportFragement = new ReportFragment();
		AppUtil.addFrament(R.id.report_container_fl, getSupportFragmentManager(), reportFragement, false);
		AppUtil.showBlackBackground(this);
	}

	public static void invoke(Context context, Bundle extras, String topicId)
	{
		Intent invoker = new Intent(context, ReportActivity.class);
		invoker.putExtra(REPORT_TOPIC_ID,topicId);
		// putExtras runs after the topic id is set, so a REPORT_TOPIC_ID key inside extras
		// replaces the topicId argument.
		if(extras != null)
		{
			invoker.putExtras(extras);
		}
		context.startActivity(invoker);
	}
	/**
	 * Same as the three-argument form, plus the ISLIVE flag that onCreate reads into isLive.
	 */
	public static void invoke(Context context, Bundle extras, String topicId , boolean isLive)
	{
		Intent invoker = new Intent(context, ReportActivity.class);
		invoker.putExtra(REPORT_TOPIC_ID,topicId);
		invoker.putExtra(ISLIVE,isLive);
		if(extras != null)
		{
			invoker.putExtras(extras);
		}
		context.startActivity(invoker);
	}
}
