/*
 * On click, copies the search result list that matches this section's type into the shared
 * application config. It then opens the more-results screen with that type and the fragment's
 * keyword, and sends a fixed pingback event.
 */
package viva.reader.fragment.search;

import android.view.View;

import viva.reader.activity.MoreSearchResultActivity;
import viva.reader.app.VivaApplication;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class MoreSearchResultClickListener implements View.OnClickListener {
    final SearchResultExFragment fragment;
    final int type;

    MoreSearchResultClickListener(SearchResultExFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Types 2 and 4 both write mTopicSearchResultList, so the later click's list replaces the
        // earlier one. Any other type stores nothing but still opens the screen.
        if (this.type == 2) {
            VivaApplication.config.mTopicSearchResultList = this.fragment.searchResult.getTopicSearchs();
        } else if (this.type == 3) {
            VivaApplication.config.mSearchResultList = this.fragment.searchResult.getChannelSearchs();
        } else if (this.type == 4) {
            VivaApplication.config.mTopicSearchResultList = this.fragment.searchResult.getLivesSearchs();
        }
        MoreSearchResultActivity.invoke(this.fragment.getActivity(), this.type, this.fragment.keyword);
        PingBackBean pingBackBean = new PingBackBean("011050015", "01104", "01105", "");
        PingBackUtil.JsonToString(pingBackBean,fragment.getActivity());
    }
}
