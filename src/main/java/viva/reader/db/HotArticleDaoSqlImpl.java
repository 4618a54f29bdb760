package viva.reader.db;

/**
 * Implementation handed out by DAOFactory; see HotArticleDAO.
 */
public class HotArticleDaoSqlImpl implements HotArticleDAO {
}
