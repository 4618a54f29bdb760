/*
 * Shows the page named by the url argument in a WebView inside the user helper layout.
 * onCreateView reads the arguments before building the WebView, because initWebView loads url
 * immediately. With no arguments, the field keeps its empty default. Each link is loaded into the
 * same WebView. onDestroyView clears the WebView's cache, history and form data and then destroys
 * it.
 */
package viva.reader.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import viva.reader.R;
import viva.reader.fragment.BaseFragment;

public class WebFragment extends BaseFragment {

    private WebView webView;
    private InputMethodManager inputMethodManager;
    private RelativeLayout helperLayout;
    private String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the root
        // view.
        View returnView = inflater.inflate(R.layout.user_helper, null);
        getData();
        initWebView(returnView);
        return returnView;
    }

    private void initWebView(View returnView) {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard still open on the activity window when the page appears.
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        helperLayout = (RelativeLayout) returnView.findViewById(R.id.rl_user_helper);
        // Only the WebView part of the shared helper layout is used; the rl_user_helper block is
        // hidden.
        helperLayout.setVisibility(View.GONE);
        webView = (WebView) returnView.findViewById(R.id.user_helper_wb);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new FragmentWebViewClient());
        webView.loadUrl(url);
    }

    public void getData(){
        Bundle bundle =getArguments();
        if(bundle!=null){
            url = bundle.getString("url");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onDestroyView() {
        // webView is null if onCreateView never ran. destroy comes last, and the WebView must not
        // be used after it.
        if(webView!=null){
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.destroy();
        }
        super.onDestroyView();

    }
    private class FragmentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the url here and returning true keeps every navigation inside this WebView
            // instead of passing links to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
