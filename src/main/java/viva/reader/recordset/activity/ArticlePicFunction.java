/*
 * An RxJava map step that takes an article URL string and returns the text that
 * HttpHelper.getArticlePic fetches for it, always passing true as the second argument.
 */
package viva.reader.recordset.activity;

import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;

/**
 * 获取手记文章内的图片数据
 */
class ArticlePicFunction implements Function {
    final RecordSetActivity activity;

    ArticlePicFunction(RecordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return fetchArticlePic((String) o);
    }

    public String fetchArticlePic(String url) throws Exception {
        return new HttpHelper().getArticlePic(url, true);
    }
}
