/*
 * Flattens TopicBlock lists into one row list, items, that mixes three kinds of entry: String[]
 * title rows holding a block's name and more-value, whole TopicBlock rows for block templates
 * drawn as one view, and single TopicItem rows for the other templates. resetData replaces the
 * rows and the two appendData methods add to them; each ends by dropping blocks that have no
 * items. getItemViewType turns template numbers into recycled view types through a
 * ViewTypeGenerator, and getView gets each view from GetViewTypeUtil and then sets click,
 * long-click, collect or pingback listeners according to the template. It keeps the last banner
 * gallery and ad feed view it bound, so callers can start or stop the banner timer and fetch the
 * ad.
 */
package viva.reader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.solnorix.view.AdFeedView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.GetViewTypeUtil;
import viva.reader.util.VivaLog;
import viva.reader.widget.Template10001View;
import viva.reader.widget.Template101View;
import viva.reader.widget.Template103View;
import viva.reader.widget.Template119View;
import viva.reader.widget.Template147View;
import viva.reader.widget.Template160View;
import viva.reader.widget.TipGallery;

public class TopicInfoListAdapter extends BaseAdapter {
	private static final String TAG = TopicInfoListAdapter.class.getName();
	private ViewTypeGenerator viewTypeGenerator;
	/**
	 * Captured once, when the adapter is built.
	 */
	String loginId = "" + Login.getLoginId(VivaApplication.getAppContext());
	/**
	 * Most recent banner gallery bound by getView for a 101 or 201 block; stopBanner, startBanner
	 * and cancelBannerTimer act on it.
	 */
	private Gallery gallery = null;
	/**
	 * Last ad view found in a 10001 row; destoryFeedView only drops this reference.
	 */
	private AdFeedView adFeedView = null;
	/**
	 * Title rows are added only when this is true; only the two haveTitles constructors set it.
	 */
	private boolean showTitle;
	Context context;
	/**
	 * Null after the width constructor until resetData or appendData creates it.
	 */
	ArrayList<Object> items;
	/**
	 * Set only by the four-argument constructor.
	 */
	OnCollectStateChangeLitener collectListener;
	private int width;
	public static final int GAOYUAN_WIDTH_VERSION_1 = 720;

	public interface OnCollectStateChangeLitener {
		public void onColectClick(TopicItem data,boolean isCheck);
	}

	public TopicInfoListAdapter(Context context, ArrayList<Object> data,String page) {
		idList = new ArrayList<Integer>();
		this.context = context;
		this.pageKey = page;
		viewTypeUtil = new GetViewTypeUtil(context,pageKey);
		// items has no initializer, so it is still null when this constructor body runs and the
		// first branch is taken. The passed objects are copied as they are, with no block
		// flattening.
		if (items == null) {
			items = new ArrayList<Object>();
			items.ensureCapacity(500);
			if (data != null) {
				items.addAll(data);
			}
		} else if (data != null) {
			items.addAll(data);
		}
	}

	private View.OnClickListener createClickListener(TopicItem data, int position) {
		// A new listener is built on each bind so that it carries that row's item and position.
		return new TopicInfoClickListener(this, data, position);
	}
	
	private View.OnLongClickListener createLongClickListener(TopicItem data, int position) {
		// The long-click listener receives only the adapter, not the item or position.
		return new TopicInfoLongClickListener(this);
	}

	private View.OnClickListener createCollectListener(TopicItem data, int position) {
		return new TopicInfoCollectClickListener(this,data);
	}

	private AdapterView.OnItemClickListener createItemClickListener(boolean flag) {
		// The flag is not passed to the listener.
		return new TopicInfoItemClickListener(this);
	}

	public TopicInfoListAdapter(Context context, List<TopicBlock> blocks, String page, OnCollectStateChangeLitener listener) {
		this.collectListener = listener;
		idList = new ArrayList<Integer>();
		this.context = context;
		this.pageKey = page;
		viewTypeUtil = new GetViewTypeUtil(context,pageKey);
		resetData(blocks);
	}
	public TopicInfoListAdapter(Context context, List<TopicBlock> blocks, String page) {
		idList = new ArrayList<Integer>();
		this.context = context;
		this.pageKey = page;
		viewTypeUtil = new GetViewTypeUtil(context,pageKey);
		resetData(blocks);
	}
	
	public TopicInfoListAdapter(Context context, List<TopicBlock> blocks, String page, boolean haveTitles) {
		idList = new ArrayList<Integer>();
		this.context = context;
		this.showTitle = haveTitles;
		this.pageKey = page;
		// Only this constructor hands GetViewTypeUtil the blocks and a delete callback tied to
		// this adapter.
		viewTypeUtil = new GetViewTypeUtil(context, blocks, page, haveTitles,new TopicInfoDeleteCallback(this,context));
		resetData(blocks);
	}

	/**
	 * This constructor sets neither pageKey nor idList and does not call resetData, so getCount
	 * returns 0 until data is added.
	 */
	public TopicInfoListAdapter(Context context, List<TopicBlock> blocks, String page, int width, boolean haveTitles) {
		this.context = context;
		this.showTitle = haveTitles;
		viewTypeUtil = new GetViewTypeUtil(context, blocks, page, haveTitles);
		this.width = width;
	}
	

	
	ArrayList<Integer> idList ;
	
	public void appendData(List<TopicBlock> blocks,boolean isShow ) {
		if (items == null) {
			items = new ArrayList<Object>();
			items.ensureCapacity(500);
		}
		for (TopicBlock block : blocks) {
			if (block == null)
				continue;
			// A title row needs a non-empty name, at least one item, showTitle, and a template
			// that matches a public int constant of TopicBlock.
			if (block.getName() != null && !"".equals(block.getName()) && block.getTopicItems() != null && block.getTopicItems().size() > 0 ) {
				if(showTitle && isTemplateValid(block.getTemplate())){
					items.add(new String[]{ block.getName(), block.getMore()});
				}
			}

			if (block.getTopicItems() == null)
				continue;
			// Template 20003, 20005 and 151 blocks are kept whole, but only if they have items.
			switch (block.getTemplate()) {
			case 20003:
			{
				if(block.getTopicItems().size()>0 ){
					items.add(block);
				}
			}
				break ;
			case 20005:
				if(block.getTopicItems().size()>0 ){
					items.add(block);
				}
			break ;
			case 151:

				if(block.getTopicItems().size()>0 ){
					items.add(block);
				}
				break;
			// These blocks are added even with an empty item list; filterEmptyBlocks then removes
			// them. For example, a 101 block with no items gets no title row, is added here, and
			// is dropped at the end.
			case 101:
			case 201:
			case 208:
				 items.add(block);
				break;
			default:
				// Any other template is spread into one row per item, and null items are added
				// too. A 115 block with 3 items becomes 3 TopicItem rows.
				for (int j = 0; j < block.getTopicItems().size(); j++) {
					TopicItem data = block.getTopicItems().get(j);
					items.add(data);
				}
				break;
			}
		}
		
		// The filter scans the whole list, including rows that were already there.
		filterEmptyBlocks() ;
	}
	/**
	 * Only TopicBlock rows are checked. A title row is added only for a block with at least one
	 * item, so this never leaves a title without its block.
	 */
	private void filterEmptyBlocks(){
		//过滤掉没内容的 区域
		for(Iterator<Object> ie = items.iterator(); ie.hasNext();){
    		Object o = ie.next();
    		if(o instanceof TopicBlock){
    			TopicBlock block = (TopicBlock)o;
    			if(block.getTopicItems() == null || block.getTopicItems().size() == 0 ){
    				ie.remove();
    			}
    		}
    	}
	}
	
	
    public Object removeSelfData(TopicBlock data){
		// Matches by equals, removes only the first occurrence and returns it, or null if absent.
		// Like the other remove methods, it does not refresh the list view.
		if (items.contains(data)) {
			int num = items.indexOf(data);
			return items.remove(num);
		}
		return null;
	}
    
    public void removeTopicAdData(TopicItem data){
		if (items.contains(data)) {
			int num = items.indexOf(data);
			items.remove(num);
		}
	}
    public void removeTopicTitle(String string){
		
		for(int i = 0 ;i < items.size(); i ++){
			Object obj = items.get(i);
			// Only the first title row whose name equals the argument is removed; the loop stops
			// right after, so the index shift caused by the removal does not matter.
			if(obj instanceof String[]  && string.equals(((String[]) obj)[0])){
				items.remove(i);
				break;		
			}
		}
	}
	
	public void appendData(List<TopicBlock> blocks, int startIndex) {
		if (items == null) {
			items = new ArrayList<Object>();
			items.ensureCapacity(500);
		}
		// A start index past the end falls back to 0. With 10 rows and startIndex 12, the new rows
		// are inserted from the top.
		if (items.size() < startIndex) {
			startIndex = 0;
		}
		for (TopicBlock block : blocks) {
			if (block == null)
				continue;
			if (block.getName() != null && !"".equals(block.getName()) && block.getTopicItems() != null && block.getTopicItems().size() > 0) {
				if(showTitle && isTemplateValid(block.getTemplate())){
					items.add(startIndex, new String[] { block.getName(), block.getMore() });
					// Each insert advances startIndex so the blocks keep their order: a title at 4
					// puts that block's rows from 5 on.
					++startIndex;
				}
				
			}

			if (block.getTopicItems() == null)
				continue;
			switch (block.getTemplate()) {
			// Unlike the other appendData, these four templates need a non-empty item list here.
			case 151:
			case 101:
			case 201:
			case 208:
				if(block.getTopicItems().size()>0 ){
					items.add(startIndex, block);
					++startIndex;
				}
				break;
				// These two templates are appended at the end of the list, not at startIndex, and
				// startIndex does not move.
				case 20003:
			{
				if(block.getTopicItems().size()>0 ){
					items.add(block);
				}
			}
				break ;
			case 20005:
				if(block.getTopicItems().size()>0 ){
					items.add(block);
				}
				break ;
			default:
				// With startIndex 4 and a 2-item block, the items land at 4 and 5 and the next
				// block starts at 6.
				for (int j = 0; j < block.getTopicItems().size(); j++) {
					TopicItem data = block.getTopicItems().get(j);
					items.add(startIndex, data);
					++startIndex;
				}
				break;
			}
		}
		
		//过滤掉没内容的 区域
		filterEmptyBlocks() ;
	}

	public void resetData(List<TopicBlock> blocks) {
		//重置时间线工具类的item 开始索引
		if(viewTypeUtil != null){
			viewTypeUtil.resetTimeLinePosition();
		}
		// Builds a new list object instead of clearing the old one.
		items = new ArrayList<Object>();
		items.ensureCapacity(500);
		for (TopicBlock block : blocks) {
			if (block == null)
				continue;
			if (block.getName() != null && !"".equals(block.getName()) && block.getTopicItems() != null && block.getTopicItems().size() > 0) {
				if(showTitle && isTemplateValid(block.getTemplate())){
					items.add(new String[] { block.getName(), block.getMore() });
				}
				
			}

			if (block.getTopicItems() == null)
				continue;
			switch (block.getTemplate()) {
			// Added only when they have items.
			case 151:
			case 216:
			case 217:
				if(block.getTopicItems().size()>0 ){
					items.add(block);
				}
				break;
			// Added even when empty; filterEmptyBlocks removes them if the item list is empty.
			case 101:
			case 201:
			case 208:
			case 20000:
				items.add(block);
				break;
			case 122:
			{
				// Each item is inserted at index 0, so the items come out reversed at the top of
				// the list: items a, b, c give rows c, b, a ahead of everything added before.
				for (int j = 0; j < block.getTopicItems().size(); j++) {
					TopicItem data = block.getTopicItems().get(j);
					items.add(0, data);
				}
			}
			break;
			case 20003:
			{
				if(block.getTopicItems().size()>0 ){
					items.add(block);
				}
			}
				break ;

			case 20005:
			{
				if(block.getTopicItems().size()>0 ){
					items.add(block);
				}
			}
				break ;
			default:
				// Both branches add only the non-null items, so [a, null, b] gives rows a and b.
				if(block.getTopicItems().size() > 1){
					for (int j = 0; j < block.getTopicItems().size (); j++) {
						TopicItem data = block.getTopicItems().get(j);
						if(data!=null){
							items.add(data);
						}
					}
				}else if(block.getTopicItems().size() == 1){
					TopicItem data = block.getTopicItems().get(0);
					if(data!=null){
						items.add(data);
					}
				}
				break;
			}
		}
		//过滤掉没内容的 区域
		filterEmptyBlocks() ;
	}

	public void clearData() {
		if (items != null)
			items.clear();

	}

	// inherit methods
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Generated types start at 1 and 0 is the fallback, so up to 59 distinct templates fit
		// below this count, which Android requires every type to stay under.
		return 60;
	}

	private GetViewTypeUtil viewTypeUtil;
	String pageKey;
	@Override
	public int getItemViewType(int position) {
		// The generator is created on first use and kept for the adapter's lifetime. Ids therefore
		// depend on the order in which templates are first seen, not on the template numbers.
		if (viewTypeGenerator == null) {
			viewTypeGenerator = new ViewTypeGenerator();
		}
		Object o = items.get(position);
		// Only block templates that the data methods keep whole are listed; any other block
		// template falls through to the fallback.
		if (o instanceof TopicBlock) {
			TopicBlock data = (TopicBlock) o;
			switch (data.getTemplate()) {
			case 151:
				return viewTypeGenerator.reGenViewType(151);
			case 101:
				return viewTypeGenerator.reGenViewType(101);
			case 201:
				return viewTypeGenerator.reGenViewType(201);
			case 208:
				return viewTypeGenerator.reGenViewType(208);
				case 20000:
					return viewTypeGenerator.reGenViewType(20000);
					case 20003:
						return viewTypeGenerator.reGenViewType(20003);
						case 20005:
							return viewTypeGenerator.reGenViewType(20005);


			case 217:
				return viewTypeGenerator.reGenViewType(217);
			case 216:
				return viewTypeGenerator.reGenViewType(216);
			}
		} else if (o instanceof TopicItem) {
			TopicItem data = (TopicItem) o;
			switch (data.getTemplate()) {
			case 102:
				return viewTypeGenerator.reGenViewType(102);
			case 103:
				return viewTypeGenerator.reGenViewType(103);
			case 104:
				return viewTypeGenerator.reGenViewType(104);
			case 106:
				return viewTypeGenerator.reGenViewType(106);
			case 115:
				return viewTypeGenerator.reGenViewType(115);
			case 116:
				return viewTypeGenerator.reGenViewType(116);
			case 117:
				return viewTypeGenerator.reGenViewType(117);
			case 119:
				return viewTypeGenerator.reGenViewType(119);
			case 120:
				return viewTypeGenerator.reGenViewType(120);
			case 121:
				return viewTypeGenerator.reGenViewType(121);
			case 122:
				return viewTypeGenerator.reGenViewType(122);
			case 136:
				return viewTypeGenerator.reGenViewType(136);
			case 141:
				return viewTypeGenerator.reGenViewType(141);
			case 143:
				return viewTypeGenerator.reGenViewType(143);
			case 144:
				return viewTypeGenerator.reGenViewType(144);
			case 145:
				return viewTypeGenerator.reGenViewType(145);
			case 146:
				return viewTypeGenerator.reGenViewType(146);
			case 147:
				return viewTypeGenerator.reGenViewType(147);
			case 148:
				return viewTypeGenerator.reGenViewType(148);
			case 149:
				return viewTypeGenerator.reGenViewType(149);
			case 152:
				return viewTypeGenerator.reGenViewType(152);
			case 153:
				return viewTypeGenerator.reGenViewType(153);
			case 154:
				return viewTypeGenerator.reGenViewType(154);
			case 160:
				return viewTypeGenerator.reGenViewType(160);
			case 203:
				return viewTypeGenerator.reGenViewType(203);
			case 204:
				return viewTypeGenerator.reGenViewType(204);
			case 205:
				return viewTypeGenerator.reGenViewType(205);
			case 206:
				return viewTypeGenerator.reGenViewType(206);
			case 207:
				return viewTypeGenerator.reGenViewType(207);
			case 209:
				return viewTypeGenerator.reGenViewType(209);
			case 210:
				return viewTypeGenerator.reGenViewType(210);
			case 211:
				return viewTypeGenerator.reGenViewType(211);
			case 212:
				return viewTypeGenerator.reGenViewType(212);
			case 213:
				return viewTypeGenerator.reGenViewType(213);
			case 214:
				return viewTypeGenerator.reGenViewType(214);
			case 218:
				return viewTypeGenerator.reGenViewType(218);
			case 219:
				return viewTypeGenerator.reGenViewType(219);
			case 220:
				return viewTypeGenerator.reGenViewType(220);
			case 221:
				return viewTypeGenerator.reGenViewType(221);
			case 222:
				return viewTypeGenerator.reGenViewType(222);
			case 10002:
				return viewTypeGenerator.reGenViewType(10002);
			case 10003:
				return viewTypeGenerator.reGenViewType(10003);
			case 10001:
				return viewTypeGenerator.reGenViewType(10001);

			case 20001:
				return viewTypeGenerator.reGenViewType(20001);
				case 20002:
					return viewTypeGenerator.reGenViewType(20002);
			}
		} else if (o instanceof String[]) {
			// Every title row shares the type registered under 107.
			return viewTypeGenerator.reGenViewType(107);
		}  

		// The fallback is BaseAdapter's type 0. It covers unlisted templates and null rows, and
		// never clashes with generated ids, which start at 1.
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		Object o = items.get(position);
		if (o != null) {
			if (o instanceof TopicBlock) {
				TopicBlock data = (TopicBlock) o;
				int template = data.getTemplate();

				// When a banner row is built from scratch rather than recycled, the previous
				// banner's timer is cancelled first and its gallery reference cleared.
				if (template == 101 || template == 201 ) {
					if(convertView == null){
						cancelBannerTimer();
					}
				}
				view = viewTypeUtil.getView(convertView, o,
						template, position, context);
				switch (template) {
				
				case 151:{
					// A 151 block opens its first item when clicked.
					if (data != null && data.getTopicItems().size()>0) {
						view.setOnClickListener(createClickListener(data.getTopicItems().get(0), position));
					}
				}
					break ;
				case 201:
				case 101: {
					// This cast assumes GetViewTypeUtil returns a Template101View for both 101 and
					// 201 blocks.
					TipGallery gall = ((Template101View) view).getTipGallery();
					if (gall != null && data != null) {
						// The gallery is tagged with the block id as a string and kept, so the
						// banner controls below act on this gallery.
						gall.setTag(String.valueOf(data.getId()));
						gall.setOnItemClickListener(createItemClickListener(true));
						this.gallery = gall;
					}
				}
					break;
				case 208:
					// A 208 block uses its first item for both click and long click.
					if (data != null && data.getTopicItems().size()>0) {
						TopicItem topicItem = data.getTopicItems().get(0) ;
						view.setOnClickListener(createClickListener(topicItem, position));
						view.setOnLongClickListener(createLongClickListener(topicItem, position));
					}
					break;
				}
			} else if (o instanceof TopicItem) {
				TopicItem data = (TopicItem) o;
				int template = data.getTemplate();
				view = viewTypeUtil.getView(convertView, o, template,
						position, context);
				// Most item templates get a click and a long-click listener. Templates not listed
				// here, such as 117 or 121, get none from this method.
				switch (template) {
				case 102:
				case 221:{
					view.setOnClickListener(createClickListener(data, position));
					view.setOnLongClickListener(createLongClickListener(data, position));
			}
					break;
				case 211:
				case 115:{
					view.setOnClickListener(createClickListener(data, position));
					view.setOnLongClickListener(createLongClickListener(data, position));

			}
					break;
					case 120:
				case 202:{
					view.setOnClickListener(createClickListener(data, position));
					view.setOnLongClickListener(createLongClickListener(data, position));

				}
				break;
				case 103:
				case 204:
						// The collect listener is attached only when the view has the expected
						// class; the click listeners are set either way.
						if (view instanceof Template103View) {
							((Template103View)view).setCollectListener(createCollectListener(data, position));
						}
						view.setOnClickListener(createClickListener(data, position));
						view.setOnLongClickListener(createLongClickListener(data, position));
					break;
				case 160:
				case 116:
				{
						if (view instanceof Template160View) {
							((Template160View)view).setCollectClickListener(createCollectListener(data, position));
						}
						view.setOnClickListener(createClickListener(data, position));
						view.setOnLongClickListener(createLongClickListener(data, position));
					}
					break;
				case 119:
						if (view instanceof Template119View) {
							((Template119View)view).setCollectionOnClickLisenter(createCollectListener(data, position));
						}
						view.setOnClickListener(createClickListener(data, position));
						view.setOnLongClickListener(createLongClickListener(data, position));
					break;
				case 104:
				case 205:{
						view.setOnClickListener(createClickListener(data, position));
						view.setOnLongClickListener(createLongClickListener(data, position));
					}
					break;
				case 106:
				case 212:
						view.setOnClickListener(createClickListener(data, position));
						view.setOnLongClickListener(createLongClickListener(data, position));
					break;
				case 148:
						view.setOnClickListener(createClickListener(data, position));
						view.setOnLongClickListener(createLongClickListener(data, position));
					break;
				case 210:
				case 209:
						view.setOnClickListener(createClickListener(data, position));
						view.setOnLongClickListener(createLongClickListener(data, position));
					break;
				// These templates get only the pingback click listener, with no long click.
				case 136:
				case 141:
				case 203:
						view.setOnClickListener(new TopicInfoPingBackClickListener(this,data, position));
					break;
				case 149:
						// Template 149 gets only the read click listener.
						view.setOnClickListener(new TopicInfoReadClickListener(this,data, position));
				break;
				case 147:
					{
						if (view instanceof Template147View) {
							((Template147View)view).setCollectOnClickListener(createCollectListener(data, position));
						}
						view.setOnClickListener(createClickListener(data, position));
						view.setOnLongClickListener(createLongClickListener(data, position));
					}
					break;
				case 154:
				case 153:
				case 218:
				case 219:
				{
					view.setOnClickListener(createClickListener(data, position));
					view.setOnLongClickListener(createLongClickListener(data, position));
				}
					break;

				case 206:
				case 207:
						view.setOnClickListener(createClickListener(data, position));
						view.setOnLongClickListener(createLongClickListener(data, position));
				
				break;

				case 222:
					view.setOnClickListener(createClickListener(data, position));
					view.setOnLongClickListener(createLongClickListener(data, position));
					break;
					/*广告判断*/
				case 10001:{
					// This cast assumes a 10001 row is always a Template10001View. A null
					// AdFeedView does not replace the one already stored.
					AdFeedView adFeedView = ((Template10001View) view).getAdFeedView();
					if (adFeedView != null) {
						this.adFeedView = adFeedView;
					}
					break ;
				}


			}
			} else if (o instanceof String[]) {
				// Title rows are built with template -1.
				view = viewTypeUtil.getView(convertView, o, -1,
						position, context);
			}
		}

		if (view == null) {
			// An empty placeholder is returned so the list never gets a null view.
			view = new View(context);
		}
		return view;
	}
	
	/** 得到广告view */
	public AdFeedView getAdFeedView() {
		return adFeedView;
	}

	/** 释放广告资源 */
	public void destoryFeedView() {
		this.adFeedView = null;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	/**停止轮播*/
	public void stopBanner(){
		// Stopping keeps the gallery reference, so startBanner can resume the same banner.
		if(gallery != null && gallery instanceof TipGallery){
			((TipGallery)gallery).stopTimer();
		}
	}

	/**取消轮播计时器*/
	public void cancelBannerTimer(){
		VivaLog.d("TopicInfoListAdapter","cancelBannerTimer()");
		// Cancelling also drops the reference, so later start or stop calls do nothing until
		// getView binds a new banner.
		if(gallery != null && gallery instanceof TipGallery){
			VivaLog.d("TopicInfoListAdapter","cancelBannerTimer() -- timer is canceled");
			((TipGallery)gallery).cancelTimer();
			gallery = null;
		}
	}

	/**开始轮播*/
	public void startBanner(){
		if(gallery != null && gallery instanceof TipGallery){
			((TipGallery)gallery).startTimer();
		}
	}

	//判断模板是否等于 TopicBlock 中某个公开 int 常量
	private boolean isTemplateValid(int template){
		// Scans TopicBlock's declared fields for a public int whose value equals the template.
		// getInt is given the field's name as the object, which is ignored for static fields. A
		// ClassNotFoundException, InstantiationException or IllegalAccessException is printed and
		// the method returns false.
		Class<?> cl;
		try {
			cl = Class.forName("viva.reader.meta.topic.TopicBlock");

			cl.newInstance();

			Field[] fields = cl.getDeclaredFields();

			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
					if(field.getType() == int.class){
						if(Modifier.isPublic(field.getModifiers())){
							int val = field.getInt(field.getName());
							if(template==val)
							{
								return true;
							}
						}
					}


			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return false;
	}

}
