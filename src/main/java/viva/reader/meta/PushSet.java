/*
 * Singleton that turns a comma-separated tag string into an ordered set and hands it to a message
 * handler for push tag registration. The tag/alias callback and the handler both receive this
 * instance. The context saved by setTags is therefore the context they can use. The instance is
 * created when the class loads.
 */
package viva.reader.meta;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.TagAliasCallback;

import java.util.LinkedHashSet;
import java.util.Set;

import viva.reader.util.JPushUtil;
import viva.reader.util.Log;

public class PushSet {

	static final String TAG = PushSet.class.getSimpleName();
	private static PushSet INSTANCE = new PushSet();  
	
	Context context;
	String testTag="CSTSA2480800100";
	final TagAliasCallback tagAliasCallback = new PushTagAliasCallback(this);
	final Handler handler = new PushTagHandler(this);
	
	
	public static PushSet getInstance(){
		return INSTANCE;
	}
	
	public void setTags(Context context, String tags) {
		this.context = context;
		// Logs a different prefix when the tags equal testTag exactly.
		Log.d(TAG, tags.equals(testTag)?"ONLY_TEST_CHANNELS："+tags : "push-tags:" + tags);

		// tags are comma-separated
		if (!TextUtils.isEmpty(tags)) {
			// String.split drops trailing empty pieces, so "a,b," yields two tags.
			String[] sArray = tags.split(",");
			// LinkedHashSet keeps first-seen order and drops repeats: "a,b,a" becomes {a, b}.
			Set<String> tagSet = new LinkedHashSet<String>();
			for (String tag : sArray) {
				if (!JPushUtil.isValidTagAndAlias(tag)) {
					Log.d(TAG, "jpush-tag format is wrong:" + tag);
					// One invalid tag stops the whole call, so none of the tags are sent, not even
					// the valid ones.
					return;
				}
				tagSet.add(tag);
			}
			// The set goes to the handler as message 1002 with the set as its obj, so the handler
			// must read that code.
			handler.sendMessage(handler.obtainMessage(1002,tagSet));
		} else {
			Log.d(TAG, "jpush-tag can't be empty");
		}
	}	

}
