/*
 * Shows the About screen beneath the host activity's shared header. It relabels the activity's
 * header views, inflates its own layout with the version text, and handles taps on the web row,
 * the launcher icon and the copy row. onResume hides the tab bar and onDestroyView shows it again,
 * so those two calls must stay paired. copy puts text on the clipboard and opens a confirm dialog
 * carrying a package name. launchApp starts that package's launcher activity, or shows a toast if
 * the package is absent.
 */
package viva.reader.fragment.me;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import viva.reader.R;
import viva.reader.activity.TabHome;
import viva.reader.activity.WebActivity;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.fragment.BaseFragment;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.widget.ToastUtils;

public class AboutFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Set by launchApp when the package lookup succeeds; a failed lookup leaves the previous value
     * in place.
     */
    PackageInfo            packageInfo;
    private TextView       versionText;
    private LinearLayout   callPhoneLayout;
    private Button         titleButton;
    /**
     * clickCount and lastClickTime hold the tap-counting state for the launcher icon;
     * lastClickTime is in SystemClock.uptimeMillis units.
     */
    private int            clickCount;
    private long           lastClickTime;

    public static AboutFragment newInstance()
    {
        return new AboutFragment();
    }

    public AboutFragment()
    {
        super();
        clickCount = 0;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // These views belong to the activity, not to this fragment, so every screen that shares
        // the header rewrites them; here the title button gets the my_activity_left_btn background
        // and is made visible.
        getActivity().findViewById(R.id.me_header).setVisibility(
                View.VISIBLE);
        ( (TextView)getActivity().findViewById(R.id.me_center_title) )
                .setText(R.string.me_about);
        titleButton = (Button)getActivity().findViewById(
                R.id.me_title);
        titleButton.setBackgroundResource(R.drawable.my_activity_left_btn);
        titleButton.setVisibility(View.VISIBLE);
        // Inflated without a parent, so the XML root's layout parameters are not applied and the
        // container argument goes unused.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_about, null);
        versionText = (TextView)view.findViewById(R.id.app_version);
        callPhoneLayout = (LinearLayout)view.findViewById(R.id.ll_call_phone);
        versionText.setText("版本号："+VivaApplication.sVersion);
        view.findViewById(R.id.rl_app_web).setOnClickListener(this);
        view.findViewById(R.id.iv_launcher).setOnClickListener(this);
        callPhoneLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The tab bar is hidden on every resume, not only on creation, so coming back from another
        // activity keeps it hidden until onDestroyView shows it.
        TabHome.hide();
    }

    @Override
    public void onDestroyView()
    {
        TabHome.show();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_app_web:
                // The tap is reported through PingBackUtil with fixed codes before the site opens
                // in WebActivity.
                PingBackUtil.JsonToString(
                        new PingBackBean("011140003", "", "01114",
                                ""), getActivity());
                WebActivity.invoke(getActivity(), "https://www.magreader.example","MagReader官方网站");
                break;
            case R.id.iv_launcher:
                // counts quick taps on the icon, starting over after four
                long time = SystemClock.uptimeMillis();
                // lastClickTime starts at 0, so the first tap's interval equals the current
                // uptime.
                long intervalTime = time - lastClickTime;
                lastClickTime = time;
                // Example: five taps 1000 ms apart, the first after a long gap, move clickCount
                // through 0, 1, 2, 3 and then 4, which resets it to 0. Any gap of 3000 ms or more
                // also resets it.
                if(intervalTime<3000)
                {
                    clickCount++;
                    if(4<=clickCount)
                    {
                        clickCount = 0;
                        break;
                    }
                }else
                {
                    clickCount = 0;
                }
                break;
            case R.id.ll_call_phone:
                // API 11 and above use the content ClipboardManager with ClipData; older releases
                // fall back to the text-only android.text.ClipboardManager.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                    ClipboardManager clip = (ClipboardManager)  getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    // The copied text is the row's view tag, which must be a String or the cast
                    // throws ClassCastException.
                    clip.setPrimaryClip(ClipData.newPlainText("simple text",(String)callPhoneLayout.getTag()));
                }else{
                    android.text.ClipboardManager clip = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    clip.setText((String)(callPhoneLayout.getTag()));
                }
                ToastUtils.instance().showTextToast(getActivity(), R.string.copy_line);
                break;
        }
    }

    /**
     * Copies text to the clipboard, then shows an AlertDialogFragment whose question and confirm
     * label depend on isQqGroup. The packageName goes, together with this fragment, to a new
     * AboutDialogListener.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void copy(String text, String packageName, boolean isQqGroup)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText("simple text", text));
        }
        else
        {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            clip.setText(text);
        }
        AlertDialogFragment.newInstance().showView(getFragmentManager(),
                isQqGroup ? "QQ群号复制成功，现在去加入？" : "微信号复制成功，现在去关注？",
                "取消", isQqGroup ? "加入" : "关注",
                new AboutDialogListener(this, packageName));
    }

    /**
     * Starts the launcher activity of packageName, or shows a toast when the package is not
     * installed. It builds a MAIN/LAUNCHER intent limited to that package, takes the first match
     * and launches it as an explicit component. When nothing matches, nothing happens.
     */
    final void launchApp(String packageName) {
        try {
            packageInfo = getActivity().getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.instance().showTextToast("未安装此应用");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (packageInfo != null) {
            intent.setPackage(packageInfo.packageName);
        }
        List<ResolveInfo> apps = getActivity().getPackageManager().queryIntentActivities(
                intent, 0);
        // Only the first resolved activity is used; an empty list leaves ri null and skips the
        // launch.
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null) {
            String pn = ri.activityInfo.packageName;
            String cn = ri.activityInfo.name;

            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK puts the launched app in its own task; RESET_TASK_IF_NEEDED lets the system
            // reset that task if it already exists, as a home-screen launch does.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            i.setComponent(new ComponentName(pn, cn));
            getActivity().startActivity(i);
        }

    }
}
