package viva.reader.db;

/**
 * Contract for the user's message center entries, kept in the viva_message_center (VivaDBContract.MESSAGE_CENTER_URI) table.
 * No screen reads or writes them through this DAO yet, so it declares no method.
 */
public interface MessageCenterDAO {
}
