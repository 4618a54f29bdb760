/*
 * Static factory handing out DAO interfaces; each call constructs a fresh implementation object
 * and nothing is cached, so per-instance state such as the database field in CollectDAOSqlImpl is
 * never shared between callers.
 */
package viva.reader.db;

public final class DAOFactory {

    public static DownloadDAO getDownloadDAO() {
        return new DownloadDAOImpl();
    }

    public static UserDAO getUserDAO() {
        return new UserDaoImpl();
    }

    public static MessageCenterDAO getMessageCenterDAO() {
        return new MessageCenterDAOImpl();
    }

    public static CollectDAO getCollectDAO() {
        return new CollectDAOSqlImpl();
    };
    
    public static ContributeDAO getContributeDAO(){
    	return new ContributeDAOImpl();
    };
    
    public static SubscriptionDAO getSubscriptionDAO(){
    	return new SubscriptionDAOImpl();
    };
    
    public static HotArticleDAO getHotArticleDao(){
        return new HotArticleDaoSqlImpl();
    };

    public static UnCollectDAO getUnCollectDAO(){
    	return new UnCollectDAOSqlImpl();
    }
}
