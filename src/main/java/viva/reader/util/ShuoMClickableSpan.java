/*
 * Renders a span in a fixed community color. On click it optionally reports a pingback, then opens
 * TaCommunityActivity for the target id and position.
 */
package viva.reader.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import viva.reader.R;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

public class ShuoMClickableSpan extends ClickableSpan {
    String text;
    Context context;
    int targetId;
    int position;
    /**
     * -1 means no pingback is sent.
     */
    int pingbackIndex = -1;

    public ShuoMClickableSpan(String text, Context context, int targetId, int position,int pingbackIndex) {
	super();
	this.text = text;
	this.context = context;
	this.targetId = targetId;
	this.position = position;
	this.pingbackIndex = pingbackIndex;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
	ds.setColor(context.getResources().getColor(R.color.community_ta));
    }

    @Override
    public void onClick(View widget) {
	if(pingbackIndex != -1){
	    String id = "";
	    // Indices 0 to 11 each select a fixed event code; any other non -1 index sends the
	    // pingback with an empty id.
	    switch (pingbackIndex) {
	    case 0:
		id = "01167";
		break;
	    case 1:
		id = "01124";
		break;
	    case 2:
		id = "01133";
		break;
	    case 3:
		id = "01128";
		break;
	    case 4:
		id = "01177";
		break;
	    case 5:
		id = "01168";
		break;
	    case 6:
		id = "01182";
		break;
	    case 7:
		id = "01178";
		break;
	    case 8:
		id = "01181";
		break;
	    case 9:
		id = "01179";
		break;
	    case 10:
		id = "01183";
		break;
	    case 11:
		id = "01180";
		break;
	    default:
		break;
	    }
	    
    	PingBackBean pbb = new PingBackBean("00050003", "", id, "");
    	PingBackUtil.JsonToString(pbb,context);
	}
	
	Intent i = new Intent(context, TaCommunityActivity.class);
	// Clear-top reuses an existing TaCommunityActivity in the task by finishing the activities
	// above it.
	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	Bundle bundle = new Bundle();
	bundle.putInt("id", targetId);
	// The key is spelled as shown, so the receiving activity must read the same key.
	bundle.putInt("posititon", position);
	i.putExtra("bundle", bundle);
	context.startActivity(i);
    }
}
