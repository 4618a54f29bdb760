/*
 * Shows search results in an ExpandableListView where each group is a section whose integer code,
 * taken from searchResult's result list, picks both the header layout and the builder for its
 * rows, and the result map keyed by that code gives the row count. Row builders recycle a view
 * only when convertView has the expected root id and then reuse the holder stored in its tag. When
 * scrolling settles with the end in view, the last section is the article section (code 1) and
 * pages remain, a SearchTask fetches the next page, appends its articles and raises code 1's row
 * count by at most 20. newInstance must fill searchResult and keyword before onCreateView reads
 * them.
 */
package viva.reader.fragment.search;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.search.SearchResultModel;
import viva.reader.meta.search.SearchResultTwoModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.DataTools;
import viva.reader.util.DateUtil;
import viva.reader.util.GetViewTypeUtil;
import viva.reader.widget.ToastUtils;

/**
 * The fragment listens to its own list's scrolling, and that scrolling drives the paging.
 */
public class SearchResultExFragment extends BaseFragment implements AbsListView.OnScrollListener {

    SearchResultAdapter adapter;
    private ExpandableListView listView;
    private TextView noResultView;
    /**
     * Shared model read directly by the adapter and the row builders; after replacing or changing
     * it, the adapter must be notified.
     */
    SearchResultModel searchResult;
    /**
     * Used both to highlight matches in titles and as the query for next-page requests.
     */
    String keyword;

    /**
     * imageSize is the side of the square article thumbnail: 20% of the screen width in pixels,
     * e.g. 1080 px wide gives 216.
     */
    private float density,imageSize;

    private View footerView;

    /**
     * Both values are written by onScroll and compared in onScrollStateChanged to detect that the
     * list end is visible.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    private boolean loading = true;
    
    /**
     * Holds the latest page request so it can be cancelled before a new one starts.
     */
    private SearchTask loadTask;
    
    private GetViewTypeUtil viewTypeUtil;

    /**
     * The fields are assigned directly on the instance, and the keyword is also written into the
     * global VivaApplication.config.
     */
    public static SearchResultExFragment newInstance(SearchResultModel searchResult,String keyword) {
        SearchResultExFragment fragment = new SearchResultExFragment();
        fragment.searchResult = searchResult;
        fragment.keyword = keyword;
        VivaApplication.config.mSearchKeyWord = keyword;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The search box lives in the hosting activity, so that activity's layout must contain
        // search_activity_inputkeyword for a non-empty keyword to be shown.
        EditText keywordView = (EditText) getActivity().findViewById(R.id.search_activity_inputkeyword);
        if (!TextUtils.isEmpty(keyword)){
            keywordView.setText(keyword);
        }
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_result_listview, null);
        viewTypeUtil = new GetViewTypeUtil(getActivity());
        DisplayMetrics m = getActivity().getResources().getDisplayMetrics();
        density = m.density;
        imageSize = (float) (m.widthPixels * 0.2);
        listView = (ExpandableListView) root.findViewById(R.id.search_result_list);
        noResultView = (TextView) root.findViewById(R.id.search_no_result);
        adapter = new SearchResultAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // Every section starts expanded, and SearchResultGroupClickListener consumes header
        // clicks, so sections stay open.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        // getGroupCount returns 0 when searchResult or its result list is null, so that case also
        // shows the no-result text.
        if(adapter.getGroupCount() == 0 ) {
            listView.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
        }
        listView.setOnGroupClickListener(new SearchResultGroupClickListener(this));
        // The footer is added once, and getFooterView always returns the same cached view, so
        // handleSearchResult can later remove that exact instance.
        if(listView.getFooterViewsCount() <= 0)
            listView.addFooterView(getFooterView());    // 追加脚网
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until onCreateView has run, and each resume rebinds the visible rows
        // from the current searchResult.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener createMoreClickListener(int type) {
        return new MoreSearchResultClickListener(this, type);
    }

    /**
     * Subscription rows pass styleid 0 and a null article, while article rows pass a null
     * subscription, so the listener gets only one of the two.
     */
    private View.OnClickListener createArticleClickListener(int type, int styleid, Subscription subscription,
            SearchResultTwoModel article) {
        return new SearchResultItemClickListener(this, type, styleid, article, subscription);
    }

    private View.OnClickListener createSubscribeClickListener(Subscription subscription, TextView addTextView) {
        return new SubscribeClickListener(this, subscription, addTextView);
    }

    /**
     * Codes 0 and 1 get the plain divider header, codes 2 to 4 get a titled header, and any other
     * code gets an empty View.
     */
    private View buildGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        
        View groupView = null;
        int type = searchResult.getResultList().get(groupPosition);
        switch (type) {
            case 0:
                groupView = this.buildTitleView(type, groupPosition, convertView);
                break;
            case 1:
                groupView = this.buildTitleView(type, groupPosition, convertView);
                break;
            case 2:             // TOPIC
                groupView = this.buildTagTopicView(type, groupPosition, convertView);
                break;
            case 3:             // CHANNEL
                groupView = this.buildTagTopicView(type, groupPosition, convertView);
                break;
            case 4:             // LIVE
                groupView = this.buildTagTopicView(type, groupPosition, convertView);
                break;
            default:
                groupView = new View(getActivity());
                break;
        }
        return groupView;
    }
    
    private View buildTitleView(int type , int groupPosition, View convertView){
        View divider = null;
        DividerHolder holder = null;
        // A recycled view is used only if its root id matches the divider layout; otherwise a
        // fresh one is inflated and its holder stored in the tag.
        if(convertView != null && convertView.getId() == R.id.search_result_article_title){
            divider = convertView;
            holder = (DividerHolder) divider.getTag();
        }else{
            divider = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_result_article_title, null);
            holder = new DividerHolder();
            holder.dividerView = divider.findViewById(R.id.search_result_article_title_15dp);
            divider.setTag(holder);
        }
        // Code 0 never shows the 15dp spacer, and code 1 shows it only when other sections exist
        // as well, e.g. a result list of size 1 hides it.
        switch (type){
            case 0:
                holder.dividerView.setVisibility(View.GONE);
                break;
            case 1:
                if(searchResult.getResultList().size() == 1){
                    holder.dividerView.setVisibility(View.GONE);
                }else{
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                break;
        }
        return divider;
    }
    
    private View buildTagTopicView(int type , int groupPosition, View convertView){
        View view = null;
        TitleHolder holder = null;
        if(convertView != null && convertView.getId() == R.id.search_tagtopic_result_view){
            view = convertView;
            holder = (TitleHolder) view.getTag();
        }else{
            holder = new TitleHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_result_title, null);
            holder.titleView = (TextView) view.findViewById(R.id.search_result_title);
            holder.moreView = (TextView) view.findViewById(R.id.search_result_title_more);
            view.setTag(holder);
        }
        // The more link and visibility are reset first because a recycled header may still carry
        // another section's state.
        holder.moreView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        switch (type){
            case 2 :
                // The more link appears only when the section has more than two entries: 3 topics
                // show it, 2 do not. The same rule holds for channels and lives.
                if(searchResult.getTopicSearchs().size() > 2){
                    holder.moreView.setVisibility(View.VISIBLE);
                }
                holder.titleView.setText("相关话题");
                break;
            case 3 :
                if(searchResult.getChannelSearchs().size() > 2){
                    holder.moreView.setVisibility(View.VISIBLE);
                }
                holder.titleView.setText("相关频道");
                break;
            case 4 :
                if(searchResult.getLivesSearchs().size() > 2){
                    holder.moreView.setVisibility(View.VISIBLE);
                }
                holder.titleView.setText("相关直播");
                break;
        }
        // The listener is attached even when the link is hidden, and it receives the section code
        // so it knows which list to expand.
        holder.moreView.setOnClickListener(this.createMoreClickListener(type));
        return view;
    }


    /**
     * Swaps in a new model, then expands every group again so that sections added by the new model
     * are open.
     */
    public void nodifyData(SearchResultModel searchResult) {
        this.searchResult = searchResult;
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Builds a code-3 row from getChannelSearchs at the given position; when the entry or its name
     * is null, the view is returned without binding.
     */
    private View buildSubscriptionView(int itemPosition, boolean isLastItem, View convertView, int type) {
        View view = null;
        TemplateOneHolder holder = null;
        if(convertView != null && convertView.getId() == R.id.search_result_template_01){
            view = convertView;
            holder = (TemplateOneHolder) view.getTag();
        }else{
            holder = new TemplateOneHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_result_template_01, null);
            holder.titleView = (TextView) view.findViewById(R.id.search_result_template_01_title);
            holder.countView = (TextView) view.findViewById(R.id.search_result_template_01_count);
            holder.addView = (TextView) view.findViewById(R.id.search_result_template_01_isadd);
            holder.lineView = (ImageView) view.findViewById(R.id.line);
            holder.typeView = (TextView) view.findViewById(R.id.search_result_template_01_type);
            view.setTag(holder);
        }
        Subscription subscription = searchResult.getChannelSearchs().get(itemPosition);
        if (subscription != null) {
            String title = subscription.getName();
            if (title != null) {
                holder.titleView.setText(this.highlightKeyword(title, keyword));    // 文字高亮显示
                holder.countView.setText(subscription.getSubcount() + "人订阅");
                // Subscription type 1, 2 and 10 get a bracketed label; any other type clears the
                // label so recycled rows don't keep an old one.
                switch (subscription.getType()){
                     case 1: holder.typeView.setText("(资讯)"); break;
                     case 2: holder.typeView.setText("(杂志)"); break;
                     case 10: holder.typeView.setText("(自媒体)"); break;
                     default: holder.typeView.setText(""); break;
                }
                // The same TextView is handed to SubscribeClickListener so that a tap can redraw
                // its label in place.
                updateSubscribeState(holder.addView, subscription.isIssubscribed());  //订阅未订阅按钮
                holder.addView.setOnClickListener(this.createSubscribeClickListener(subscription, holder.addView));
                // The divider line is hidden under the last child of the section.
                if (isLastItem){
                    holder.lineView.setVisibility(View.GONE);
                }else{
                    holder.lineView.setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(this.createArticleClickListener(type, 0, subscription, null));
            }
        }

        return view;
    }

    /**
     * Code 1 reads getArticlesSearchs without a bounds check, relying on the map count for code 1
     * never exceeding that list's size, which handleSearchResult keeps by capping; other codes
     * read getThreeActiclesSearchs and return a blank View past its end.
     */
    private View buildArticleView(int itemPosition, boolean isLastItem, View convertView, int type) {
        View view = null;
        TemplateTwoHolder holder = null;
        if(convertView != null && convertView.getId() == R.id.search_result_template_02){
            view = convertView;
            holder = (TemplateTwoHolder) view.getTag();
        }else{
            holder = new TemplateTwoHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_result_template_02, null);
            holder.titleView = (TextView) view.findViewById(R.id.search_result_template_02_title);
            holder.countView = (TextView) view.findViewById(R.id.search_result_template_02_count);
            holder.sourceView = (TextView) view.findViewById(R.id.search_result_template_02_source);
            holder.imageView = (ImageView) view.findViewById(R.id.search_result_template_02_imageview);
            holder.lineView = (ImageView) view.findViewById(R.id.line);
            holder.timeView = (TextView) view.findViewById(R.id.search_result_template_02_time);
            holder.videoContainer = (RelativeLayout)view.findViewById(R.id.search_result_vedio_container);
            holder.durationView = (TextView)view.findViewById(R.id.search_result_vedio_duration_tv);
            holder.playButton =(ImageView)view.findViewById(R.id.search_result_play_btn);
            holder.hotIconView = (ImageView)view.findViewById(R.id.search_result_template_02_hotimg);
            view.setTag(holder);
        }
        SearchResultTwoModel article;
        if(type == 1) {
            article = searchResult.getArticlesSearchs().get(itemPosition);
        }else{
            if (itemPosition >= searchResult.getThreeActiclesSearchs().size()){
                return new View(getActivity());
            }
            article = searchResult.getThreeActiclesSearchs().get(itemPosition);
        }
        // A null article yields a new blank View rather than the recycled holder view.
        if(article == null ) {
            return new View(getActivity());
        } else {

            holder.titleView.setText(this.highlightKeyword(article.getTitle(), keyword));    // 文字高亮显示
            holder.timeView.setText(DateUtil.getDistanceTime(article.getTime()));

            // The source line is hidden when empty, but its text is still set below.
            if(TextUtils.isEmpty(article.getSource())){     //判断source为空
                holder.sourceView.setVisibility(View.GONE);
            }else{
                holder.sourceView.setVisibility(View.VISIBLE);
            }
            DataTools.getHotNum(holder.countView,holder.hotIconView,article.getHot(),getResources());
            // When the article is hot, the source text is prefixed with the search_hot string,
            // e.g. hot 5 with source S shows that label followed by S.
            if (article.getHot() > 0){
                holder.sourceView.setText(getString(R.string.search_hot) + article.getSource());
            }else{
                holder.sourceView.setText(article.getSource());
            }

            // Without an image, both the thumbnail and the video overlay are hidden; with one, the
            // thumbnail is sized square to imageSize, rounded by adding 0.5 before truncating,
            // e.g. 216.0 gives 216.
            if(TextUtils.isEmpty(article.getImg())){        //没有图片显示
                holder.imageView.setVisibility(View.GONE);
                holder.videoContainer.setVisibility(View.GONE);
            }else{                                          //有图片url显示
                holder.imageView.setVisibility(View.VISIBLE);
                holder.videoContainer.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
                lp.width = (int) (imageSize + 0.5);
                lp.height = (int) (imageSize + 0.5);
                holder.imageView.setLayoutParams(lp);
                // Stypeid 4 gets the video placeholder drawable while loading; other types pass 0.
                if (article.getStypeid() == 4){
                    GlideUtil.loadImage(this, article.getImg(), 0.1f, R.drawable.search_vedio_default_bg, holder.imageView,null);
                }else {
                    GlideUtil.loadImage(this, article.getImg(), 0.1f, 0, holder.imageView, null);
                }
            }

            // This step must come after the image block because it hides the video container again
            // for non-video rows. For video rows, getSubCount is formatted as a duration.
            int typeid = article.getStypeid();   //视频加播放时长,其他没有
            if(typeid == 4){
                holder.durationView.setText(DateUtil.parserTimeLongToHMS(article.getSubCount()));
            }else{
                holder.videoContainer.setVisibility(View.GONE);
            }

            if (isLastItem){
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(this.createArticleClickListener(type, typeid, null, article));
        }
        return view;
    }

    /**
     * Any non-null convertView is reused without an id check, which works because getChildType
     * returns the section code and the list only recycles views of the same type. The inflated
     * root must implement TopicFragmentData for the cast.
     */
    private View buildTopicView(int itemPosition, View convertView) {
        TopicItem item = searchResult.getTopicSearchs().get(itemPosition);
        View view;
        if(convertView == null){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contentlinelayout, null, false);
            view.findViewById(R.id.topic_fragment_contentlinelayout).setBackgroundResource(R.drawable.day_me_list_item_bg);
        }else{
            view = convertView;
        }
         ((TopicFragmentData)view).getData(item.getContentModel(), 1, itemPosition);
        return view;
    }

    /**
     * The footer is inflated lazily on first use and cached for the fragment's lifetime.
     */
    private View getFooterView(){
        if(footerView == null)
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_result_footer, null);
        return footerView;
    }

    /**
     * Pattern.quote makes the keyword match literally, so regex characters match themselves: with
     * sequence "a+b", "xa+by" gets a red span over 1..4. Matching is case-sensitive, and every
     * non-overlapping occurrence is colored opaque red.
     */
    private SpannableString highlightKeyword(String src, String sequence) {
        SpannableString spannableString = new SpannableString(src);
        
        Pattern pattern = Pattern.compile(Pattern.quote(sequence));
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            // 获取匹配关键字的开始和结束位置
            int matchStart = matcher.start();
            int matchEnd = matcher.end();
            
            // 将匹配关键字设置为高亮
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000), matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleItem == totalItemCount) {
            if (loading) {
                loading = false;
                //判断列表是否是文章列表
                int position = adapter.getGroupCount() - 1;
                if(searchResult.getResultList().get(position) == 1){
                    if(searchResult.getPageIndex() < searchResult.getPageCount()) {
                        loadMoreResults();
                        PingBackUtil.JsonToString(new PingBackBean("", "", "01105", ""), getActivity());
                    }
                }
                loading = true;
            }
        }
    }
    
    /**
     * The request asks for pageIndex + 1, but pageIndex itself only advances in handleSearchResult
     * on success, so after a failed call the next scroll retries the same page.
     */
    private void loadMoreResults() {
        if (NetworkUtil.isNetConnected(getActivity())){
            if(!TextUtils.isEmpty(keyword)){
                if (loadTask != null){
                    loadTask.cancel(true);
                }
                loadTask = new SearchTask();
                AppUtil.startTask(loadTask, new Object[]{keyword,searchResult.getPageIndex()+1});
            }else{
                ToastUtils.instance().showTextToast(getActivity(), R.string.error_search_edittext);
            }
        } else {
            ToastUtils.instance().showTextToast(getActivity(), R.string.error_net);
        }
    }

    /**
     * Sets the subscribe label and its color from the subscription flag; it is used for the
     * initial bind and is reachable from the package.
     */
    void updateSubscribeState(TextView addView, boolean isSubscribed) {
        if (isSubscribed) {
            addView.setText("已订阅");
            addView.setTextColor(Color.parseColor("#cccccc"));
        } else {
            addView.setText("订阅");
            addView.setTextColor(Color.parseColor("#ff6c6c"));
        }
    }

    /**
     * The adapter holds no data of its own; every call reads the outer searchResult, so any change
     * to the model must be followed by notifyDataSetChanged.
     */
    class SearchResultAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            if(searchResult != null && searchResult.getResultList() != null){
                return searchResult.getResultList().size();
            }else{
                return 0;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The map value is unboxed, so every code in the result list needs an entry in the
            // result map.
            return searchResult.getResultMap().get(searchResult.getResultList().get(groupPosition));
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns no group or child objects; the builders index searchResult themselves.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return buildGroupView(groupPosition, isExpanded, convertView, parent);
        }
        
        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // Returning the section code keeps recycled child views within one section type, and
            // the code must stay below getChildTypeCount, i.e. 0 to 5.
            return searchResult.getResultList().get(groupPosition);
        }

        @Override
        public int getChildTypeCount() {
            return 6;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
          View childView = null;
            // Codes 0 and 1 both render article rows, from different lists. Code 4 returns a blank
            // View past the end of getLivesSearchs and reads each entry as a TopicItem. Unknown
            // codes fall through to a blank View.
            int type = searchResult.getResultList().get(groupPosition);
            switch (type) {
                case 0:
                case 1:                // 文章
                    childView = buildArticleView(childPosition, isLastChild, convertView, type);
                    break;
                case 2:                // 话题
                    childView = buildTopicView(childPosition, convertView);
                    break;
                case 3:        // 订阅
                    childView = buildSubscriptionView(childPosition, isLastChild, convertView, type);
                    break;
                case 4:           //相关直播
                    if(childPosition >= searchResult.getLivesSearchs().size()){
                        childView = new View(getActivity());
                        break;
                    }
                    // Live rows are built by GetViewTypeUtil from the item's template, and each
                    // row gets a focus click listener that carries its position.
                    TopicItem item = searchResult.getLivesSearchs().get(childPosition);
                    childView = viewTypeUtil.getView(convertView,item,item.getTemplate(),childPosition,getActivity());
                    childView.setOnClickListener(createLiveClickListener(item,childPosition));
                    break;
            }
            // A null result from the switch is replaced with a blank View because the list needs a
            // non-null row.
            if(childView == null) {
                childView = new View(getActivity());
            }
            return childView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Holders cache the child views of an inflated layout in its tag, so a recycled row skips
     * findViewById.
     */
    class TitleHolder{
        TextView titleView;
        TextView moreView;
    }

    class DividerHolder{
        View dividerView;
    }

    class TemplateOneHolder{
        TextView titleView,countView,addView,typeView;
        ImageView lineView;
    }

    class TemplateTwoHolder{
        TextView titleView,countView,sourceView,timeView;
        ImageView imageView,lineView,hotIconView;
        RelativeLayout videoContainer;      //视频是否出现
        TextView durationView;              //视频播放时长
        ImageView playButton;               //视频播放按钮
    }
    /**
     * Wraps a live item and its row position in a TopicFocusClickListener.
     */
    private View.OnClickListener createLiveClickListener(TopicItem content,int mFocusPosition){
        return new TopicFocusClickListener(this,content,mFocusPosition);
    }

    /**
     * Raw AsyncTask whose params are keyword and page number; the fetch runs in the background,
     * and the result is merged into searchResult on the UI thread. onPreExecute shows a progress
     * dialog, and handleSearchResult dismisses it.
     */
    class SearchTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchSearchResult(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleSearchResult((Result)result);
        }

        @Override
        protected void onPreExecute() {
            VivaApplication.config.showDialogP(R.string.search_now,getActivity());
        }

        protected Result<SearchResultModel> fetchSearchResult(Object... params) {
            String keyword = (String)params[0];
            // The page arrives as a boxed Object, and going through String.valueOf lets any
            // numeric or string value parse.
            int pageIndex = Integer.parseInt(String.valueOf(params[1]));
            HttpHelper helper = new HttpHelper();
            return helper.getSearchResult(keyword, pageIndex, 3);
        }

        protected void handleSearchResult(Result<SearchResultModel> result) {
            VivaApplication.config.dismissDialogP();
            // A non-zero code shows the network error and leaves pageIndex unchanged.
            if (result.getCode() != 0) {
                ToastUtils.instance().showTextToast(getActivity(), R.string.error_net);
            } else {
                // The page index advances on any successful response, including one with no
                // articles.
                searchResult.setPageIndex(searchResult.getPageIndex()+1);
                if (result.getData().getArticlesSearchs().size()> 0){
                    searchResult.getArticlesSearchs().addAll(result.getData().getArticlesSearchs());
                    // The row count for code 1 grows by 20 but is capped at the list size: count
                    // 20 and 35 articles give 35, while count 20 and 60 articles give 40.
                    if((searchResult.getResultMap().get(1) + 20) > searchResult.getArticlesSearchs().size()){
                        searchResult.getResultMap().put(1,searchResult.getArticlesSearchs().size());
                    }else{
                        searchResult.getResultMap().put(1,searchResult.getResultMap().get(1) + 20);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                     // An empty page removes the footer, so no further loading footer is shown.
                     listView.removeFooterView(getFooterView());
                }
            }
        }
    }

}
