/*
 * Holds the details of one live room as public fields. The JSONObject constructor fills them from
 * parsed data, and addData overwrites them from another instance. Every field is a primitive or a
 * String, so default Java serialization covers the whole object.
 */
package viva.reader.liveroom.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class LiveInfoModel implements Serializable {
	
	public String liveId;
	public String liveTitle; 
	public int liveType; 
	public int templateId;
	public long liveStartTime; 
	public long liveEndTime; 
	public String liveCoverUrl; 
	public int isLiveTab; 
	public int isChatTab; 
	public int totalNum; 
	public int onlineNum;
	public int bulletCurtain;
	public int status; 
	public int weight;
	public String editor;
	public long createTime; 
	public long updateTime;
	public long releaseTime;
	public int liveRoomType;
	public int liveRoomId;
	public String liveSrcUrl;
	public String liveUploadPath;
	public int chatRoomId; 
	public int liveChannelId;
	public int liveTemplateId;
	public String livePushUrl; 
	public String liveHlsUrl; 
	public String liveRtmpUrl; 
	public String liveOfflineUrl;
	public int isFeed; 
	public String  videoId;
	public double videoDuration;
	public int liveTaskId; 
	public int liveTaskStatus; 
	public int liveStatus; 
	public String liveShareUrl; 
	public String chatToken; 
	public int isFollowed;

	/**
	 * These four hosts start as "" rather than null, so an instance from the no-arg constructor
	 * still yields empty strings for them. The JSON constructor replaces them, also with "" when a
	 * key is absent.
	 */
	public String liveBroadcastLoginHost = "";
	public String liveBroadcastRoomHost = "";
	public String liveBroadcastBarrageHost = "";
	public String liveBroadcastIMHost = "";

	public String aliLiveHlsUrl;
	public String aliLiveRtmpUrl;
	public long aliVideoDuration;
	public String aliRecordId; 
	public String aliRecordUrl;
	public String aliLiveStart;
	public String aliLiveEnd;
	/**
	 * tagId, isRecodeVideo, type and chatTabStatus are filled by neither the JSON constructor nor
	 * addData. They keep null or false unless assigned directly.
	 */
	public String tagId;
	public boolean isRecodeVideo;
	public String type;
	public String chatTabStatus;


	/**
	 * Leaves every field at its Java default except the four broadcast hosts, which start as "".
	 */
	public LiveInfoModel() {

	}
	/**
	 * json must not be null. Each key is read with an opt method, so a missing key never throws:
	 * strings become "" and ints and longs become 0, and a numeric string such as "12" is coerced
	 * to 12.
	 */
	public LiveInfoModel(JSONObject json) {

		// Most keys match the field names, but id, title, type, startTime, endTime and pic go to
		// liveId, liveTitle, liveType, liveStartTime, liveEndTime and liveCoverUrl. The JSON
		// "type" number lands in liveType, not in the String field type.
		liveId = json.optString("id");
		liveTitle = json.optString("title"); 
		liveType = json.optInt("type");
		templateId = json.optInt("templateId");
		liveStartTime = json.optLong("startTime"); 
		liveEndTime = json.optLong("endTime"); 
		liveCoverUrl = json.optString("pic");
		isLiveTab = json.optInt("isLiveTab"); 
		isChatTab = json.optInt("isChatTab"); 
		totalNum = json.optInt("totalNum"); 
		onlineNum = json.optInt("onlineNum");
		bulletCurtain = json.optInt("bulletCurtain");
		status = json.optInt("status"); 
		weight  = json.optInt("weight");
		editor  = json.optString("editor");
		createTime  =json.optLong("createTime"); 
		updateTime  =json.optLong("updateTime");
		releaseTime  =json.optLong("releaseTime");
		liveRoomType  =json.optInt("liveRoomType");
		liveRoomId  =json.optInt("liveRoomId");
		liveSrcUrl  =json.optString("liveSrcUrl");
		liveUploadPath  =json.optString("liveUploadPath");
		chatRoomId  =json.optInt("chatRoomId"); 
		liveChannelId  =json.optInt("liveChannelId");
		liveTemplateId  =json.optInt("liveTemplateId");
		livePushUrl  =json.optString("livePushUrl"); 
		liveHlsUrl  =json.optString("liveHlsUrl"); 
		liveRtmpUrl  =json.optString("liveRtmpUrl"); 
		liveOfflineUrl  =json.optString("liveOfflineUrl");
		isFeed  =json.optInt("isFeed"); 
		videoId  =json.optString("videoId");
		// Unlike the int and long reads, a missing videoDuration becomes NaN rather than 0.
		videoDuration  =json.optDouble("videoDuration");
		liveTaskId  =json.optInt("liveTaskId"); 
		liveTaskStatus  =json.optInt("liveTaskStatus"); 
		liveStatus  =json.optInt("liveStatus"); 
		liveShareUrl  =json.optString("liveShareUrl"); 
		chatToken  =json.optString("chatToken"); 
		isFollowed  =json.optInt("isFollowed");


		liveBroadcastLoginHost = json.optString("liveBroadcastLoginHost");
		liveBroadcastRoomHost = json.optString("liveBroadcastRoomHost");
		liveBroadcastBarrageHost = json.optString("liveBroadcastBarrageHost");
		liveBroadcastIMHost = json.optString("liveBroadcastIMHost");

		aliLiveHlsUrl = json.optString("aliLiveHlsUrl"); 
		aliLiveRtmpUrl = json.optString("aliLiveRtmpUrl");
		// Read as a long, so a fractional duration is cut down; for example, 12.7 becomes 12.
		aliVideoDuration = json.optLong("aliVideoDuration"); 
		aliRecordId = json.optString("aliRecordId"); 
		aliRecordUrl = json.optString("aliRecordUrl");
		aliLiveStart = json.optString("aliLiveStart");
		aliLiveEnd = json.optString("aliLiveEnd");

	}

	/**
	 * Copies, field by field, everything the JSON constructor fills from data into this object, so
	 * holders of this instance see the new values while String values are shared with data. data
	 * must not be null. The four fields the constructor skips keep this object's old values.
	 */
	public void addData(LiveInfoModel data)
	{
		liveId = data.liveId;
		liveTitle = data.liveTitle;
		liveType = data.liveType;
		templateId = data.templateId;
		liveStartTime = data.liveStartTime;
		liveEndTime = data.liveEndTime;
		liveCoverUrl = data.liveCoverUrl;
		isLiveTab = data.isLiveTab;
		isChatTab = data.isChatTab;
		totalNum = data.totalNum;
		onlineNum = data.onlineNum;
		bulletCurtain = data.bulletCurtain;
		status = data.status;
		weight  = data.weight;
		editor  = data.editor;
		createTime  = data.createTime;
		updateTime  = data.updateTime;
		releaseTime  = data.releaseTime;
		liveRoomType  = data.liveRoomType;
		liveRoomId  = data.liveRoomId;
		liveSrcUrl  = data.liveSrcUrl;
		liveUploadPath  = data.liveUploadPath;
		chatRoomId  = data.chatRoomId;
		liveChannelId  = data.liveChannelId;
		liveTemplateId  = data.liveTemplateId;
		livePushUrl  = data.livePushUrl;
		liveHlsUrl  = data.liveHlsUrl;
		liveRtmpUrl  = data.liveRtmpUrl;
		liveOfflineUrl  = data.liveOfflineUrl;
		isFeed  = data.isFeed;
		videoId  = data.videoId;
		videoDuration  = data.videoDuration;
		liveTaskId  = data.liveTaskId;
		liveTaskStatus  = data.liveTaskStatus;
		liveStatus  = data.liveStatus;
		liveShareUrl  = data.liveShareUrl;
		chatToken  = data.chatToken;
		isFollowed  = data.isFollowed;
		liveBroadcastLoginHost = data.liveBroadcastLoginHost;
		liveBroadcastRoomHost = data.liveBroadcastRoomHost;
		liveBroadcastBarrageHost = data.liveBroadcastBarrageHost;
		liveBroadcastIMHost = data.liveBroadcastIMHost;

		aliLiveHlsUrl = data.aliLiveHlsUrl;
		aliLiveRtmpUrl = data.aliLiveRtmpUrl;
		aliVideoDuration = data.aliVideoDuration;

		aliRecordId = data.aliRecordId;
		aliRecordUrl = data.aliRecordUrl;
		aliLiveStart = data.aliLiveStart;
		aliLiveEnd = data.aliLiveEnd;

	}

}
