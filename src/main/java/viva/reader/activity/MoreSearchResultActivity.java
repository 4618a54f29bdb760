package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.AppUtil;
import viva.reader.util.GetViewTypeUtil;

/**
 * Shows every result of one group from the shared config lists. Group 2 is topics, 3 is channels,
 * 4 is topic-list entries drawn by GetViewTypeUtil.
 */
public class MoreSearchResultActivity extends BaseFragmentActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {
	private TextView backView;
	private ListView listView;
	private int groupType;
	ResultAdapter resultAdapter;
	private float density;
	private GetViewTypeUtil viewTypeUtil;

	String title = "";
	String keyWord = "";

	public static void invoke(Context from, int groupType, String keyWord) {
		Intent intent = new Intent(from, MoreSearchResultActivity.class);
		intent.putExtra("groupType", groupType);
		intent.putExtra("keyWord", keyWord);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_searchresult);
		// The order matters. readIntentExtras reads the extras and sets title, then
		// initViews builds the views and shows that title. Swapped, the title would be
		// empty.
		initViewTypeAndDensity();
		readIntentExtras();
		initViews();
		AppUtil.showBlackBackground(this);
	}

	private void initViewTypeAndDensity() {
		viewTypeUtil = new GetViewTypeUtil(MoreSearchResultActivity.this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
	}

	@Override
	protected void onResume() {
		// Redraws from the shared lists, which can change while this screen is in the background.
		super.onResume();
		if (resultAdapter != null)
			resultAdapter.notifyDataSetChanged();
	}

	private void readIntentExtras() {
		Intent i = getIntent();
		// A missing groupType gives -1, so getCount returns 0 and the list is empty.
		groupType = i.getIntExtra("groupType", -1);
		keyWord = i.getStringExtra("keyWord");
		switch (groupType) {
		case 2:
			title = "相关话题";
			break;
		case 3:
			title = "相关频道";
			break;
		case 4:
			title = "相关直播";
			break;
		default:
			break;
		}
	}

	private void initViews() {
		backView = (TextView) findViewById(R.id.back);
		backView.setOnClickListener(this);

		((TextView) findViewById(R.id.activity_moresearch_title))
				.setText(title);

		listView = (ListView) findViewById(R.id.search_more_result_listview);
		listView.setOnScrollListener(this);
		resultAdapter = new ResultAdapter();
		listView.setAdapter(resultAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Colors every non-overlapping, case-sensitive occurrence red. With text "abcab" and target
	 * "ab", the spans are [0,2) and [3,5).
	 */
	private SpannableString highlightKeyword(String text, String target) {
		SpannableString spannableString = new SpannableString(text);
		// the keyword is matched literally, not as a regular expression
		Pattern p = Pattern.compile(Pattern.quote(target));
		Matcher m = p.matcher(spannableString);
		while (m.find()) {
			int start = m.start(); // 起始位置
			int end = m.end(); // 结束位置
			spannableString.setSpan(new ForegroundColorSpan(Color.RED), start,
					end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	class ResultAdapter extends BaseAdapter {

		private ResultAdapter() {
		}

		@Override
		public int getCount() {
			// Groups 2 and 4 both read mTopicSearchResultList; group 3 reads mSearchResultList.
			if (groupType == 2) {
				return VivaApplication.config.mTopicSearchResultList.size();
			} else if (groupType == 3) {
				return VivaApplication.config.mSearchResultList.size();
			} else if (groupType == 4) {
				return VivaApplication.config.mTopicSearchResultList.size();
			} else {
				return 0;
			}
		}

		/**
		 * Returns 0, 2, 3, 5 or 6. Each must stay below getViewTypeCount(), or list recycling
		 * fails.
		 */
		@Override
		public int getItemViewType(int position) {
			if (groupType == 2)
				return 2;
			else if (groupType == 3) {
				return 3;
			} else if (groupType == 4) {
				if (VivaApplication.config.mTopicSearchResultList.get(position)
						.getTemplate() == 154) {
					return 5;
				} else
					return 6;
			} else
				return 0;
		}

		@Override
		public int getViewTypeCount() {
			// Leaves room above the largest type returned (6).
			return 10;
		}

		@Override
		public Object getItem(int position) {
			if (groupType == 2) {
				return VivaApplication.config.mTopicSearchResultList
						.get(position);
			} else if (groupType == 3) {
				return VivaApplication.config.mSearchResultList.get(position);
			} else if (groupType == 4) {
				return VivaApplication.config.mTopicSearchResultList
						.get(position);
			} else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			int type = getItemViewType(position);
			if (groupType == 2) {
				final TopicItem topicItem = VivaApplication.config.mTopicSearchResultList
						.get(position);
				if (convertView == null) {
					convertView = LayoutInflater.from(
							MoreSearchResultActivity.this).inflate(
							R.layout.fragment_contentlinelayout, null, false);
					convertView
							.findViewById(R.id.topic_fragment_contentlinelayout)
							.setBackgroundResource(R.drawable.day_me_list_item_bg);
				}
				((TopicFragmentData) convertView).getData(
						topicItem.getContentModel(), 1, position);

			} else if (groupType == 4) {
				final TopicItem topicItem = VivaApplication.config.mTopicSearchResultList
						.get(position);
				switch (type) {
				case 5:
				case 6:
					// The empty placeholder View only appears if viewTypeUtil is unset. It is set
					// in onCreate before the adapter exists.
					if (viewTypeUtil == null)
						convertView = new View(MoreSearchResultActivity.this);
					else {
						convertView = viewTypeUtil
								.getView(convertView, topicItem,
										topicItem.getTemplate(), position,
										MoreSearchResultActivity.this);
						convertView
								.setOnClickListener(createTopicListener(
										topicItem,
										position));
					}
					break;
				default:
					// For group 4, getItemViewType returns only 5 or 6.
					convertView = new View(MoreSearchResultActivity.this);
					break;
				}
			} else {
				ResultViewHolder holder;
				// A recycled view is reused only when it is the template_01 root. Anything else is
				// replaced with a fresh inflate.
				if (convertView == null
						|| convertView.getId() != (R.id.search_result_template_01)) {
					holder = new ResultViewHolder();
					convertView = LayoutInflater.from(
							MoreSearchResultActivity.this).inflate(
							R.layout.fragment_search_result_template_01, null);
					holder.titleView = (TextView) convertView
							.findViewById(R.id.search_result_template_01_title);
					holder.countView = (TextView) convertView
							.findViewById(R.id.search_result_template_01_count);
					holder.isAddView = (TextView) convertView
							.findViewById(R.id.search_result_template_01_isadd);
					holder.lineView = (ImageView) convertView
							.findViewById(R.id.line);
					holder.typeView = (TextView) convertView
							.findViewById(R.id.search_result_template_01_type);
					convertView.setTag(holder);

				} else {
					holder = (ResultViewHolder) convertView.getTag();
				}
				String content = VivaApplication.config.mSearchResultList.get(
						position).getName();
				// A null name skips all binding for that row.
				if (content != null) {
					holder.titleView.setText(highlightKeyword(content,
							keyWord));
					final String contId = String
							.valueOf(VivaApplication.config.mSearchResultList
									.get(position).getId());
					holder.countView
							.setText(VivaApplication.config.mSearchResultList
									.get(position).getSubcount() + "人订阅");
					switch (VivaApplication.config.mSearchResultList.get(
							position).getType()) {
					case 1:
						holder.typeView.setText("(资讯)");
						break;
					case 2:
						holder.typeView.setText("(杂志)");
						break;
					case 10:
						holder.typeView.setText("(自媒体)");
						break;
					default:
						holder.typeView.setText("");
						break;
					}
					setButtonState(
							holder.isAddView,
							VivaApplication.config.mSearchResultList
									.get(position).isIssubscribed());
					holder.isAddView
							.setOnClickListener(createSubscribeToggle(
									VivaApplication.config.mSearchResultList
											.get(position), holder.isAddView,
									position));
					// The divider is hidden under the last row only.
					if (position == VivaApplication.config.mSearchResultList
							.size() - 1) {
						holder.lineView.setVisibility(View.GONE);
					} else {
						holder.lineView.setVisibility(View.VISIBLE);
					}
					// Position is passed as -1; contId is the item's id as a string.
					convertView.setOnClickListener(createSubscribeListener(3,
							contId, -1,
							VivaApplication.config.mSearchResultList
									.get(position)));
				}
			}
			return convertView;
		}
	}

	class ResultViewHolder {
		ImageView lineView;
		TextView titleView;
		TextView countView;
		TextView isAddView;
		TextView typeView;
	}

	private View.OnClickListener createSubscribeListener(int type,
			String contId, int position, Subscription subscription) {
		return new SearchResultItemClickListener(this, type, contId, position, subscription);
	}

	private View.OnClickListener createSubscribeToggle(Subscription subscription,
			TextView view, int position) {
		return new SubscribeClickListener(this, subscription, view);
	}

	void setButtonState(TextView view,boolean isSubscribed) {
		// Subscribed rows get grey "已订阅" text, others red "订阅".
		if (isSubscribed) {
			view.setText("已订阅");
			view.setTextColor(Color.parseColor("#cccccc"));
		} else {
			view.setText("订阅");
			view.setTextColor(Color.parseColor("#ff6c6c"));
		}
	}

	private View.OnClickListener createTopicListener(TopicItem topicItem, int pos) {
		return new TopicItemClickListener(this, topicItem, pos);
	}
}
