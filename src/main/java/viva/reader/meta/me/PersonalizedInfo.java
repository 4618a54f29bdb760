/*
 * Parses personalized settings from one JSON object: a MallInfo from "mallInfo", TopicBlock
 * entries from the "operations" array, and noviceWelfareStatus.
 */
package viva.reader.meta.me;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.meta.topic.TopicBlock;

/**
 * Function:个性化设置信息,存储了运营专题及 积分商城
 *
 */
public class PersonalizedInfo {
	public MallInfo mallInfo;
	public ArrayList<TopicBlock> mTopicBlocks;
	/** 0:表示新手福利不显示 1：表示新手福利正常显示  2：表示新手福利显示角标和新  ，1和2都是正常显示*/
	public int noviceWelfareStatus = 0;

	public void parseJson(JSONObject json) throws JSONException {
		// mallInfo and mTopicBlocks are replaced on each call even when their keys are absent,
		// leaving an empty MallInfo or an empty list rather than null.
		mallInfo = new MallInfo();
		JSONObject tMallJsonObject = json.optJSONObject("mallInfo");
		if (tMallJsonObject != null) {
			mallInfo.parseJson(tMallJsonObject);
		}
		JSONArray jsonArray = json.optJSONArray("operations");
		mTopicBlocks = new ArrayList<TopicBlock>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				TopicBlock topicBlock = new TopicBlock(jsonArray.getJSONObject(i));
				mTopicBlocks.add(topicBlock);
			}
		}
		// Read last with optInt, so an absent key gives 0 (hidden). An exception from an
		// operations entry leaves this field at its previous value.
		noviceWelfareStatus = json.optInt("noviceWelfareStatus");
	}
}
