package viva.reader.db;

/**
 * Contract for the user's hot articles, kept in the viva_hotarticle (VivaDBContract.HOT_ARTICLE_URI) table.
 * No screen reads or writes them through this DAO yet, so it declares no method.
 */
public interface HotArticleDAO {
}
