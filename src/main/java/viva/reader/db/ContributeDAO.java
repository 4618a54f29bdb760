package viva.reader.db;

/**
 * Contract for the user's contribute counts, kept in the viva_contribute (VivaDBContract.CONTRIBUTE_URI) table.
 * No screen reads or writes them through this DAO yet, so it declares no method.
 */
public interface ContributeDAO {
}
