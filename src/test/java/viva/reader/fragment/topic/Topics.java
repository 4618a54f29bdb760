package viva.reader.fragment.topic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;

import java.time.Duration;

import org.robolectric.Robolectric;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.TopicContentActivity;
import viva.reader.fragment.community.CommunityTab;
import viva.reader.fragment.community.Rows;
import viva.reader.home.CommunityActivity;
import viva.reader.mine.Screens;

/** The community tab's topics page, and a topic opened from it the way a tap on its row opens it. */
public final class Topics {

    private Topics() {
    }

    /** The topics page (the community tab's fourth page), once its feed shows title. */
    public static TopicFragment page(String title) throws Exception {
        CommunityActivity tab = CommunityTab.open();
        tab.findViewById(3).performClick();
        final TopicFragment page = CommunityTab.page(tab, TopicFragment.class);
        Replacements.await(() -> Rows.shows(list(page), title));
        return page;
    }

    public static AbsListView list(TopicFragment page) {
        return (AbsListView) page.getView().findViewById(R.id.topic_xlistview);
    }

    /** Taps the topic's row on the topics page; returns its screen once the topic and its page have loaded. */
    public static TopicContentActivity open(String title) throws Exception {
        TopicFragment page = page(title);
        Rows.with(list(page), title).findViewById(R.id.topic_fragment_contentlinelayout).performClick();
        final TopicContentActivity topic = Robolectric.buildActivity(TopicContentActivity.class,
                Screens.started(TopicContentActivity.class)).setup().get();
        final AbsListView comments = comments(topic);
        Replacements.await(() -> Rows.shows(comments, "关注"));
        // the topic's web page reports it has finished loading
        WebView web = null;
        for (int i = 0; web == null && i < comments.getAdapter().getCount(); i++) {
            web = webView(comments.getAdapter().getView(i, null, comments));
        }
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return topic;
    }

    /** Sends text from the topic's comment bar; returns once the server has it. */
    public static void send(TopicContentActivity topic, String text) throws Exception {
        final int before = Replacements.content.getRequests("commitComment").size();
        ((EditText) topic.getmArticleCommentBar().findViewById(R.id.comment_menu_edit)).setText(text);
        topic.getmArticleCommentBar().findViewById(R.id.comment_menu_commit).performClick();
        Replacements.await(() -> Replacements.content.getRequests("commitComment").size() > before);
    }

    /** The topic screen's list: its header (the topic page, follow button) and the comments. */
    public static AbsListView comments(TopicContentActivity topic) {
        return (AbsListView) topic.findViewById(R.id.activity_topic_article_xlistview);
    }

    private static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
