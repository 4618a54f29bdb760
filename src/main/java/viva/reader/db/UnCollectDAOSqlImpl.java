/*
 * Stores and looks up cancelled-collection records through the app's content provider at
 * UNCOLLECTION_URI, keyed by delect_id. An add inserts article_id and delect_id, a delete removes
 * every row with that delect_id, and a select reports whether any such row exists.
 */
package viva.reader.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import viva.reader.app.VivaApplication;
import viva.reader.store.VivaDBContract;

/**
 * 取消收藏存储
 * */
public class UnCollectDAOSqlImpl implements UnCollectDAO{

	
	@Override
	public boolean addUnCollect(String article_id,String delect_id,String artitle_idd) {
		ContentValues values = new ContentValues();
		boolean inserted = false;
		// A null article_id or delect_id skips the insert and returns false.
		if (article_id!=null&&delect_id!=null) {
			values.put("article_id", article_id);
			values.put("delect_id", delect_id);
			Uri u = VivaApplication.getAppContext().
					getContentResolver().insert(VivaDBContract.UNCOLLECTION_URI, values);
			
					// parseId reads the trailing numeric id of the returned Uri; a null Uri or an
					// id of -1 counts as not inserted.
					if(u!=null&&ContentUris.parseId(u)!=-1){
						inserted = true;
					}else{
						inserted = false;
					}
				
		
		}
		return inserted;
	}
	
	@Override
	public boolean deleteUnCollect(String delect_id) {
		if (delect_id!=null) {
			String where = "delect_id =?";
			String args[] = new String[]{delect_id};
			int n = VivaApplication.getAppContext().getContentResolver()
					.delete(VivaDBContract.UNCOLLECTION_URI, where, args);
					// True when at least one row was removed.
					if(n>0){
						return true;
					}else{
						return false;
					}
		}else {
			return false;
		}
		
	}

	@Override
	public boolean selectUnCollect(String delect_id) {
			boolean result = false;
			Cursor c = null;
			try {
				String selection = "delect_id =?";
				String args[] = new String[]{delect_id};
				c = VivaApplication.getAppContext().getContentResolver()
			                .query(VivaDBContract.UNCOLLECTION_URI, null,selection , args, null);
					// Only whether a row exists matters; a query error is printed and reported as
					// false.
					if (c!=null&&c.getCount()>0) {
						result = true;
					}else{
						result = false;
					}
			}catch (Exception e) {
				e.printStackTrace();
				return false;
			}finally{
				if (c != null) {
					c.close();
				}
			}
		
		   return result;
	}
	

}
