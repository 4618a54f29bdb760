/*
 * Adapts HttpHelper.getArticlePic to an RxJava Function, so a stream of strings maps to the string
 * it returns for each one, with true always passed as the second argument.
 */
package viva.reader.activity;

import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;

class ArticlePicFunction implements Function {
    final ArticleActivity activity;

  ArticlePicFunction(ArticleActivity activity) {
         this.activity = activity;
     }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) throws Exception {
         // A non-String input fails here with ClassCastException before any request is made.
         return fetchArticlePic((String) obj);
     }

    public String fetchArticlePic(String str) throws Exception {
         return new HttpHelper().getArticlePic(str, true);
     }
}
