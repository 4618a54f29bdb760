/*
 * Serializes an article to a ".txt" file named after the given name in the temp article directory.
 * It writes only when no such file exists, so an earlier copy is never overwritten.
 */
package viva.reader.activity;

import java.io.File;

import viva.reader.meta.article.ArticleMessage;
import viva.reader.util.FileSerialzableUtil;
import viva.reader.util.FileUtil;

final class ArticleSaveTask implements Runnable {
    final String fileName;
    final ArticleMessage article;

    ArticleSaveTask(String fileName, ArticleMessage article) {
        this.fileName = fileName;
        this.article = article;
    }

    @Override
    public void run() {
        // The ".txt" suffix is added here, so fileName should be passed without it.
        File f = new File(FileUtil.instance().getTempArticle(), fileName+ ".txt");
        if(!f.exists()){
            FileSerialzableUtil.serialize(f, article);
	    }
    }
}
