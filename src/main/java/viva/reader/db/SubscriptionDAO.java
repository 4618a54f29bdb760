/*
 * Declares the storage calls for one user's subscriptions and the cached subscription changes,
 * each keyed by the user id. Changing one subscription returns a boolean while deleting one
 * returns nothing; the list forms of change and delete both report success as a boolean, and
 * getCurrentSubCount answers with a plain int.
 */
package viva.reader.db;

import java.util.ArrayList;

import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;

/**
 * Contract for the user's subscriptions (viva_user_sub) and the cached subscription changes
 * (viva_cache_sub).
 */
public interface SubscriptionDAO {

	public void addSubscription(Subscription subscription, int user_id);

	public boolean changeSubscription(Subscription subscription, int user_id);

	public boolean changeSubscription(ArrayList<Subscription> subscriptions, int user_id);

	public void deleteSubscription(Subscription subscription, int user_id);

	public boolean deleteSubscription(ArrayList<Subscription> subscriptions, int user_id);

	public ArrayList<Subscription> getMySubscription(int user_id, Login newLogin);

	public ArrayList<Subscription> getMySubscription(int user_id);

	public ArrayList<Subscription> getAllCache(int uid);

	public boolean deleteAllCache(int uid);

	public int getCurrentSubCount(int uid);

	public void deleteAllSubByUser(int uid);

	public void delSubInCache(Subscription subscription, int uid);

	public void updateMySubscriptionName(Subscription subscription, int user_id);
}
