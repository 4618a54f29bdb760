package viva.reader.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.mine.MeTab;
import viva.reader.mine.Screens;
import viva.reader.network.HttpHelper;
import viva.reader.util.TopicItemClickUtil;
import viva.reader.widget.CustomArticleWebView;

/** The reading screens' ways in: the channel feed's items, the article page's own calls, the network switch. */
final class Reading {

    private Reading() {
    }

    /** The item of the first channel's feed (as its channel page loads it) that shows piece id. */
    static TopicItem feedItem(String id) throws Exception {
        Replacements.start();
        Subscription channel = new Subscription();
        channel.setId(1001);
        channel.setType(1);
        for (TopicBlock block : new HttpHelper().getDataList(channel, 0, 0, 0).getData().getTopicBlockList()) {
            for (TopicItem item : block.getTopicItems()) {
                if (id.equals(item.getUrl())) {
                    return item;
                }
            }
        }
        throw new AssertionError("no feed item " + id);
    }

    /** The home screen, which opens the reading screens. */
    static TabHome home() throws Exception {
        Replacements.start();
        return MeTab.home();
    }

    /** The page of the first channel, whose feed items are tapped; opened the way a channel item opens it. */
    static InterestActivity channelPage() throws Exception {
        InterestActivity.invoke(home(), 1001, 1, 0, 108, "1001", "推荐");
        return Robolectric.buildActivity(InterestActivity.class, Screens.started(InterestActivity.class)).setup().get();
    }

    /** Taps the channel feed's item for piece id on the channel page; returns the intent of the target screen. */
    static Intent tap(InterestActivity channel, String id, Class<?> target) throws Exception {
        TopicItemClickUtil.onFocusClick(feedItem(id), channel, 0, false, "");
        return Screens.started(target);
    }

    /** Opens the article whose feed item shows piece id, from the channel page. */
    static ArticleActivity openArticle(String id) throws Exception {
        return Robolectric.buildActivity(ArticleActivity.class, tap(channelPage(), id, ArticleActivity.class)).setup().get();
    }

    static CustomArticleWebView page(ArticleActivity article) {
        return (CustomArticleWebView) article.findViewById(R.id.fragment_content);
    }

    /** The article page finishes loading and hands the app its article data, as its script does. */
    static void pageLoaded(ArticleActivity article, String id, String title, int uid) throws Exception {
        CustomArticleWebView page = page(article);
        JSONObject info = new JSONObject().put("id", id).put("type", "1").put("title", title).put("time", 1700000000000L)
                .put("url", "http://127.0.0.1:18090/share/" + id + "?from=app").put("priurl", "").put("hot", 0)
                .put("commentCount", 0).put("uid", uid).put("newestList", new JSONArray()).put("stringId", id);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(page, "js-articleInfo____" + URLEncoder.encode(info.toString(), "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page at url as the content replacement serves it. */
    static String served(String url) throws Exception {
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The article page, as the content replacement serves it, hands the app the data it holds and its comment count, as its script does. */
    static void servedPageLoaded(ArticleActivity article) throws Exception {
        String text = served(shadowOf(page(article)).getLastLoadedUrl());
        String info = text.substring(text.indexOf("id=\"info\">") + 10, text.indexOf("</script>"));
        shadowOf(page(article)).getWebViewClient().shouldOverrideUrlLoading(page(article), "js-articleInfo____" + URLEncoder.encode(info, "UTF-8"));
        shadowOf(page(article)).getWebViewClient().shouldOverrideUrlLoading(page(article), "js-rynum____" + new JSONObject(info).getInt("commentCount"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last start of service target since the last call; null if none. */
    /** The video piece 8102, opened from the related reading of article 1001, with its served page loaded. */
    static ActivityController<ArticleActivity> relatedVideo() throws Exception {
        ArticleActivity article = openArticle("1001");
        servedPageLoaded(article);
        shadowOf(page(article)).getWebViewClient().shouldOverrideUrlLoading(page(article), "js-interfix____8102");
        ActivityController<ArticleActivity> video = Robolectric.buildActivity(ArticleActivity.class, Screens.started(ArticleActivity.class)).setup();
        servedPageLoaded(video.get());
        return video;
    }

    static Intent startedService(Class<?> target) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent found = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    /** The first TextView under root (shown or not, attached or not) that reads exactly text; null if none. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How many reports of reading piece id have reached the content server. */
    static int readReports(String id) {
        int n = 0;
        for (java.util.Map<String, String> report : Replacements.content.getReadReports()) {
            if (id.equals(report.get("id"))) {
                n++;
            }
        }
        return n;
    }
}
