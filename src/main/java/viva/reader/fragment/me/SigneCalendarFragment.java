/*
 * Monthly sign-in calendar screen. It loads the month's data in a background task, pads the day
 * list so the 1st lands under its weekday column, and shows each day as signed, open for make-up,
 * open for today's sign-in, or hidden for future days. Each day cell gets a SignClickListener;
 * showRetroactiveDialog opens a bottom dialog whose confirm button calls requestSignDetail. The
 * award button either submits a claim on a worker thread or opens a details activity with request
 * code 39, whose reply is handled in onActivityResult. signList, firstDayOffset, dialog,
 * dayAdapter and the award views are package-visible so the listeners and SignResultHandler can
 * read and change them.
 */
package viva.reader.fragment.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.AwardidInfoAcitivty;
import viva.reader.activity.MeHandleFragmentActivity;
import viva.reader.activity.TabHome;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.BaseFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.meta.me.MySignAward;
import viva.reader.meta.me.MySignMeta;
import viva.reader.meta.me.MySignUserMeta;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.mine.activity.MeActivityMe;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.VivaGeneralUtil;

public class SigneCalendarFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used for inflating cells, showing tips and running the reward animation.
     */
    MeHandleFragmentActivity activity = null;
    @Override
    public void onAttach(Activity activity) {
        // The host must be a MeHandleFragmentActivity; any other host throws ClassCastException
        // here.
        this.activity = (MeHandleFragmentActivity) getActivity();
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * 灰色文字
     */
    private String grayTextColor = "#828282";
    /**
     * 深灰色文字
     */
    private String darkGrayTextColor = "#535353";
    /**
     * 中灰色文字
     */
    private String mediumGrayTextColor = "#555555";
    /**
     * 脱了色的粉色
     */
    private String pinkColor = "#ffc8c8";
    /**
     * 淡绿色
     */
    private String sageGreenColor = "#c3d4c5";
    /**
     * 次级文字颜色，用于比较灰的小字
     */
    private String lightGrayTextColor = "#999999";
    /**
     * 深色文字，用在比较灰的大的文字上
     */
    private String darkTextColor = "#424242";
    /**
     * 黑色文字 用于普通文字显示
     */
    private String blackTextColor = "#363636";
    /**
     * 白色文字
     */
    private String whiteTextColor = "#FFFFFF";
    private final String hintTextColor = "#999999";
    private final String lightBackgroundColor = "#f3f3f3";
    private final String titleTextColor = "#444444";
    /**
     * Set on the calendar grid only when the loaded data carries an award.
     */
    private String calendarBgColor = "#FFFFFF";
    private String dividerColor = "#2d2d2d";
    
    private ImageView headerImage;
    private Button backButton;
    private GridView topGridView;
    private GridView calendarGridView;
    private LinearLayout netErrorLayout;
    private ImageView netErrorImage;
    private TextView netErrorRetryText;
    /**
     * Package-visible because SignResultHandler toggles their state and rewrites the coin count.
     */
    TextView awardText,awardReceivedText,goldNumText;//奖励按钮控件，领取后控件，晓币显示控件
    private TextView tipText;
    private TextView awardNameText;//奖品名
    private TextView awardCountText;//奖品数量前面的文字
    private TextView awardCountTwoText;//奖品数量
    private TextView awardCountThreeText;//奖品数量后面的文字
    private TextView dateText;//日期
    /**
     * Only used in the make-up dialog's prompt text.
     */
    private String price;//补签所需的价格

    private View rootView;
    private View progressBar;
    private ViewGroup progressContainer;
    private ArrayList<String>weekLabels;
    /**
     * Handed to CommonUtils by showArticleAnimation as the containers for the reward animation.
     */
    LinearLayout goldAnimLayout, expAnimLayout;
    TextView goldAnimNumText, expAnimNumText;
    
    private MySignAward signAward; // 签到奖品

    /**
     * After bindSignData it starts with blank padding entries, so every index is a grid position
     * rather than a day number.
     */
    List<MySignUserMeta> signList; // 当月签到

    /**
     * Holds the 1st's weekday index minus one (Sunday is 0), so it is -1 for a month starting on
     * Sunday; the 1st sits at position firstDayOffset+1.
     */
    int firstDayOffset; // 当月1号是星期几

    /**
     * The yyyyMMdd string parsed as an int, so comparing it with another parsed day orders them by
     * date.
     */
    private int todayDate; // 当前日期

    /**
     * Reloaded on each resume and used for the user type and login token of award claims.
     */
    private UserInfoModel userInfo;
    
    /**
     * Shared with DismissDialogListener and SignContinueListener, which dismiss it and set it back
     * to null.
     */
    Dialog dialog;
    
    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new SignResultHandler(this);

    /**
     * 签到数据任务
     */
    private class SignDataTask extends AsyncTask<Void, Void, Result<MySignMeta>> {
        @Override
        protected Result<MySignMeta> doInBackground(Void... params) {
            HttpHelper helper = new HttpHelper();
            // Runs on the task's worker thread; the result is applied to the views in
            // onPostExecute on the main thread.
            return helper.getSignData();
        }

        @Override
        protected void onPostExecute(Result<MySignMeta> result) {
            // A null result or null data counts as a failure and shows the network error layout,
            // whose views trigger a reload.
            if (result != null && result.getData() != null) {
                bindSignData(result.getData());
                // 结果绑定后，显示签到内容
                rootView.findViewById(R.id.sigen_linear).setVisibility(View.VISIBLE);
                // 进度隐藏
                progressContainer.setVisibility(View.GONE);
                // The bar is hidden only if it is currently shown, which happens after a retry
                // made it visible.
                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                progressContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 日历栏适配器
     */
    class CalendarDayAdapter extends BaseAdapter {
        /**
         * Lets holders of the adapter reach the outer fragment, such as the SignClickListener that
         * receives this adapter.
         */
        final SigneCalendarFragment fragment = SigneCalendarFragment.this;

        @Override
        public int getCount() {
            return signList.size();
        }

        @Override
        public Object getItem(int position) {
            return signList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return signList.size();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CalendarDayViewHolder viewHolder = null;
            // Cell views are reused: a new view is inflated only when none is passed in, and its
            // subviews are cached in the tag.
            if (convertView == null) {
                viewHolder = new CalendarDayViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_signecalen_centergridview, null, false);
                viewHolder.titleText = (TextView)convertView.findViewById(R.id.center_gridview_text);
                viewHolder.signText = (TextView)convertView.findViewById(R.id.center_gridview_sign);
                viewHolder.dividerView = convertView.findViewById(R.id.center_gridview_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CalendarDayViewHolder)convertView.getTag();
            }
            // Padding entries have no date, so their sign label is hidden and they get no click
            // listener.
            if (TextUtils.isEmpty(signList.get(position).getmDate())) {
                viewHolder.signText.setVisibility(View.INVISIBLE);
            } else {
                // 分割线隐藏
                if (!(firstDayOffset>=5)&&!(signList.size()>35)) {
                    if (position>=28) {
                        viewHolder.dividerView.setVisibility(View.GONE);
                    }
                } else if (!(firstDayOffset>=5)&&(signList.size()>35)) {
                    if (position>34) {
                        viewHolder.dividerView.setVisibility(View.GONE);
                    }
                } else if ((firstDayOffset>=5)) {
                    if (position>34) {

                        viewHolder.dividerView.setVisibility(View.GONE);
                    }
                }
                // The grid position minus the offset gives the day number: with the 1st on a
                // Wednesday (offset 2), position 3 shows "1".
                viewHolder.titleText.setText(""+(position-firstDayOffset));
                viewHolder.titleText.setTextColor(Color.parseColor(blackTextColor));
                viewHolder.signText.setTextColor(Color.parseColor(whiteTextColor));


                //<的情况 已过去的日期，未签到可补签
                if (todayDate > Integer.parseInt(signList.get(position).getmDate())) {
                    //0未签到   1已签到
                    if (signList.get(position).getmStatus().equals("0")) {
                        viewHolder.signText.setText("补签");
                        viewHolder.signText.setBackgroundResource(R.drawable.sigen_retroactive);
                    } else if(signList.get(position).getmStatus().equals("1")){
                        viewHolder.signText.setText("已签");
                        viewHolder.signText.setEnabled(false);
                        viewHolder.signText.setBackgroundResource(R.drawable.sigen_havebeen_day);
                    }
                    //=情况 未签到 ；已签到
                } else if(todayDate == Integer.parseInt(signList.get(position).getmDate())){
                    //未签到 ，点击签到
                    if (signList.get(position).getmStatus().equals("0")) {
                        viewHolder.signText.setText("签到");
                        viewHolder.signText.setBackgroundResource(R.drawable.sigen_in_day);
                    } else if (signList.get(position).getmStatus().equals("1")){
                        //已签到
                        viewHolder.signText.setText("已签");
                        viewHolder.signText.setEnabled(false);
                        viewHolder.signText.setBackgroundResource(R.drawable.sigen_havebeen_day);
                    }
                } else if(todayDate < Integer.parseInt(signList.get(position).getmDate())){
                    //如果超出当前日期，签到标记不可见
                    viewHolder.signText.setVisibility(View.INVISIBLE);
                }

                // The listener receives this adapter, the holder and the grid position, so it can
                // act on the right cell.
                convertView.setOnClickListener(new SignClickListener(this, viewHolder, position));
            }
            return convertView;
        }
    }
    /**
     * 日历栏的项视图缓存
     */
    class CalendarDayViewHolder {
        /** 下划线 **/
        View dividerView;
        /** 日期 **/
        TextView titleText;
        /** 签到状态 **/
        TextView signText;
    }
    /**
     * 星期标题栏适配器
     */
    class TopWeekAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return weekLabels.size();
        }
        @Override
        public Object getItem(int position) {
            return weekLabels.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call; the list holds only the seven weekday labels.
            View view = LayoutInflater.from(activity).inflate(R.layout.fragmen_signecalen_topgridview, null, false);
            TextView textView = (TextView) view.findViewById(R.id.top_gridview_text);
            textView.setText(weekLabels.get(position));
            return view;
        }
     }
    /**
     * 日历栏适配器
     */
    CalendarDayAdapter dayAdapter = new CalendarDayAdapter();

    public static SigneCalendarFragment instance() {
        return new SigneCalendarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the host activity's me_header view while this screen is shown.
        View v = getActivity().findViewById(R.id.me_header);
        v.setVisibility(View.GONE);
        return createView();
    }

    private View createView() {
        // Inflated without a parent; every view field used later by the task and the handlers is
        // looked up here.
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_me_signecalend, null, false);
        backButton = (Button)rootView.findViewById(R.id.back_signecalend);
        backButton.setOnClickListener(this);
        dateText = (TextView)rootView.findViewById(R.id.sign_top_date);
        goldNumText= (TextView)rootView.findViewById(R.id.gold_num_sigen);
        topGridView = (GridView)rootView.findViewById(R.id.sigen_gridview_top);
        calendarGridView = (GridView)rootView.findViewById(R.id.sigen_gridview_center);
        progressContainer = (ViewGroup)rootView.findViewById(R.id.sign_progress_container);

        goldAnimLayout = (LinearLayout) rootView
                .findViewById(R.id.me_bottom_animation_gold);

        expAnimLayout = (LinearLayout) rootView
                .findViewById(R.id.me_bottom_animation_experence);

        goldAnimNumText = (TextView) rootView
                .findViewById(R.id.me_layout_ani_gold_number);

        expAnimNumText = (TextView) rootView
                .findViewById(R.id.me_layout_ani_exp_number);
        
        calendarGridView.setOnTouchListener(new GridTouchListener(this));
        headerImage = (ImageView)rootView.findViewById(R.id.sigen_header_image_def);
        awardNameText = (TextView)rootView.findViewById(R.id.sigen_traffic_disc);//奖品名称
        awardCountTwoText = (TextView)rootView.findViewById(R.id.sigen_traffic_disc_count_two);//奖品数量
        awardCountThreeText = (TextView)rootView.findViewById(R.id.sigen_traffic_disc_count_three);//奖品数量后面的文字
        awardText = (TextView)rootView.findViewById(R.id.award_text_me);
        awardReceivedText = (TextView)rootView.findViewById(R.id.award_text_me_havebeen);
        tipText = (TextView)rootView.findViewById(R.id.sigen_linear_tishi);
        awardCountText = (TextView)rootView.findViewById(R.id.sigen_traffic_disc_count);//奖品数量前面的文字
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.discover_net_error_layout);
        // The error layout stays hidden until a load fails.
        netErrorLayout.setVisibility(View.GONE);
        netErrorImage = (ImageView)rootView.findViewById(R.id.discover_net_error_image);
        netErrorRetryText = (TextView) rootView.findViewById(R.id.discover_net_error_flush_text);
        progressBar = rootView.findViewById(R.id.sign_progressbar);
        netErrorImage.setOnClickListener(this);
        netErrorRetryText.setOnClickListener(this);
        
        initTextColors(); // 设置文字颜色
        initWeekLabels(); // 初始化星期分隔标头
        // Both grids are disabled; day taps are handled by listeners set on each cell view in
        // getView.
        topGridView.setEnabled(false);
        calendarGridView.setEnabled(false);
        awardText.setOnClickListener(this);

        // Started after every view is looked up, because onPostExecute writes to these fields.
        AppUtil.startTask(new SignDataTask(), new Void[0]);
        return rootView;
    }
    /**
     * 绑定签到对象，同时绑定日历格子联动显示
     * @param meta
     */
    private void bindSignData(MySignMeta meta) {
        // padSignList later inserts into this same list, so it must accept inserts.
        signList = meta.getmList();
        if (signList != null) {
            goldNumText.setText(meta.getCurrency()+"");
            // The month is taken from yyyyMMdd and its zero removed, so "03" becomes "3"; "10" is
            // skipped because the removal would turn it into "1", and "11" and "12" have no zero.
            String month = meta.getToday().substring(4, 6);
            if (!month.equals("10")) {
                month = month.replace("0", "");
            }
            dateText.setText(meta.getToday().substring(0,4)+"年"+month+"月");
            price= meta.getmPrice();
            // getToday must be a numeric yyyyMMdd string or this throws NumberFormatException.
            todayDate= Integer.parseInt(meta.getToday());
            // Read before padding, while index 0 still holds the first day of the month.
            int index = getWeekdayIndex(signList.get(0).getmDate()); // 获取1号所在的星期
            firstDayOffset = index - 1;
            // Inserts index blank entries at the front, moving the 1st to position index, which
            // equals firstDayOffset+1.
            padSignList(index); // 将当前月第一天之前的日期留空出来
            calendarGridView.setAdapter(dayAdapter);
            signAward = meta.getmAward(); // 签到奖品
            // Without an award, the award texts, button state and grid background are left as they
            // are.
            if (signAward!=null) {
                //设置签到奖品信息
                if(!TextUtils.isEmpty(signAward.getmName())){
                    awardNameText.setText(signAward.getmName());
                    if (!TextUtils.isEmpty(signAward.getmType())) {
                        //红包
                        if(signAward.getmType().equals("2")){
                            awardCountText.setText("（剩余");
                            awardCountTwoText.setText(signAward.getmRedCount());
                        }else{
                            awardCountTwoText.setVisibility(View.GONE);
                            awardCountThreeText.setVisibility(View.GONE);
                            awardCountText.setVisibility(View.GONE);
                        }
                    }else{
                        awardCountTwoText.setVisibility(View.GONE);
                        awardCountThreeText.setVisibility(View.GONE);
                        awardCountText.setVisibility(View.GONE);
                    }
                }else{
                    awardCountTwoText.setVisibility(View.GONE);
                    awardCountThreeText.setVisibility(View.GONE);
                    awardCountText.setVisibility(View.GONE);
                }
                //判断是否领取奖励 0 未领取  1 已经领取
                if(meta.getmRecevied().equals("1")){
                    awardText.setVisibility(View.GONE);
                    awardReceivedText.setVisibility(View.VISIBLE);
                }else if(meta.getmRecevied().equals("0")){
                    boolean isKeyN =false;
                    // Starts at index, the padded position of the 1st; the button is enabled only
                    // when no day is "0" and at least one day is "1".
                    for (int i = index; i < signList.size(); i++) {
                        if(signList.get(i).getmStatus().equals("1")){
                            isKeyN=true;
                        }else if(signList.get(i).getmStatus().equals("0")){
                            isKeyN=false;
                            break;
                        }
                    }
                    if(isKeyN){
                        awardText.setEnabled(true);
                    }else{
                        awardText.setEnabled(false);
                    }
                }
                //设置背景颜色
                calendarGridView.setBackgroundColor(Color.parseColor(calendarBgColor));
                // The award image is loaded only while the fragment holds its activity and the
                // header view exists.
                if (activity != null && headerImage != null) {
                    GlideUtil.loadImage(VivaApplication.getAppContext(), signAward.getmImageUrl(), 1f, 0, headerImage, null);
                }
            }
        }
    }
    /**
     * 设置字体默认颜色
     */
    private void initTextColors() {
        tipText.setTextColor(Color.parseColor(lightGrayTextColor));
        awardCountText.setTextColor(Color.parseColor(lightGrayTextColor));
        awardCountThreeText.setTextColor(Color.parseColor(lightGrayTextColor));//奖品文字颜色
        awardNameText.setTextColor(Color.parseColor(darkTextColor));//奖品文字颜色
    }
    
    private void initWeekLabels() {
        weekLabels = new ArrayList<String>();
        weekLabels.add("日");
        weekLabels.add("一");
        weekLabels.add("二");
        weekLabels.add("三");
        weekLabels.add("四");
        weekLabels.add("五");
        weekLabels.add("六");
        topGridView.setAdapter(new TopWeekAdapter());
    }
    
    @SuppressLint("SimpleDateFormat")
    private int getWeekdayIndex(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); 
        Date date;
        Calendar calendar= Calendar.getInstance();
        try {
            date = formatter.parse(str);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int index = calendar.get(Calendar.DAY_OF_WEEK)-1;
        return index<0?0:index;
    }
    
    /**
     * Opens the make-up dialog for a grid position and stores it in dialog, where the two button
     * listeners dismiss and clear it.
     */
    void showRetroactiveDialog(final int position) {
        dialog = new  Dialog( getActivity(), R.style.person_info_dialog);
        dialog.setContentView(R.layout.dialog_signfragment_back);
        
        TextView promptOne = (TextView)dialog.findViewById(R.id.sign_prompt_one);
        // Shows the make-up price taken from the loaded data.
        promptOne.setText("补签将消费"+price+ "V币");
        TextView promptTwo = (TextView)dialog.findViewById(R.id.sign_prompt_two);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
         // Sets the window width to the configured screen width so the bottom dialog spans it.
         lp.width=VivaApplication.config.getWidth();

        //这个是左右缩放
        dialog.getWindow().setAttributes(lp);

        dialog.findViewById(R.id.sign_cancel).setOnClickListener(new DismissDialogListener(this));
        dialog.findViewById(R.id.sign_continue).setOnClickListener(new SignContinueListener(this, position));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Touches outside the dialog don't close it, so it is closed through its cancel or
        // continue button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Shows the tab bar hidden in onResume again and sets MeActivityMe's isGetUserInfo flag on
        // leaving.
        TabHome.show();
        super.onDestroyView();
        MeActivityMe.isGetUserInfo = true;
    }

    @Override
    public void onResume() {
        TabHome.hide();
        // Reloaded at each resume for the current login id, so award claims use that user's type
        // and token.
        userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(getActivity()));
        super.onResume();
    }

    /**
     * Each pass inserts one blank entry at index i, so position blanks fill indexes 0 to
     * position-1; with position 3, three blanks go in front and the 1st moves to index 3.
     */
    private void padSignList(int position) {//当月第一天之前的日期补齐
        for (int i=0;i<position;i++) {
            MySignUserMeta  userMeta = new MySignUserMeta();
            signList.add(i,userMeta);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //网络异常监听
        case R.id.discover_net_error_image:
        // Both error views reload: they hide the error layout, show the progress bar and start a
        // new data task.
        case R.id.discover_net_error_flush_text:
            netErrorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            AppUtil.startTask(new SignDataTask(), new Void[0]);
            break;
        case R.id.back_signecalend:
            // When AppUtil.back returns true, the host activity is finished as well.
            if (AppUtil.back(getFragmentManager())) {
                getActivity().finish();
            }
            break;
        case R.id.award_text_me:
            // Clicks are blocked while a claim is pending; each failure path and a failed claim
            // result make the button clickable again.
            awardText.setClickable(false);
            // Without a network or an award type, the failure tip is shown right away and no
            // request is made.
            if (!NetworkUtil.isNetConnected(getActivity()) || TextUtils.isEmpty(signAward.getmType())) {
                activity.showTipMessage(R.string.sign_award_fail);
                awardText.setClickable(true);
            } else{
                // 领取红包或者vb
                if(signAward.getmType().equals("2")) {//红包
                    // A red-packet award with a remaining count of 0 is submitted directly with
                    // type "3" instead of opening the details page.
                    if (Integer.parseInt(signAward.getmRedCount()) == 0) {
                        submitSign(userInfo.getUser_type() + "", "3", "", "", "", userInfo.getLoginToken());
                    }else{
                        Intent signIntent=new Intent(getActivity(),AwardidInfoAcitivty.class);
                        signIntent.putExtra("sign","sign");
                        signIntent.putExtra("awardtypeSign",signAward.getmType());
                        // Request code 39 is the one onActivityResult checks for.
                        startActivityForResult(signIntent,39);
                    }
                }else {//领取奖品
                    // Other award types are submitted directly with their own type and empty name,
                    // phone and address.
                    submitSign(userInfo.getUser_type() + "", signAward.getmType(), "", "", "", userInfo.getLoginToken());
                }
            }
            break;
        }
    }
    
    /**领取奖品页面返回结果*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //领取奖品
        if (requestCode == 39 && data != null && data.getExtras()!=null) {
            Bundle bundle=data.getExtras();
            boolean iskey= bundle.getBoolean("isHadAward", false);
            // A "shiwu" reply marks the award received, lowers the remaining count by one and adds
            // vbNum to the shown coins: remaining "5" becomes "4", and 100 shown plus 20 becomes
            // 120.
            if (bundle.getBoolean("shiwu",false)) {
                int vbNum = bundle.getInt("vbNum",0);

                awardText.setVisibility(View.GONE);
                awardReceivedText.setVisibility(View.VISIBLE);
                awardCountText.setText("（剩余");
                awardCountTwoText.setText(Integer.parseInt(signAward.getmRedCount())-1+"");
                goldNumText.setText(""+(vbNum+ Integer.parseInt((goldNumText.getText().toString())))+"");
                awardText.setEnabled(false);
            }else if (iskey) {
                awardText.setVisibility(View.GONE);
                awardReceivedText.setVisibility(View.VISIBLE);
                awardCountText.setText("（剩余");
                awardCountTwoText.setText(Integer.parseInt(signAward.getmRedCount())-1+"");
                awardText.setEnabled(false);
            }else {
                // Any other reply makes the button clickable again so the claim can be retried.
                awardText.setClickable(true);
            }
        }
    }

    /**
     * 签到奖励  异步请求数据
     * @param userType
     * @param type
     * @param Name
     * @param phone
     * @param address
     * @param token
     */
    private void submitSign(String userType,String type,String Name,String phone,String address,String token){
        // The claim runs on a new plain thread; the task receives this fragment with the user
        // type, token, award type and contact fields.
        SignAwardTask submitSignDataTask=new SignAwardTask(this,userType,token,type,Name,phone,address);
        new Thread(submitSignDataTask).start();
    }

    /**
     * 请求签到或补签指定日期
     */
    final void requestSignDetail(String date, int position) {
        // The URL is the sign-in endpoint, the shared public parameters and the date appended as
        // given.
        StringBuilder builder = new StringBuilder();
        builder.append(HttpHelper.URL_SIGNATURE);
        builder.append(HttpReq.buildPublicParams(getActivity(), null, false)).append("&date=").append(date);
        String url = builder.toString();
        VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
        // The callback keeps the date and grid position so the result can be applied to the same
        // cell.
        request.setOnHttpResponse(new SignResponseCallback(this, date, position));
        VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
    }
    
    public boolean showArticleAnimation(CommonUtils.CommonAction action) {
        // Runs the shared reward animation inside the gold and experience layouts and returns
        // whatever CommonUtils reports.
        return    CommonUtils.getCommonInstance().aniCommonAction(activity, action, goldAnimLayout, expAnimLayout);
    }


}
