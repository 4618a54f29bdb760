package viva.reader.db;

/**
 * Implementation handed out by DAOFactory; see ContributeDAO.
 */
public class ContributeDAOImpl implements ContributeDAO {
}
