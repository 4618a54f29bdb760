/*
 * Opens the detail screen for one tapped search result. The listener is built with a section type,
 * a position, and a result model or a subscription. The type chooses the branch, and inside types
 * 0 and 1 the position value also picks picture, video or plain article handling. Types 0 and 1
 * read only the model, types 2 and 3 read only the subscription, and unknown types show a toast.
 */
package viva.reader.fragment.search;

import android.os.Bundle;
import android.view.View;

import com.solnorix.player.model.VivaVideo;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.BrandActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.ResultBrandActivity;
import viva.reader.activity.TopicContentActivity;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.search.SearchResultTwoModel;
import viva.reader.util.DateUtil;
import viva.reader.widget.ToastUtils;

class SearchResultItemClickListener implements View.OnClickListener {
    final SearchResultExFragment fragment;
    final int type;
    final int position;
    final SearchResultTwoModel model;
    final Subscription subscription;

    SearchResultItemClickListener(SearchResultExFragment searchResultExFragment, int type, int position, SearchResultTwoModel resultTwoModel, Subscription subscription) {
        this.fragment = searchResultExFragment;
        this.type = type;
        this.position = position;
        this.model = resultTwoModel;
        this.subscription = subscription;
    }

    @Override
    public void onClick(View view) {



        // The default case is written first but runs only for types other than 0 to 3. It returns
        // without opening anything.
        switch (this.type) {
            default:
                ToastUtils.instance().showTextToast(R.string.click_type_not_find);
                return;
            case 0:
            case 1:
                // Position 3 opens the picture viewer on the model's url and passes the position
                // as a string, so 3 arrives as "3".
                if (this.position == 3) {
                    PictureActivity.invoke(this.fragment.getActivity(), this.model.getUrl(), String.valueOf(this.position),
                            true, "", null, false, "1");
                    return;
                }
                // Position 4 builds a video model from the result: source from ext, cover from
                // img, title from title, and duration from subCount formatted by DateUtil. It then
                // opens the article screen with that video and with the model's stype id in place
                // of the position.
                if (this.position == 4) {
                    VivaVideo video = new VivaVideo();
                    video.videoSource = this.model.getExt();
                    video.videoCoverUrl = this.model.getImg();
                    video.videoDuration = DateUtil.parserTimeLongToHMS(this.model.getSubCount());
                    video.videoTitle = this.model.getTitle();

                    ArticleActivity.invoke(this.fragment.getActivity(), this.model.getUrl(), this.model.getStypeid(), false, "",
                            "", video, this.model.getFileUrl(), false, null, false, "");
                    return;
                }

                // Any other position opens the article screen with the position itself as the
                // integer argument.
                ArticleActivity.invoke(this.fragment.getActivity(), this.model.getUrl(), this.position, false, "", "",
                        null, this.model.getFileUrl(), "");

                break;
            case 2:
                Bundle bundle = new Bundle();

                // The subscription type goes both into the bundle and into the separate argument
                // of TopicContentActivity.invoke. The id and user id are turned into strings by
                // concatenation.
                int mTopicType = this.subscription.getType();
                bundle.putInt("type", mTopicType);
                bundle.putString("title", this.subscription.getName());
                bundle.putString("topicId", this.subscription.getId() + "");
                bundle.putString("createdId", this.subscription.getUser_id() + "");
                bundle.putString("topicArticleUrl", this.subscription.getCoverUrl());
                bundle.putInt("fromPosition", position);

                TopicContentActivity.invoke(fragment.getActivity(), bundle, mTopicType);
                break;

            case 3:
                // Subscription types 1 and 10 open the interest screen and pass the same number
                // again as the fourth argument. Type 8 opens the result brand screen, and every
                // other type opens the brand screen.
                if ((this.subscription.getType() == 1)) {
                    InterestActivity.invoke(this.fragment.getActivity(), this.subscription.getId(), this.subscription.getType(),
                            this.subscription.getUser_id(), 1, "");
                } else if ((this.subscription.getType() == 8)) {
                    ResultBrandActivity.invoke(this.fragment.getActivity(), this.subscription);
                }else if((this.subscription.getType() == 10)){
                    InterestActivity.invoke(this.fragment.getActivity(), this.subscription.getId(), this.subscription.getType(), this.subscription.getUser_id(), 10, "");
                }else {
                    BrandActivity.invoke(this.fragment.getActivity(), this.subscription, false, 1);
                }
                break;

        }
    }
}
