/*
 * Parses a JSON body into a new TaskBean that holds a daily list, a bounty list and a currency
 * amount. Each list is passed to CommonUtils.synAllTask as soon as it is built. getData ignores
 * the receiver's own fields. It returns null for an empty body or for any missing or mistyped key.
 */
package viva.reader.fragment.me.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.util.CommonUtils;

public class TaskBean implements Serializable {

	public int currency;
	public List<EveryDayTask> everydayTaskList;
	public List<RewardTask> rewardTaskList;

	/**
	 * The result is a separate object, so callers must use the return value rather than the
	 * instance they called it on.
	 */
	public TaskBean getData(String body) {
		TaskBean taskBean = new TaskBean();
		taskBean.everydayTaskList = new ArrayList<EveryDayTask>();
		taskBean.rewardTaskList = new ArrayList<RewardTask>();
		// The lists are created before this check, so a null or empty body simply drops them and
		// returns null.
		if (TextUtils.isEmpty(body))
			return null;

		try {
			JSONObject obj = new JSONObject(body);
			// getJSONArray throws when the key is absent; for example, a body with only
			// bountyTasks ends in the catch and returns null.
			JSONArray everyDayTasks = obj.getJSONArray("dailyTasks");
			for (int i = 0; i < everyDayTasks.length(); i++) {
				EveryDayTask everyDayTask = new EveryDayTask();
				JSONObject everyDayTaskObj = (JSONObject) everyDayTasks.get(i);
				everyDayTask.id = everyDayTaskObj.getInt("id");
				everyDayTask.title = everyDayTaskObj.getString("title");
				everyDayTask.category = everyDayTaskObj.getInt("category");
				everyDayTask.actionType = everyDayTaskObj.getInt("actionType");
				everyDayTask.actionInfo = everyDayTaskObj
						.getString("actionInfo");
				everyDayTask.completeCondition = everyDayTaskObj
						.getInt("completeCondition");
				everyDayTask.completeCount = everyDayTaskObj
						.getInt("completeCount");
				everyDayTask.awardCount = everyDayTaskObj.getInt("awardCount");
				everyDayTask.status = everyDayTaskObj.getInt("status");
				everyDayTask.awardStatus = everyDayTaskObj.getInt("awardStatus");
				everyDayTask.priority = everyDayTaskObj.getInt("priority");
				taskBean.everydayTaskList.add(everyDayTask);
			}
			// The daily list is synced together with the raw body; the bounty list below is synced
			// without it.
			CommonUtils.getCommonInstance().synAllTask(
					taskBean.everydayTaskList, body);

			// If bountyTasks or currency is missing, the daily sync above has already run even
			// though getData then returns null.
			JSONArray bountyTasks = obj.getJSONArray("bountyTasks");
			for (int i = 0; i < bountyTasks.length(); i++) {
				RewardTask rewardTask = new RewardTask();
				JSONObject bountyTaskObj = (JSONObject) bountyTasks.get(i);
				rewardTask.id = bountyTaskObj.getInt("id");
				rewardTask.title = bountyTaskObj.getString("title");
				rewardTask.category = bountyTaskObj.getInt("category");
				rewardTask.actionType = bountyTaskObj.getInt("actionType");
				rewardTask.actionInfo = bountyTaskObj.getString("actionInfo");
				rewardTask.completeCondition = bountyTaskObj
						.getInt("completeCondition");
				rewardTask.completeCount = bountyTaskObj.getInt("completeCount");
				rewardTask.awardCount = bountyTaskObj.getInt("awardCount");
				rewardTask.status = bountyTaskObj.getInt("status");
				rewardTask.awardStatus = bountyTaskObj.getInt("awardStatus");
				rewardTask.priority = bountyTaskObj.getInt("priority");
				taskBean.rewardTaskList.add(rewardTask);
			}
			CommonUtils.getCommonInstance().synAllTask(taskBean.rewardTaskList);

			taskBean.currency = obj.getInt("currency");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		checkLocalData();

		return taskBean;
	}

	public void checkLocalData() {

	}

	/**
	 * A non-static inner class, so each instance holds a reference to an enclosing TaskBean, and
	 * outside code needs an outer instance to create one.
	 */
	public class EveryDayTask {
		public int id;
		public String title;
		public int category;
		public int actionType;
		public String actionInfo;
		public int completeCondition;
		public int completeCount;
		public int awardCount;
		public int status;
		public int awardStatus;
		public int priority;
	}

	public class RewardTask {
		public int id;
		public String title;
		public int category;
		public int actionType;
		public String actionInfo;
		public int completeCondition;
		public int completeCount;
		public int awardCount;
		public int status;
		public int awardStatus;
		public int priority;
	}
}
