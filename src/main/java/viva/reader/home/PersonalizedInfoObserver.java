/*
 * Receives a Result carrying PersonalizedInfo, stores its data as the app-wide personalizedInfo in
 * VivaApplication.config, and pushes the info's topic blocks to the fragment as ad data. The
 * appendMode flag fixed at construction picks the route: a full update through the fragment, or a
 * direct set on its contentView.
 */
package viva.reader.home;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import viva.reader.app.VivaApplication;
import viva.reader.meta.me.PersonalizedInfo;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.network.Result;

/**
 * 个人信息
 */
class PersonalizedInfoObserver extends DisposableObserver {
    final ChannelMineFragment fragment;
    /**
     * False sends blocks through fragment.updateAdData; true hands them straight to
     * fragment.contentView.setAdData.
     */
    final boolean appendMode;

    PersonalizedInfoObserver(ChannelMineFragment fragment, boolean appendMode) {
        this.fragment = fragment;
        this.appendMode = appendMode;
    }

    @Override
    public void onNext(@NonNull Object obj) {
        Result<PersonalizedInfo> result = (Result<PersonalizedInfo>) obj;
        handleResult(result);
    }

    public void handleResult(@NonNull Result<PersonalizedInfo> result) {
        if (result != null && result.getData() != null) {
            PersonalizedInfo pageantBO = result.getData();
            // The global is replaced whenever data is present, even when the block list turns out
            // empty and no view update follows.
            VivaApplication.config.personalizedInfo = pageantBO;
            if (VivaApplication.config.personalizedInfo != null && VivaApplication.config.personalizedInfo
                    .mTopicBlocks != null
                    && VivaApplication.config.personalizedInfo
                    .mTopicBlocks.size() > 0) {
                ArrayList<TopicBlock> blocks = pageantBO
                        .mTopicBlocks;
                if (!appendMode) {
                    fragment.updateAdData(blocks);
                } else {
                    fragment.contentView.setAdData(blocks);
                }
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
    }

    @Override
    public void onComplete() {

    }
}
