/*
 * Builds the request URL, fetches the JSON and copies its code and message into a Result. The bean
 * is parsed and cached only when the code is 0 and data is present.
 */
package viva.reader.tasks;

import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.bean.CalendarBean;
import viva.reader.network.HttpReq;
import viva.reader.network.Result;

/**
 * 取当天的日签，存入VivaApplication.config.dailySignatureData(日签页从那里取)。
 * 请求 URL_PREFIX + "getDailySignature.json?" + 公共参数，data为日签对象(见CalendarBean.parseJson)。
 */
public class GetDailySignatureTask extends BaseTask {

	public GetDailySignatureTask(TaskCallBack callBack) {
		super(callBack);
	}

	@Override
	protected Result doInBackground(String... params) {
		String url = HttpReq.URL_PREFIX + "getDailySignature.json?"
				+ HttpReq.buildPublicParams(VivaApplication.getAppContext(), null, false);
		JSONObject json = new HttpReq(VivaApplication.getAppContext()).getGetResult(url, false);
		Result<CalendarBean> result = new Result<CalendarBean>();
		// A missing code defaults to -1, so an answer without one counts as failure.
		result.setCode(json.optInt("code", -1));
		result.setMsg(json.optString("message"));
		JSONObject data = json.optJSONObject("data");
		if (result.getCode() == 0 && data != null) {
			CalendarBean bean = new CalendarBean();
			bean.parseJson(data);
			result.setData(bean);
			// On failure the bean cached earlier stays in config.
			VivaApplication.config.dailySignatureData = bean;
		}
		return result;
	}
}
