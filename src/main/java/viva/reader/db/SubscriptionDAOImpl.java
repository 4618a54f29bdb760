/*
 * Stores and reads per-user subscription records through the application's ContentResolver, using
 * two tables: the subscription table behind USER_SUBSCIBE_URI and a cache table behind
 * USER_CACHE_SUBSCRIBE_URI. Every query and change selects rows by user_id, and most also by id
 * and type, so that pair plus the user acts as the key of a row. Writes flatten a Subscription
 * into ContentValues and store its three booleans as the strings "true" and "false". Reads rebuild
 * a Subscription by matching those strings. Many methods catch every exception, print it and
 * return what they have, so callers often get no failure signal.
 */
package viva.reader.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.store.VivaDBContract;
import viva.reader.util.Log;

/**
 * Holds no fields. Every method reaches the database again through VivaApplication's application
 * context, so an instance keeps no state between calls.
 */
public class SubscriptionDAOImpl implements SubscriptionDAO {

    /**
     * Inserts the subscription into the subscription table only if no row with the same id, type
     * and user_id exists. A matching row is left as it is and is not updated. The count query and
     * the insert are two separate resolver calls.
     */
    @Override
    public void addSubscription(Subscription subscription, int user_id) {
        // Overwrites the user id on the caller's object first, so the uid and user_id columns
        // written below both hold the user_id argument. The change stays on the passed object
        // after the method returns.
        subscription.setUser_id(user_id);
        // 检查数据是否存在
        Cursor cursor = null;
        try {
            // === 查询数据===//
            cursor = VivaApplication
                    .getAppContext()
                    .getContentResolver()
                    .query(VivaDBContract.USER_SUBSCIBE_URI,
                            new String[] { " count(*) " }, "id =? AND type =? AND user_id =?",
                            new String[] { subscription.getId() + "", subscription.getType() + "",
                                    user_id + "" }, null);
            if (cursor != null) {
                // 数据库中不存在则新增，已存在则不做处理
                cursor.moveToFirst();
                // A count query yields a single row, and 0 means no match. If that row is missing,
                // getInt throws and the catch below swallows it, so nothing is inserted.
                if (cursor.getInt(0) == 0) {
                    // === 拼装数据===//
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("id", subscription.getId());
                    contentValues.put("type", subscription.getType());
                    contentValues.put("uid", subscription.getUser_id());

                    // Flags are stored as text. The readers in this class treat only the exact
                    // string "true" as true, so any other value reads back as false.
                    if (subscription.isIssubscribed())
                        contentValues.put("isSubscribed", "true");
                    else
                        contentValues.put("isSubscribed", "false");

                    if (subscription.isIsupdated())
                        contentValues.put("isUpdated", "true");
                    else
                        contentValues.put("isUpdated", "false");

                    if (subscription.isIsmark())
                        contentValues.put("isMark", "true");
                    else
                        contentValues.put("isMark", "false");
                    contentValues.put("name", subscription.getName());
                    contentValues.put("subCount", subscription.getSubcount());
                    contentValues.put("createdAt", subscription.getCreatedat());
                    contentValues.put("lastUpdate", subscription.getLastUpdate());
                    contentValues.put("cover", subscription.getCover());
                    contentValues.put("coverUrl", subscription.getCoverUrl());
                    contentValues.put("logo", subscription.getLogo());
                    contentValues.put("logoDay", subscription.getLogoDay());
                    contentValues.put("logoNight", subscription.getLogoNight());
                    contentValues.put("logoBlank", subscription.getLogoBlank());
                    // The description comes from getDbDesc and goes into the desc column. Both
                    // readers restore it with setDbDesc.
                    contentValues.put("desc", subscription.getDbDesc());
                    contentValues.put("sub_index", subscription.getIndex());
                    contentValues.put("bannerSequence", subscription.getBannerSequence());
                    contentValues.put("topSequence", subscription.getTopSequence());
                    contentValues.put("user_id", subscription.getUser_id());
                    contentValues.put("specialIndex", subscription.getSpecialIndex());
                    contentValues.put("specialType", subscription.getSpecialType());
                    Log.d("sub======", "插入订阅数据 " + subscription.getId() + "  "
                            + subscription.getType() + " " + subscription.isIssubscribed() + "  "
                            + subscription.getUser_id() + " " + subscription.getName());
                    // === 插入数据===//
                    VivaApplication
                            .getAppContext()
                            .getContentResolver()
                            .insert(VivaDBContract.USER_SUBSCIBE_URI, contentValues);

                } else {
                    // === 已经订阅 什么都不做===//
                    Log.d("sub======", "此信息已经存在 " + subscription.getName() + "  ");
                }

            }
        } catch (Exception e) {
            // Any failure, including a failed insert, is only printed. The method then returns
            // normally, so the caller cannot tell whether a row was written.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Toggles the cached entry. If the cache holds no row for this id, type and user, it inserts
     * one; otherwise it deletes the matching rows. Calling it twice with the same subscription and
     * user therefore inserts and then removes, which leaves the cache as it was. It returns false
     * only when the query gives a null cursor, and it still returns true after a caught exception.
     */
    @Override
    public boolean changeSubscription(Subscription subscription, int user_id) {
        // 检查数据是否存在
        Cursor cursor = null;
        try {
            // === 查询数据===//
            cursor = VivaApplication
                    .getAppContext()
                    .getContentResolver()
                    .query(VivaDBContract.USER_CACHE_SUBSCRIBE_URI,
                            new String[] { " count(*) " }, "id =? AND type =? AND user_id =?",
                            new String[] { subscription.getId() + "", subscription.getType() + "",
                                    user_id + "" }, null);
            if (cursor != null) {
                // 缓存中不存在则新增，已存在则删除
                cursor.moveToFirst();
                if (cursor.getInt(0) == 0) {
                    // === 拼装数据===//
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("id", subscription.getId());
                    contentValues.put("type", subscription.getType());
                    // Unlike addSubscription, this method does not change the subscription object.
                    // The uid column gets the user_id argument, while the user_id column below
                    // gets the object's own getUser_id value.
                    contentValues.put("uid", user_id);

                    if (subscription.isIssubscribed())
                        contentValues.put("isSubscribed", "true");
                    else
                        contentValues.put("isSubscribed", "false");

                    if (subscription.isIsupdated())
                        contentValues.put("isUpdated", "true");
                    else
                        contentValues.put("isUpdated", "false");

                    if (subscription.isIsmark())
                        contentValues.put("isMark", "true");
                    else
                        contentValues.put("isMark", "false");
                    contentValues.put("name", subscription.getName());
                    contentValues.put("subCount", subscription.getSubcount());
                    contentValues.put("createdAt", subscription.getCreatedat());
                    contentValues.put("lastUpdate", subscription.getLastUpdate());
                    contentValues.put("cover", subscription.getCover());
                    contentValues.put("coverUrl", subscription.getCoverUrl());
                    contentValues.put("logo", subscription.getLogo());
                    contentValues.put("logoDay", subscription.getLogoDay());
                    contentValues.put("logoNight", subscription.getLogoNight());
                    contentValues.put("logoBlank", subscription.getLogoBlank());
                    contentValues.put("desc", subscription.getDbDesc());
                    contentValues.put("sub_index", subscription.getIndex());
                    contentValues.put("bannerSequence", subscription.getBannerSequence());
                    contentValues.put("topSequence", subscription.getTopSequence());
                    contentValues.put("user_id", subscription.getUser_id());
                    contentValues.put("specialIndex", subscription.getSpecialIndex());
                    contentValues.put("specialType", subscription.getSpecialType());
                    Log.d("sub======", "插入订阅数据" + subscription.getId() + "  "
                            + subscription.getType() + " " + subscription.isIssubscribed());
                    // === 插入数据===//
                    VivaApplication
                            .getAppContext()
                            .getContentResolver()
                            .insert(VivaDBContract.USER_CACHE_SUBSCRIBE_URI, contentValues);

                } else {
                    // === 已经存在 进行删除===//
                    Log.d("sub======", "删除订阅数据" + subscription.getId() + "  "
                            + subscription.getType() + " " + subscription.isIssubscribed());
                    // The delete matches on the subscription's own getUser_id, while the count
                    // query above used the user_id argument. When the two values differ, the row
                    // that was counted and the rows that are deleted belong to different users.
                    VivaApplication
                            .getAppContext()
                            .getContentResolver()
                            .delete(VivaDBContract.USER_CACHE_SUBSCRIBE_URI,
                                    "id =? AND type =? AND user_id =?",
                                    new String[] { subscription.getId() + "",
                                            subscription.getType() + "",
                                            subscription.getUser_id() + "" });
                }

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return true;
    }

    /**
     * Applies the toggle to each subscription in list order and ignores each result. It therefore
     * returns true for every list, including an empty one. A null list throws from the for-each
     * loop.
     */
    @Override
    public boolean changeSubscription(ArrayList<Subscription> subscriptions, int user_id) {
        for (Subscription subscription : subscriptions) {
            changeSubscription(subscription, user_id);
        }
        return true;
    }

    /**
     * Deletes from the subscription table, not the cache, every row with this id, type and user;
     * if nothing matches, nothing is removed. Exceptions from the resolver are not caught here and
     * reach the caller.
     */
    @Override
    public void deleteSubscription(Subscription subscription, int user_id) {
        VivaApplication
                .getAppContext()
                .getContentResolver()
                .delete(VivaDBContract.USER_SUBSCIBE_URI, "id =? AND type =? AND user_id =?",
                        new String[] { subscription.getId() + "", subscription.getType() + "",
                                user_id + "" });
    }

    /**
     * Deletes each listed subscription for the user and returns true once the last one has been
     * handled, for example at i = 2 for a list of three. An empty list skips the loop and returns
     * false. A failure part way through propagates and leaves the earlier deletions in place.
     */
    @Override
    public boolean deleteSubscription(ArrayList<Subscription> subscriptions, int user_id) {
        for (int i = 0; i < subscriptions.size(); i++) {

            VivaApplication
                    .getAppContext()
                    .getContentResolver()
                    .delete(VivaDBContract.USER_SUBSCIBE_URI, "id =? AND type =? AND user_id =?",
                            new String[] { subscriptions.get(i).getId() + "",
                                    subscriptions.get(i).getType() + "", user_id + "" });
            // Comparing against size on each pass means the true result comes from inside the
            // loop. The false below is reached only when the loop never runs.
            if (i + 1 == subscriptions.size())
                return true;
        }
        return false;
    }

    /**
     * Reads every subscription-table row for the user. Each Subscription is built through
     * newLogin.newSubscription from the row's id, type and uid, and the remaining fields are then
     * filled from the columns. If newLogin is null, the first row throws, the catch handles it,
     * and an empty list is returned. A user with no rows also gets an empty list.
     */
    @Override
    public ArrayList<Subscription> getMySubscription(int user_id, Login newLogin) {

        Login login = newLogin;
        Log.d("sub=====", "查询uid=" + user_id);
        ArrayList<Subscription> subs = new ArrayList<Subscription>();
        Subscription sub = null;
        Cursor c = null;
        try {
            c = VivaApplication.getAppContext().getContentResolver()
                    .query(VivaDBContract.USER_SUBSCIBE_URI, null, "user_id =?", new String[] { user_id+"" }, null);
            if (c != null) {
                while (c.moveToNext()) {
                    sub = login.newSubscription(c.getInt(c.getColumnIndex("id")),
                            c.getInt(c.getColumnIndex("type")),
                            c.getInt(c.getColumnIndex("uid")));
                    sub.setUid(c.getInt(c.getColumnIndex("uid")));
                    sub.setName(c.getString(c.getColumnIndex("name")));
                    // A null flag column makes equals throw. The catch below then ends the loop,
                    // and the rows built so far are still returned.
                    if (c.getString(c.getColumnIndex("isSubscribed")).equals("true"))
                        sub.setIssubscribed(true);
                    else
                        sub.setIssubscribed(false);

                    if (c.getString(c.getColumnIndex("isUpdated")).equals("true"))
                        sub.setIsupdated(true);
                    else
                        sub.setIsupdated(false);

                    if (c.getString(c.getColumnIndex("isMark")).equals("true"))
                        sub.setIsmark(true);
                    else
                        sub.setIsmark(false);
                    sub.setName(c.getString(c.getColumnIndex("name")));
                    sub.setSubcount(c.getInt(c.getColumnIndex("subCount")));
                    // Timestamps are read as strings and parsed with Long.valueOf. A null or
                    // non-numeric value throws NumberFormatException, which also stops reading at
                    // this row.
                    sub.setCreatedat(Long.valueOf(c.getString(c.getColumnIndex("createdAt"))));
                    sub.setLastUpdate(Long.valueOf(c.getString(c.getColumnIndex("lastUpdate"))));
                    sub.setCover(c.getString(c.getColumnIndex("cover")));
                    sub.setCoverUrl(c.getString(c.getColumnIndex("coverUrl")));
                    sub.setLogo(c.getString(c.getColumnIndex("logo")));
                    sub.setLogoDay(c.getString(c.getColumnIndex("logoDay")));
                    sub.setLogoNight(c.getString(c.getColumnIndex("logoNight")));
                    sub.setLogoBlank(c.getString(c.getColumnIndex("logoBlank")));
                    sub.setDbDesc(c.getString(c.getColumnIndex("desc")));
                    sub.setIndex(c.getInt(c.getColumnIndex("sub_index")));
                    sub.setBannerSequence(c.getInt(c.getColumnIndex("bannerSequence")));
                    sub.setTopSequence(c.getInt(c.getColumnIndex("topSequence")));
                    sub.setSpecialIndex(c.getInt(c.getColumnIndex("specialIndex")));
                    sub.setSpecialType(c.getInt(c.getColumnIndex("specialType")));
                    // The user id is set last, so the argument replaces whatever the row's columns
                    // supplied.
                    sub.setUser_id(user_id);
                    subs.add(sub);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return subs;
    }
    /**
     * Returns the cached entries for the user with only id, type, the subscribed flag, the
     * description and the two special fields filled in. Every other field keeps the value a new
     * Subscription starts with, and user_id is not set. An empty cache gives an empty list.
     */
    @Override
    public ArrayList<Subscription> getAllCache(int uid) {
        ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();
        Subscription s = null;
        Cursor cursor = null;
        try {
            cursor = VivaApplication
                    .getAppContext()
                    .getContentResolver()
                    .query(VivaDBContract.USER_CACHE_SUBSCRIBE_URI, null, "user_id =?",
                            new String[] { uid+"" }, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    s = new Subscription();
                    s.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    s.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    Log.d("sub==sql++", cursor.getString(cursor.getColumnIndex("isSubscribed")));
                    // As in the readers above, a null isSubscribed value throws here. Reading
                    // stops, and the entries gathered so far are returned.
                    if (cursor.getString(cursor.getColumnIndex("isSubscribed")).equals("true"))
                        s.setIssubscribed(true);
                    else
                        s.setIssubscribed(false);
                    s.setDbDesc(cursor.getString(cursor.getColumnIndex("desc")));
                    s.setSpecialIndex(cursor.getInt(cursor.getColumnIndex("specialIndex")));
                    s.setSpecialType(cursor.getInt(cursor.getColumnIndex("specialType")));

                    subscriptions.add(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return subscriptions;
    }
    /**
     * Removes all cached rows of the user. It returns true only if at least one row was deleted,
     * so a cache that is already empty gives false.
     */
    @Override
    public boolean deleteAllCache(int uid) {
        int i = VivaApplication
                .getAppContext()
                .getContentResolver()
                .delete(VivaDBContract.USER_CACHE_SUBSCRIBE_URI, "user_id =?", new String[] { uid+"" });

        if (i > 0)
            return true;
        return false;
    }

    /**
     * Counts the user's subscription-table rows, leaving out any with type 2, -1 or 10 and any
     * with id -2. The five arguments fill the placeholders in order: the uid, the three excluded
     * types, then the excluded id.
     */
    @Override
    public int getCurrentSubCount(int uid) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = VivaApplication
                    .getAppContext()
                    .getContentResolver()
                    .query(VivaDBContract.USER_SUBSCIBE_URI,
                            new String[] { " count(*) " }, "user_id =? AND type <>?  AND type <>?  AND type <>?  AND id <>? ",
                            new String[] {uid+"","2","-1","10","-2"}, null);
            if (cursor != null) {
                // With no first row the count stays 0, so a user with no qualifying rows and an
                // empty result look the same.
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the method reports 0 instead of throwing, so the caller cannot tell
            // an error from a user with no counted subscriptions.
            count = 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Removes every subscription-table row of the user from that table only; the cache is
     * untouched. A failure is printed and otherwise ignored.
     */
    @Override
    public void deleteAllSubByUser(int uid) {
        try {
            VivaApplication
                    .getAppContext()
                    .getContentResolver()
                    .delete(VivaDBContract.USER_SUBSCIBE_URI, "user_id =?",
                            new String[] { uid+"" });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes the cache rows for this id, type and user, using the uid argument for the user.
     * Unlike changeSubscription, it never inserts, and its exceptions are not caught.
     */
    @Override
    public void delSubInCache(Subscription subscription ,int uid) {
        VivaApplication
        .getAppContext()
        .getContentResolver()
        .delete(VivaDBContract.USER_CACHE_SUBSCRIBE_URI,
                "id =? AND type =? AND user_id =?",
                new String[] { subscription.getId() + "",
                        subscription.getType() + "",
                        uid + "" });
        
    }
    /**
     * Updates only the name column of the matching subscription-table row. The update runs only
     * when exactly one row matches. No match, or several matches, leaves the table unchanged, and
     * no row is ever created.
     */
    @Override
    public void updateMySubscriptionName(Subscription subscription, int user_id) {
        // 检查数据是否存在
        Cursor cursor = null;
        try {
            // === 查询数据===//
            cursor = VivaApplication
                    .getAppContext()
                    .getContentResolver()
                    .query(VivaDBContract.USER_SUBSCIBE_URI,
                            new String[] { " count(*) " }, "id =? AND type =? AND user_id =?",
                            new String[] { subscription.getId() + "", subscription.getType() + "",
                                    user_id + "" }, null);
            if (cursor != null) {
                // 仅当数据库中恰有一条记录时更新名称
                cursor.moveToFirst();
                Log.d("sub======", "count= " + cursor.getInt(0) + "  ");
                // With a count of 2, for example, this branch is skipped and the name is not
                // updated.
                if (cursor.getInt(0) == 1) {

                    Log.d("sub======", "此信息已经存在 " + subscription.getName() + "  ");
                    // === 拼装数据===//
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", subscription.getName());
                    Log.d("sub======", "更新订阅数据 " + subscription.getName());
                    // === 更新数据===//
                    VivaApplication
                            .getAppContext()
                            .getContentResolver()
                            .update(VivaDBContract.USER_SUBSCIBE_URI, contentValues,
                                    "id =? AND type =? AND user_id =?",
                                    new String[] { subscription.getId() + "",
                                            subscription.getType() + "", user_id + "" });

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        
    }

    /**
     * Fills the same fields as the other getMySubscription, but creates each object with new
     * Subscription and sets id and type directly, so no Login is needed.
     */
    @Override
    public ArrayList<Subscription> getMySubscription(int user_id) {

        ArrayList<Subscription> subs = new ArrayList<Subscription>();
        Subscription sub = null;
        Cursor c = null;
        try {
            c = VivaApplication.getAppContext().getContentResolver()
                    .query(VivaDBContract.USER_SUBSCIBE_URI, null, "user_id =?", new String[] { user_id+"" }, null);
            if (c != null) {
                while (c.moveToNext()) {
                    sub = new Subscription();
                    sub.setId(c.getInt(c.getColumnIndex("id")));
                    sub.setType(c.getInt(c.getColumnIndex("type")));
                    // user_id is first taken from the uid column and is later replaced by the
                    // argument at the end of the loop body.
                    sub.setUser_id(c.getInt(c.getColumnIndex("uid")));
                    sub.setUid(c.getInt(c.getColumnIndex("uid")));
                    sub.setName(c.getString(c.getColumnIndex("name")));
                    if (c.getString(c.getColumnIndex("isSubscribed")).equals("true"))
                        sub.setIssubscribed(true);
                    else
                        sub.setIssubscribed(false);

                    if (c.getString(c.getColumnIndex("isUpdated")).equals("true"))
                        sub.setIsupdated(true);
                    else
                        sub.setIsupdated(false);

                    if (c.getString(c.getColumnIndex("isMark")).equals("true"))
                        sub.setIsmark(true);
                    else
                        sub.setIsmark(false);
                    sub.setName(c.getString(c.getColumnIndex("name")));
                    sub.setSubcount(c.getInt(c.getColumnIndex("subCount")));
                    // The same parsing rule applies here: a null or non-numeric timestamp throws
                    // and ends reading at this row, and the earlier rows are still returned.
                    sub.setCreatedat(Long.valueOf(c.getString(c.getColumnIndex("createdAt"))));
                    sub.setLastUpdate(Long.valueOf(c.getString(c.getColumnIndex("lastUpdate"))));
                    sub.setCover(c.getString(c.getColumnIndex("cover")));
                    sub.setCoverUrl(c.getString(c.getColumnIndex("coverUrl")));
                    sub.setLogo(c.getString(c.getColumnIndex("logo")));
                    sub.setLogoDay(c.getString(c.getColumnIndex("logoDay")));
                    sub.setLogoNight(c.getString(c.getColumnIndex("logoNight")));
                    sub.setLogoBlank(c.getString(c.getColumnIndex("logoBlank")));
                    sub.setDbDesc(c.getString(c.getColumnIndex("desc")));
                    sub.setIndex(c.getInt(c.getColumnIndex("sub_index")));
                    sub.setBannerSequence(c.getInt(c.getColumnIndex("bannerSequence")));
                    sub.setTopSequence(c.getInt(c.getColumnIndex("topSequence")));
                    sub.setSpecialIndex(c.getInt(c.getColumnIndex("specialIndex")));
                    sub.setSpecialType(c.getInt(c.getColumnIndex("specialType")));
                    sub.setUser_id(user_id);
                    subs.add(sub);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return subs;
    }

}
