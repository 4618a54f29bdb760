package viva.reader.db;

/**
 * Implementation handed out by DAOFactory; see MessageCenterDAO.
 */
public class MessageCenterDAOImpl implements MessageCenterDAO {
}
