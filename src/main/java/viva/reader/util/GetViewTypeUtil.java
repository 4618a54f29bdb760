/*
 * Builds Android list rows for a topic feed by choosing a layout from a numeric view type and the
 * class of the entry, which is a TopicBlock, a TopicItem or a String array. getView sends each
 * entry to a bind helper. The helper inflates a layout when no recycled view is given, then passes
 * the entry to the view through TopicFragmentData.getData. After binding, updateCornerIcons sets
 * the corner badge, the pinned icon, the view count and the more button. The binds share one
 * Bundle, the topic id, the sub id parsed from it and two remembered scroll offsets.
 * shareTopicItem builds a ShareModel link for an item and opens the share menu.
 */
package viva.reader.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.TabHome;
import viva.reader.adapter.MagListItemAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.bean.message.TimeLineViewController;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.Login;
import viva.reader.meta.ShareModel;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.widget.Template152View;
import viva.reader.widget.Template217View;
import viva.reader.widget.topic.TopicFragmentContentLineLayout;

public class GetViewTypeUtil {
	String topicInfoId;
	Resources resources;
	LayoutInflater layoutInflater;
	Context context;
	/**
	 * Parsed from topicInfoId through DataTools.getSubId and left at 0 when parsing throws. A
	 * value of 143 switches updateCornerIcons into the mine-list mode.
	 */
	private int subId;
	/**
	 * Created once per instance and handed to many getData calls, so anything a view stores in it
	 * is visible to views bound later by the same instance.
	 */
	private Bundle extras = new Bundle();
	/**
	 * Set only by the five-argument constructor and null for every other constructor.
	 */
	DeleteMineData deleteMineData = null;
	/**
	 * Null until setTimeLineViewController is called. Templates 213 and 214 receive whatever value
	 * it holds when they are bound.
	 */
	private TimeLineViewController timeLineViewController;

	/**
	 * The try block exists because Integer.parseInt throws on a null or non-numeric sub id, and
	 * any such exception is swallowed, leaving subId at 0.
	 */
	public GetViewTypeUtil(Context _context, String _topicInfoId) {
		context = _context;
		topicInfoId = _topicInfoId;
		layoutInflater = LayoutInflater.from(context);
		resources = context.getResources();
		try {
			subId = Integer.parseInt(DataTools.getSubId(_topicInfoId));
		} catch (Exception e) {
		}
	}

	/**
	 * firstScrollPosition is read by the template 216 row and secondScrollPosition by the template
	 * 217 row. Each row scrolls back to its own offset when it is rebound.
	 */
	int firstScrollPosition;
	int secondScrollPosition;

	/**
	 * Zeroes both offsets, so the next bind of each magazine row scrolls its list back to the
	 * first item.
	 */
	public void resetTimeLinePosition() {
		firstScrollPosition = 0;
		secondScrollPosition = 0;
	}

	/**
	 * Differs from the four-argument constructor only in keeping the DeleteMineData callback.
	 */
	public GetViewTypeUtil(Context _context, List<TopicBlock> topicBlocks,
			String topicInfoId, boolean isMine, DeleteMineData deleteMineData) {
		context = _context;
		this.topicInfoId = topicInfoId;
		this.deleteMineData = deleteMineData;
		layoutInflater = LayoutInflater.from(context);
		resources = context.getResources();
		try {
			subId = Integer.parseInt(DataTools.getSubId(topicInfoId));
		} catch (Exception e) {
		}
	}

	public GetViewTypeUtil(Context _context, List<TopicBlock> topicBlocks,
			String topicInfoId, boolean isMine) {
		context = _context;
		this.topicInfoId = topicInfoId;
		layoutInflater = LayoutInflater.from(context);
		resources = context.getResources();
		try {
			subId = Integer.parseInt(DataTools.getSubId(topicInfoId));
		} catch (Exception e) {
		}
	}

	/**
	 * Leaves context, inflater and resources null, so getView cannot inflate layouts through an
	 * instance made this way.
	 */
	public GetViewTypeUtil() {
	}

	/**
	 * topicInfoId stays null and subId stays 0, so corner icons are never drawn in mine mode.
	 */
	public GetViewTypeUtil(Context _context) {
		context = _context;
		layoutInflater = LayoutInflater.from(context);
		resources = context.getResources();
	}
	
    /**
     * Callback that receives a TopicItem; the five-argument constructor stores it.
     */
    public interface DeleteMineData{
    	void deleteData(TopicItem topicItem);
    }

	public View getView(View cv, final Object object, int viewType,
			final int position, Context context) {
		// A recycled view with no id is dropped so that a real layout is inflated instead. The
		// plain fallback View made at the end has no id, so it is never reused as a template.
		if (cv != null) {
			if (cv.getId() == View.NO_ID) {
				cv = null;
			}
		}
		
		View v = cv;
		// Block entries use block-level templates, and any view type that is not listed leaves v
		// as the recycled view.
		if (object instanceof TopicBlock) {
			TopicBlock tb = (TopicBlock) object;

			if (viewType == 101 || viewType == 201) {
				v = bindTipGallery(position, cv, tb);
			} else if (viewType == 151) {
				v = bindFragmentMediaDiscover(position, cv, tb);
			} else if (viewType == 20005) {
				v = bindTemplate20005(tb, cv, position);
			} else if (viewType == 20003) {
				v = bindTemplate20003(position, cv, tb);
			} else if (viewType == 20000) {
				v = bindTemplate20000(position, cv, tb);
			} else if (viewType == 208) {
				v = bindTemplate208(position, cv, (TopicBlock) object);
			} else if (viewType == 216) {
				v = bindMagazineRow((TopicBlock) object, cv, position);
			}else if (viewType == 217) {
				 v = bindMagazineRowAlt((TopicBlock)object, cv,position);
			}

			// For blocks, the badges are driven by the first item. A null or empty item list skips
			// the badge update.
			List<TopicItem> topicItems = tb.getTopicItems();
			if (topicItems != null && topicItems.size() > 0) {
				updateCornerIcons(v, topicItems.get(0), position);
			}

		} else if (object instanceof TopicItem) {
			final TopicItem ti = (TopicItem) object;
			if (viewType == 102
					|| viewType == 221) {
				// Under types 102 and 221, an item with stypeid 6 gets the jingcai layout instead
				// of template102.
				if(ti.getStypeid() == 6){
					v = bindJingcaiTemplate(position, cv, ti, R.layout.template_jingcai);
				}else{
					v = bindTemplate102(position, cv, ti, R.layout.template102);
				}
			} else if (viewType == 103
					|| viewType == 204) {
				v = bindTemplateNoClick(position, cv, ti, R.layout.template103);
			} else if (viewType == 104
					|| viewType == 205) {
				v = bindTemplate104(position, cv, ti);
			} else if (viewType == 106
					|| viewType == 212) {
				v = bindTemplate106(position, cv, ti);
			} else if (viewType == 115
					|| viewType == 211) {
				v = bindTemplate115(position, cv, ti);
			} else if (viewType == 116
					|| viewType == 160) {
				v = bindTemplate116(position, cv, ti);
			} else if (viewType == 119) {
				v = bindTemplate119(position, cv, ti);
			} else if (viewType == 120
					|| viewType == 202) {
				v = bindTemplate120(position, cv, ti);
			} else if (viewType == 121
					|| viewType == 20001) {
				v = bindTemplate121(position, cv, ti);
			} else if (viewType == 122) {
				v = bindTemplate122(position, cv, ti);
			} else if (viewType == 136
					|| viewType == 141
					|| viewType == 203) {// 暂时这么统一
				v = bindZixunThreeTemplate(position, cv, ti);
			} else if (viewType == 143
					|| viewType == 144
					|| viewType == 145
					|| viewType == 146) {
				// Passes 1 as the type argument for all four line-layout view types.
				v = bindContentLineLayout(cv, ti, 1, position);

			} else if (viewType == 147) {
				v = bindItemTemplate(position, cv, ti, R.layout.template147);

			} else if (viewType == 148
					|| viewType == 153) {
				v = bindTemplate148(position, cv, ti);
			} else if (viewType == 149) {
				v = bindTemplate149(position, cv, ti);
			} else if (viewType == 154
					|| viewType == 219 || viewType == 218) {
				v = bindTemplate154(cv, ti, position);
			} else if (viewType == 152 || viewType == 220) {
				v = bindTemplate152(cv, ti, position);
			} else if (viewType == 20002) {
				v = bindTemplate20002(position, cv, ti);
			} else if (viewType == 10001) {
				v = bindTemplate10001(cv, ti);
			} else if (viewType == 10002) {
				v = bindTemplate10002(cv, ti);
			} else if (viewType == 10003) {
				v = bindTemplate10003(cv, ti);
			} else if (viewType == 206
					|| viewType == 207) {
				v = bindTemplate206(position, cv, ti);
			} else if (viewType == 209) {
				v = bindTemplate209(position, cv, ti);
			} else if (viewType == 210) {
				v = bindTemplate210(position, cv, ti);
			}  else if (viewType == 213) {
				v = bindTemplate213(position, cv, ti);
			} else if (viewType == 214) {
				v = bindTemplate214(position, cv, ti);
			} else if (viewType == 222) {
				v = bindJingcaiOverTemplate(position, cv, ti, R.layout.template_jingcai_over);
			}
			
			// Runs even when no view type matched, with v being the recycled view or null.
			// updateCornerIcons does nothing for a null view.
			updateCornerIcons(v, ti, position);

		} else if (object instanceof String[]) {
			// String arrays always use template 107, whatever the view type.
			v = bindTemplate107(position, cv, (String[]) object);
		}
		// Gives the adapter a non-null view for unknown types or for null results.
		if (v == null) {
			v = new View(context);
		}
		return v;
	}

	/**
	 * A new scroll listener holding this instance is set on every bind, and the list is scrolled
	 * to firstScrollPosition. A recycled row therefore shows the remembered offset rather than the
	 * one it had for its previous data.
	 */
	private View bindMagazineRow(TopicBlock topicItem, View v, int position) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.magazine_row_item, null);
		}

		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}

		if (v instanceof Template217View) {
			RecyclerView recyclerView = ((Template217View) v).getRecyclerView();
			if (recyclerView != null) {
				recyclerView.setOnScrollListener(new ScrollPositionTracker(this));
				recyclerView.getLayoutManager().scrollToPosition(firstScrollPosition);
			}
			MagListItemAdapter adapter = ((Template217View) v)
					.getmMagListItemAdapter();
			if (adapter != null) {
				// Refreshes the inner list after getData may have changed the adapter's data.
				adapter.notifyDataSetChanged();
			}
		}
		return v;
	}
	
	/**
	 * Same flow as bindMagazineRow, but with FirstVisibleItemTracker and secondScrollPosition. The
	 * two template 216 and 217 rows therefore keep separate offsets.
	 */
	private View bindMagazineRowAlt(TopicBlock topicItem, View v, int position) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.magazine_row_item, null);
		}

		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}

		if (v instanceof Template217View) {
			RecyclerView recyclerView = ((Template217View) v).getRecyclerView();
			if (recyclerView != null) {
				recyclerView.setOnScrollListener(new FirstVisibleItemTracker(this));
				recyclerView.getLayoutManager().scrollToPosition(secondScrollPosition);
			}
			
			MagListItemAdapter adapter = ((Template217View) v)
					.getmMagListItemAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		return v;
	}

	private View bindTemplate149(int position, View v, TopicItem object) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template149, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(object, extras, null, topicInfoId);
		}
		return v;
	}

	public void setTimeLineViewController(
			TimeLineViewController timeLineViewController) {
		this.timeLineViewController = timeLineViewController;
	}

	private View bindTemplate148(int position, View v, TopicItem object) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template148, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(object, extras, null, topicInfoId);
		}
		return v;
	}

	/**
	 * Unlike most helpers, this one passes the inflater to getData along with the extras and the
	 * topic id.
	 */
	private View bindItemTemplate(int position, View v, TopicItem object,
			int layoutResId) {
		if (v == null) {
			v = layoutInflater.inflate(layoutResId, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(object, extras, layoutInflater,
					topicInfoId);
		}
		return v;
	}

	/**
	 * The block must hold at least one item, because get(0) throws on an empty list. The first
	 * item is changed in place: it takes the block id and update count, and it gets the current
	 * time when its time is 0.
	 */
	private View bindFragmentMediaDiscover(int position, View v, TopicBlock tb) {
		if (v == null) {
			v = layoutInflater
					.inflate(R.layout.fragment_media_discover_item, null,
							false);
		}

		TopicItem object = tb.getTopicItems().get(0);
		object.setId(tb.getId());
		object.setCount(tb.getUpdateCount());
		// A time of 0 is treated as unset. For example, an item with time 0 bound at 1000 ms epoch
		// time ends up with time 1000.
		if (object.getTime() == 0) {
			object.setTime(System.currentTimeMillis());
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(object, -1, position);
		}
		return v;
	}

	/**
	 * Returns a PopupMenuClickListener built from this instance, the corner value and the item.
	 */
	private View.OnClickListener createMoreClickListener(
			final TopicItem topicItem, final int coner, final String subType) {
		return new PopupMenuClickListener(this, coner, topicItem);
	}

	/**
	 * 分享
	 * 
	 * @param topicItem
	 */
	final void shareTopicItem(TopicItem topicItem) {
		// Hides the tab bar before the share menu is built. The early return for action 112
		// without a file url shows it again.
		TabHome.hide();

		int stype = topicItem.getStypeid();
		ShareModel shareModel = new ShareModel(1);
		// getUrl is trimmed here and in the 112 link, so the item must have a non-null url.
		shareModel.setId(topicItem.getUrl().trim());
		shareModel.setType(String.valueOf(stype));
		shareModel.title = topicItem.getTitle() == null ? "" : topicItem
				.getTitle();
		shareModel.imageUrl = topicItem.getImg();
		// The literal text "null" counts as missing, the same as an empty description, and then
		// the configured default share content is used.
		if (!TextUtils.isEmpty(topicItem.getDesc())
				&& !"null".equals(topicItem.getDesc())) {
			shareModel.content = topicItem.getDesc();
		} else {
			shareModel.content = VivaApplication.config.adShareDefaultContent;
		}
		int action = topicItem.getAction();
		// For action 112 the file url gets a full query. A file url F becomes
		// F?uid=…&topicid=…&action=112&type=1&installversion=…&fstyle=…&mstyle=changeWhite&background=…&share=true,
		// and the image path is cleared.
		if (action == 112) {
			if (TextUtils.isEmpty(topicItem.getFileurl())) {
				TabHome.show();
				return;
			}
			StringBuilder sb = new StringBuilder(topicItem.getFileurl());
			sb.append("?uid=").append(Login.getLoginId(context));
			sb.append("&topicid=").append(topicItem.getUrl().trim());
			sb.append("&action=").append(112);
			sb.append("&type=").append(1);
			sb.append("&installversion=").append(VivaApplication.sVersion);
			sb.append("&fstyle=").append(
					VivaApplication.config.getDefaultFontSize(context));
			sb.append("&mstyle=")
					.append("changeWhite");
			sb.append("&background=").append(
					CommonUtils.getArticleThemeBackGroundColor(context));
			shareModel.link = sb.append(SHARE_TAG).toString();
			shareModel.picPath = "";
		} else if (action == 6) {
			shareModel.setType("6");
			if (shareModel.title.equals("")) {
				shareModel.title = "请戳这个链接--来自畅读";
			}
			shareModel.link = topicItem.getFileurl() + "?uid="
					+ Login.getLoginId(context) + "&id=" + topicItem.getUrl()
					+ "&action=104&type=6" + "&platform=android"
					+ "&installversion=" + VivaApplication.sVersion + SHARE_TAG;
		} else {
			// The file url may already carry a query part (see ShareUtil).
			shareModel.link = topicItem.getFileurl()
					+ (topicItem.getFileurl() != null && topicItem.getFileurl().contains("?") ? "&" : "?")
					+ "installversion=" + VivaApplication.sVersion + "&type="
					+ stype + "&action=101"
					+ SHARE_TAG;
			shareModel.picPath = "";
		}

		// The menu is shown only from an InterestPageFragmentActivity, through its support
		// fragment manager. For any other context the model is built but no menu appears.
		if (context != null && context instanceof InterestPageFragmentActivity) {
			ShareMenuFragment.newInstance(shareModel, ArticleActivity.TAG,
					false, String.valueOf(subId), topicItem.getUrl()).show(
					((InterestPageFragmentActivity) context)
							.getSupportFragmentManager());
		}
	}

	/**
	 * Appended last to every share link built above.
	 */
	private static final String SHARE_TAG = "&share=true";

	/**
	 * Works in one of two modes, and the lookup ids differ by mode. In mine mode (subId 143) it
	 * sets the pinned icon, the view-count pair and the more button, then applies the badge
	 * section. In any other mode it only looks up the badge icon, hides it and then applies the
	 * badge section.
	 */
	private void updateCornerIcons(View convertView, final TopicItem topicItem,
			int position) {
		boolean isMine = subId == 143;
		if (convertView != null) {
			ImageView template_jiaobiao_icon = null;
			if (isMine) {
				final int coner = topicItem.getConer();
				// 显示置顶职位
				template_jiaobiao_icon = (ImageView) convertView
						.findViewById(R.id.template_mine_icon);
				if (template_jiaobiao_icon != null) {
					// Corner value 102 marks a pinned item and shows the top icon; any other value
					// hides it.
					if (coner == 102) {
						template_jiaobiao_icon
								.setImageResource(R.drawable.mine_feed_top);
						template_jiaobiao_icon.setVisibility(View.VISIBLE);
					} else {
						template_jiaobiao_icon.setVisibility(View.GONE);
					}
				}
				// 浏览数字的显示与隐藏
				final TextView hotCount = (TextView) convertView
						.findViewById(R.id.template_hot_count_textView);
				final ImageView hotCountString = (ImageView) convertView
						.findViewById(R.id.template_hot_count_textViewString);
				if (hotCountString != null && hotCount != null) {
					// 置顶且action为104或6时隐藏浏览数字和文字
					if (coner == 102
							&& (topicItem.getAction() == 104 || topicItem
									.getAction() == 6)) {
						hotCount.setVisibility(View.GONE);
						hotCountString.setVisibility(View.GONE);
					} else {
						hotCount.setVisibility(View.VISIBLE);
						hotCountString.setVisibility(View.VISIBLE);
					}
				}
				// 显示更多
				final ImageView moreIcon = (ImageView) convertView
						.findViewById(R.id.template_jiaobiao_more);
				if (moreIcon != null) {
					// Pinned items with stypeid 4 or 18 in templates 154, 152 or 220 get no more
					// button. The return also skips the badge section below.
					if ((topicItem.getStypeid() == 4||topicItem.getStypeid()==18)
							&& (coner == 102)
							&& (topicItem.getTemplate() == 154
									|| topicItem.getTemplate() == 152||topicItem.getTemplate()==220)) {
						moreIcon.setVisibility(View.GONE);
						return;
					} else {
						moreIcon
								.setImageResource(R.drawable.mine_feed_more);
						if (moreIcon != null) {
							// The listener is replaced on every bind, so a recycled view acts on
							// its current item.
							moreIcon.setOnClickListener(createMoreClickListener(topicItem, coner, "" + topicItem.getStypeid()));
						}
						moreIcon.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Outside mine mode, items with stypeid 4 or 18 use the template_jiaobiao_icon id
				// when a controller with a non-zero getFromWhere is set, and the template154
				// corner id otherwise.
				if(topicItem.getStypeid()==4||topicItem.getStypeid()==18){
					if(timeLineViewController!=null&&timeLineViewController.getFromWhere()!=0){
						template_jiaobiao_icon = (ImageView) convertView.findViewById(R.id.template_jiaobiao_icon);
					}else{
						template_jiaobiao_icon = (ImageView) convertView.findViewById(R.id.template154_corner_icon);
					}
				}else{
					template_jiaobiao_icon = (ImageView) convertView
							.findViewById(R.id.template_jiaobiao_icon);
				}
			}

			if (template_jiaobiao_icon != null) {
				if (topicItem != null) {
					// Outside mine mode the badge starts hidden on each bind, so a recycled view
					// never keeps the previous item's badge. It stays hidden for unmatched corner
					// values; for example, coner 7 shows nothing.
					if (!isMine) {
						template_jiaobiao_icon.setVisibility(View.GONE);
					}
					// A position of -10086 skips badge selection, so in non-mine mode the badge
					// stays hidden.
					if (position != -10086) {
						// Holds the corner value, not the stype id. For example, coner 5 shows the
						// zhuanti marker, and 4 or 18 show the video marker.
						int stype = topicItem.getConer();

						if (stype == 2) {
							if (template_jiaobiao_icon != null) {
								template_jiaobiao_icon
										.setVisibility(View.VISIBLE);
								template_jiaobiao_icon
										.setImageResource(R.drawable.feed_magazine_anglemarker);
							}
						} else if (stype == 5) {
							if (template_jiaobiao_icon != null) {
								template_jiaobiao_icon
										.setVisibility(View.VISIBLE);
								template_jiaobiao_icon
										.setImageResource(R.drawable.feed_zhuanti_anglemarker);
							}
						} else if (stype == 18 || stype == 4) {
							if (template_jiaobiao_icon != null) {
								template_jiaobiao_icon
										.setVisibility(View.VISIBLE);
								template_jiaobiao_icon
										.setImageResource(R.drawable.feed_video_anglemarker);
							}
						} else if (stype == 15) {
							if (template_jiaobiao_icon != null) {
								template_jiaobiao_icon
										.setVisibility(View.VISIBLE);
								template_jiaobiao_icon
										.setImageResource(R.drawable.feed_comic_anglemarker);
							}
						} else if (stype == 3) {
							if (template_jiaobiao_icon != null) {
								template_jiaobiao_icon
										.setVisibility(View.VISIBLE);
								template_jiaobiao_icon
										.setImageResource(R.drawable.feed_picture_anglemarker);
							}
						} else if (stype == 101) {
							if (template_jiaobiao_icon != null) {
								template_jiaobiao_icon
										.setVisibility(View.VISIBLE);
								template_jiaobiao_icon
										.setImageResource(R.drawable.feed_recommend_anglemarker);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Passes the first array element as the fourth getData argument, with no entry object, so the
	 * array needs at least one element.
	 */
	private View bindTemplate107(int position, View v, String[] item) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template107, null);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(null, null, null, item[0]);
		}
		return v;
	}

	/**
	 * The view's tag holds the block id as a string. Data is re-bound only when a recycled gallery
	 * belongs to a different block, so scrolling back to the same block does not reset it. The id
	 * comparison does not fire a second bind for a newly inflated view, because the tag was just
	 * set. Every call also sets the global isTrade flag to false.
	 */
	private View bindTipGallery(int position, View v, TopicBlock topicBlock) {

		if (v == null) {
			VivaLog.d("TopicInfoListAdapter", "TipGallery is created !!!");
			v = layoutInflater.inflate(R.layout.template101, null);
			v.setTag(String.valueOf(topicBlock.getId()));
			((TopicFragmentData) v).getData(topicBlock, extras,
					layoutInflater, topicInfoId);
		}
		if (!String.valueOf(topicBlock.getId()).equals(v.getTag())) {
			v.setTag(String.valueOf(topicBlock.getId()));
			((TopicFragmentData) v).getData(topicBlock, extras,
					layoutInflater, topicInfoId);
		}
		VivaApplication.config.isTrade = false;
		return v;
	}

	private View bindTemplate102(int position, View v, TopicItem topicItem,
			int layoutResId) {
		if (v == null) {
			v = layoutInflater.inflate(layoutResId, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}
		return v;
	}
	
	/**
	 * Same binding as bindTemplate102; only the layout passed in by getView differs.
	 */
	private View bindJingcaiTemplate(int position, View v, TopicItem topicItem,int layoutResId) {
		if (v == null) {
			v = layoutInflater.inflate(layoutResId, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}
		return v;
	}

	private View bindJingcaiOverTemplate(int position, View v, TopicItem topicItem,
			int layoutResId) {
		if (v == null) {
			v = layoutInflater.inflate(layoutResId, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}
		return v;
	}
	
	private View bindTemplate104(int position, View v, TopicItem topicItem) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template104, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}
		return v;
	}

	private View bindTemplate20000(int position, View v, TopicBlock topicBlock) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template20000, null, false);
		}
		return v;
	}

	/**
	 * Passes only the item to getData, with null extras, inflater and topic id; bindTemplate106
	 * does the same.
	 */
	private View bindTemplateNoClick(int position, View v, TopicItem topicItem,
			int layoutResId) {
		if (v == null) {
			v = layoutInflater.inflate(layoutResId, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, null, null, null);
		}
		return v;
	}

	private View bindTemplate106(int position, View v, TopicItem topicItem) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template106, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, null, null, null);
		}
		return v;
	}

	private View bindTemplate115(int position, View v, TopicItem topicItem) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template115, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}
		return v;
	}

	/**
	 * Passes the shared extras but a null topic id, unlike the neighbouring helpers.
	 */
	private View bindTemplate116(int position, View v, TopicItem topicItem) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template116, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null, null);
		}
		return v;
	}

	private View bindZixunThreeTemplate(int position, View v,
			TopicItem topicItem) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template_zixunthree, null,
					false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}
		return v;
	}

	/**
	 * The view gets two getData calls: first the item's content model with the type and position,
	 * then only the topic id. The more button is then always shown, with the sub type taken from
	 * the topic id.
	 */
	private View bindContentLineLayout(View v, final TopicItem ti, int type,
			int position) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.fragment_contentlinelayout, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(ti.getContentModel(), type,
					position);
			((TopicFragmentData) v).getData(null, null, null, topicInfoId);

			ImageView more_feed_img = ((TopicFragmentContentLineLayout) v)
					.getMine_feed_more_img();
			if (more_feed_img != null) {
				String subType = DataTools.getSubType(topicInfoId);// 获取subtype
				more_feed_img.setVisibility(View.VISIBLE);
				more_feed_img.setOnClickListener(createMoreClickListener(ti,
						ti.getConer(), subType));
			}
		}
		return v;
	}

	private View bindTemplate154(View v, final TopicItem ti, int position) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template154, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(ti, extras, null, topicInfoId);
		}
		return v;
	}

	/**
	 * Binds by position with -1 as the second argument and sets the topic id through the view's
	 * setter. The background turns white when the sub type derived from the topic id equals "4".
	 * Exceptions thrown while reading the sub type or parsing the colour are printed and the view
	 * is still returned.
	 */
	private View bindTemplate152(View v, TopicItem ti, int position) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template152, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(ti, -1, position);
		}
		((Template152View) v).setmTopicInfoId(topicInfoId);
		try {
			String subType = DataTools.getSubType(topicInfoId);
			if (!StringUtil.isEmpty(subType)
					&& subType.equals(String
							.valueOf(4))) {
				v.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	private View bindTemplate10002(View v, TopicItem ti) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template10002, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(ti, extras, null, topicInfoId);
		}
		return v;
	}

	private View bindTemplate10003(View v, TopicItem ti) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template10003, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(ti, extras, null, topicInfoId);
		}
		return v;
	}

	private View bindTemplate10001(View v, TopicItem ti) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template10001, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(ti, extras, null, topicInfoId);
		}
		return v;
	}

	private View bindTemplate119(int position, View v, TopicItem topicItem) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template119, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}
		return v;
	}

	private View bindTemplate120(int position, View v, TopicItem topicItem) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template120, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}
		return v;
	}

	private View bindTemplate121(int position, View v, TopicItem topicItem) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template121, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}
		return v;
	}

	private View bindTemplate122(int position, View v, TopicItem topicItem) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template122, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}
		return v;
	}

	private View bindTemplate20002(int position, View v, TopicItem topicIteme) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template20002, null, false);
		}
		return v;
	}

	/**
	 * Writes the topic id into the block's link url before binding, so the block object itself is
	 * changed.
	 */
	private View bindTemplate20005(TopicBlock topicBlock, View convertView,
			int position) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.template20005, null,
					false);
		}
		topicBlock.setLinkUrl(topicInfoId);
		if (convertView instanceof TopicFragmentData) {
			((TopicFragmentData) convertView).getData(topicBlock, -1, position);
		}
		return convertView;
	}

	private View bindTemplate20003(int position, View v, TopicBlock topicBlock) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template20003, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v)
					.getData(topicBlock, extras, null, topicInfoId);
		}
		return v;
	}

	private View bindTemplate206(int position, View v, TopicItem topicItem) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template206, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);
		}
		return v;
	}

	/**
	 * After the usual bind, a second getData call passes null, 0 and the position.
	 */
	private View bindTemplate208(int position, View v, TopicBlock topicBlock) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template208, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicBlock, extras, null,
					topicInfoId);
			((TopicFragmentData) v).getData(null, 0,
					position);
		}
		return v;
	}

	private View bindTemplate209(int position, View v, TopicItem topicItem) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template209, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);

		}
		return v;
	}

	private View bindTemplate210(int position, View v, TopicItem topicItem) {
		if (v == null) {
			v = layoutInflater.inflate(R.layout.template210, null, false);
		}
		if (v instanceof TopicFragmentData) {
			((TopicFragmentData) v).getData(topicItem, extras, null,
					topicInfoId);

		}
		return v;
	}

	/**
	 * The timeline controller, which may be null, is passed first with -1 and the position, and
	 * the item is bound after it.
	 */
	private View bindTemplate213(int position, View convertView,
			TopicItem topicItem) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.template213, null,
					false);
		}

		if (convertView instanceof TopicFragmentData) {
			((TopicFragmentData) convertView).getData(timeLineViewController,
					-1, position);
			((TopicFragmentData) convertView).getData(topicItem, extras, null,
					topicInfoId);
		}
		return convertView;
	}

	/**
	 * Same order as template 213, but the position goes in the second argument and 0 in the third.
	 */
	private View bindTemplate214(int position, View convertView,
			TopicItem topicItem) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.template214, null,
					false);
		}

		if (convertView instanceof TopicFragmentData) {
			((TopicFragmentData) convertView).getData(timeLineViewController,
					position, 0);
			((TopicFragmentData) convertView).getData(topicItem, extras, null,
					topicInfoId);
		}
		return convertView;
	}

}
