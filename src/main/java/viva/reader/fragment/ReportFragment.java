/*
 * Lets the user pick one of four report reasons, then sends a report about a topic, comment or
 * sub-comment as a GET request. onCreate copies the target ids and the live flag from
 * ReportActivity. Each radio click records reasonType and updates which button is checked and
 * highlighted. Submit checks that a reason is chosen and that the network is connected, sends the
 * request, and closes the activity without waiting for the response.
 */
package viva.reader.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import viva.reader.R;
import viva.reader.activity.ReportActivity;
import viva.reader.app.VivaApplication;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.Log;
import viva.reader.util.VivaGeneralUtil;

public class ReportFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Together with the two comment ids below, this decides the report target: submitReport uses
	 * the most specific id that is not empty.
	 */
	private String topicId;			//帖子ID
	private String commentId;		//父评论ID
	private String secondCommentId;	//子评论ID
    /**
     * -1 means no reason has been picked yet; the radio buttons set it to 1 through 4.
     */
    private int reasonType;
    private RadioButton sexRadio;
    private RadioButton fraudRadio;
    private RadioButton abuseRadio;
    private RadioButton violenceRadio;
    /**
     * When true, comment and sub-comment reports are sent as type 4 instead of 2 or 3.
     */
    boolean isLive;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a ReportActivity. The ids are read here, before any view exists.
		topicId = ((ReportActivity)getActivity()).topicId;
		commentId = ((ReportActivity)getActivity()).commentId;
		secondCommentId = ((ReportActivity)getActivity()).secCommentId;
		isLive = ((ReportActivity)getActivity()).isLive;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createReportView(inflater, container, savedInstanceState);
	}

	private View createReportView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_report, null);
		view.findViewById(R.id.report_submit).setOnClickListener(this);
		view.findViewById(R.id.back).setOnClickListener(this);
		sexRadio = (RadioButton)view.findViewById(R.id.report_sex_rb);
		fraudRadio = (RadioButton)view.findViewById(R.id.report_fraud_rb);
		abuseRadio = (RadioButton)view.findViewById(R.id.report_abuse_rb);
		violenceRadio = (RadioButton)view.findViewById(R.id.report_violence_rb);
		sexRadio.setOnClickListener(this);
		fraudRadio.setOnClickListener(this);
		abuseRadio.setOnClickListener(this);
		violenceRadio.setOnClickListener(this);
        // Reset each time the view is built, so a re-created view needs a new choice before
        // submit.
        reasonType = -1;
        sexRadio.setChecked(false);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.report_submit:
			// A negative value means nothing was picked; a toast is shown and no request is sent.
			if(reasonType < 0){
				Toast.makeText(getActivity(), getResources().getString(R.string.report_reason_error), Toast.LENGTH_SHORT).show();
                break;
			}
			// The activity closes right after the request is handed off, even if submitReport
			// returned early without sending anything. With no network nothing is sent and the
			// screen stays open.
			if (NetworkUtil.isNetConnected(getActivity())){
				submitReport();
				getActivity().finish();
			}else {
				Toast.makeText(getActivity(), getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
			}
			break;

        // Each reason case updates the checked state and the highlight, then records the reason
        // number sent in the URL.
        case R.id.report_sex_rb:
            selectReason(sexRadio);
            reasonType = 1;
            break;

        case R.id.report_fraud_rb:
            selectReason(fraudRadio);
            reasonType = 2;
            break;

        case R.id.report_abuse_rb:
            selectReason(abuseRadio);
            reasonType = 3;
            break;

        case R.id.report_violence_rb:
            selectReason(violenceRadio);
            reasonType = 4;
            break;

		default:
			break;
		}
	}
    /**
     * Clears all four buttons and then checks rb, so only the last tapped reason stays checked.
     */
    private void selectReason(RadioButton rb) {
        sexRadio.setChecked(false);
        fraudRadio.setChecked(false);
        abuseRadio.setChecked(false);
        violenceRadio.setChecked(false);
        rb.setChecked(true);
        highlightSelected(rb);
    }

    /**
     * Resets all four labels to the base color, then gives rb the highlight color.
     */
    private void highlightSelected(RadioButton rb) {
        sexRadio.setTextColor(Color.parseColor("#333333"));
        fraudRadio.setTextColor(Color.parseColor("#333333"));
        abuseRadio.setTextColor(Color.parseColor("#333333"));
        violenceRadio.setTextColor(Color.parseColor("#333333"));
        rb.setTextColor(Color.parseColor("#f03637"));
    }
	/**
	 * 发送举报内容
	 */
	private void submitReport(){
		// The URL is built from the report endpoint, the shared public parameters, the target
		// parameters and finally the reason.
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(HttpHelper.URL_TOPIC_REPORT).append(HttpReq.buildPublicParams(VivaApplication.getAppContext(), null,false));
		// Priority goes secondCommentId, then commentId, then topicId. For example, commentId
		// "c1", secondCommentId "s2", not live, with fraud chosen, appends
		// "&type=3&commentId=c1&secondCommentId=s2&reason=2".
		if (!TextUtils.isEmpty(secondCommentId)) {  //举报子评论
			if(isLive){
				urlBuilder.append("&type=4").append("&commentId=").append(commentId).append("&secondCommentId=").append(secondCommentId);
			}else{
				urlBuilder.append("&type=3").append("&commentId=").append(commentId).append("&secondCommentId=").append(secondCommentId);
			}

		}else if (!TextUtils.isEmpty(commentId)) {	//举报父评论
			if(isLive){
				urlBuilder.append("&type=4").append("&commentId=").append(commentId);
			}else{
				urlBuilder.append("&type=2").append("&commentId=").append(commentId);
			}
		}else if (!TextUtils.isEmpty(topicId)) {	//举报帖子
			urlBuilder.append("&type=1").append("&objectId=").append(topicId);
		}else {
			// With no id at all, no request is built.
			return;
		}
		String url = urlBuilder.append("&reason="+reasonType).toString();
		Log.d("ReportFragment", "getMessagesStatus---url" + url);
		// Every value travels in the query string of a GET request; the response goes to a
		// ReportResponseCallback bound to this fragment.
		VivaHttpRequest httpReq = new VivaHttpRequest(url, VivaHttpRequest.GET);
		httpReq.setOnHttpResponse(new ReportResponseCallback(this));
		VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), httpReq);
	}
}
