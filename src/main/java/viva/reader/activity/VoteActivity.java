/*
 * Hosts one vote screen. invoke puts the vote id into the intent, and onCreate reads it back
 * before initView builds the fragment for it. The back button records a pingback event and then
 * closes the screen.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.R;
import viva.reader.fragment.vote.VoteFragment;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;

public class VoteActivity extends BaseFragmentActivity implements View.OnClickListener{
    private VoteFragment fragment;
    private String voteId;
    public static final String KEY_VOTE_ID="voteId";
    public static void invoke(Context context, String voteId){
        Intent intent = new Intent(context,VoteActivity.class);
        intent.putExtra(KEY_VOTE_ID,voteId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        voteId =getIntent().getStringExtra(KEY_VOTE_ID);
        initView();
        AppUtil.showBlackBackground(this);
    }

    public void initView(){
        findViewById(R.id.vote_back).setOnClickListener(this);
        fragment = VoteFragment.newInstance(voteId);

        // The fragment is created from voteId, so initView has to run after onCreate has read the
        // extra. If the extra is missing, voteId is null when the fragment is built.
        AppUtil.replaceFrament(R.id.vote_fragment,getSupportFragmentManager(), fragment, false);

    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the back button falls to the default branch and does
        // nothing.
        switch (v.getId()){
            case R.id.vote_back:
                PingBackUtil.JsonToString(new PingBackBean("011400001","","",""),this);
                finish();
                break;
            default:
                break;
        }
    }

}
