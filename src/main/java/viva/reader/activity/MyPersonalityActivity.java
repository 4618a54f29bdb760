/*
 * Hosts one of six personal list screens in a single container, chosen by the integer "TYPE" extra
 * that invoke puts on the launch intent. onCreate reads the type, loads the logged-in user's
 * record, sets the title and adds the matching fragment. The user's id is passed as "uid" to the
 * fragments that take one. The type and the fragments for types 1, 2 and 5 are kept in fields, so
 * onActivityResult can later route results by type to the fragment this screen created.
 */
package viva.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.community.CommunityFansFragment;
import viva.reader.fragment.community.CommunityGgBoyFragment;
import viva.reader.fragment.community.CommunityHomepPageFragement;
import viva.reader.fragment.community.CommunityMasterFragement;
import viva.reader.fragment.topic.TopicFragment;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.util.AppUtil;

public class MyPersonalityActivity extends BaseFragmentActivity implements View.OnClickListener
{

    private Button backButton;
    private TextView titleView;

    /**
     * Launch selector read from the "TYPE" extra. It is -1 when the extra is absent, which matches
     * no case, so no fragment is added and the title stays as the layout left it.
     */
    private int type;

    /**
     * Kept as fields, unlike the fragments for types 0, 3 and 4, because onActivityResult forwards
     * to them; each stays null unless its type was chosen.
     */
    CommunityGgBoyFragment friendFragment;
    CommunityFansFragment fansFragment;
    TopicFragment topicFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Zero resource ids turn off the enter transition animation.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_mypersonality);

        backButton = (Button) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);

        backButton.setOnClickListener(this);
        if (getIntent() != null)
        {
            type = getIntent().getIntExtra("TYPE", -1);
        }

        // Looked up for every type, though only types 1, 2 and 3 read its id.
        UserInfoModel meInfo = DAOFactory
                .getUserDAO()
                .getUser(Login.getLoginId(this));
        switch (type)
        {
        case 0:
            titleView.setText("V\u8fbe\u4eba");
            CommunityMasterFragement ggFragment = new CommunityMasterFragement();
            Bundle ggBundle = new Bundle();
            ggBundle.putInt("userType", 0);
            ggBundle.putBoolean("isFromCommunity", false);
            ggFragment.setArguments(ggBundle);
            AppUtil.addFrament(R.id.mypersonality_container_fl,
                    getSupportFragmentManager(), ggFragment, false);
            break;
        case 1:
            titleView.setText("V\u597d\u53cb");
            friendFragment = new CommunityGgBoyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("userType", 0);
            bundle.putInt("uid", meInfo.getId());
            bundle.putBoolean("isFromTaCommunity", false);
            friendFragment.setArguments(bundle);
            AppUtil.addFrament(R.id.mypersonality_container_fl,
                    getSupportFragmentManager(), friendFragment, false);
            break;
        case 2:
            titleView.setText("V\u7c89");
            fansFragment = new CommunityFansFragment();
            Bundle ffBundle = new Bundle();
            ffBundle.putInt("userType", 0);
            ffBundle.putInt("uid", meInfo.getId());
            ffBundle.putBoolean("isFromTaCommunity", false);
            fansFragment.setArguments(ffBundle);
            AppUtil.addFrament(R.id.mypersonality_container_fl,
                    getSupportFragmentManager(), fansFragment, false);
            break;
        case 3:
            titleView.setText("\u6211\u7684\u8bc4\u8bba");
            CommunityHomepPageFragement mesFragment = new CommunityHomepPageFragement();
            Bundle MesBundle = new Bundle();
            MesBundle.putInt("userType", 0);
            MesBundle.putInt("uid", meInfo.getId());
            MesBundle.putBoolean("isFromTaCommunity", false);
            mesFragment.setArguments(MesBundle);
            AppUtil.addFrament(R.id.mypersonality_container_fl,
                    getSupportFragmentManager(), mesFragment, false);
            break;
        case 4:
            titleView.setText("\u6211\u7684\u5173\u6ce8");
            // Type 4 also shows a TopicFragment, but with "type" 1 and held only in a local, so
            // request code 200 results never reach it; topicFragment is set only for type 5.
            TopicFragment tFragment = new TopicFragment();
            Bundle tBundle = new Bundle();
            tBundle.putInt("type", 1);
            tFragment.setArguments(tBundle);
            AppUtil.addFrament(R.id.mypersonality_container_fl,
                    getSupportFragmentManager(), tFragment, false);
            break;
        case 5:
            titleView.setText("\u6211\u7684\u8bdd\u9898");
            topicFragment = new TopicFragment();
            Bundle pBundle = new Bundle();
            pBundle.putInt("type", 2);
            topicFragment.setArguments(pBundle);
            AppUtil.addFrament(R.id.mypersonality_container_fl,
                    getSupportFragmentManager(), topicFragment, false);
            break;
        default:
            break;
        }
        AppUtil.showBlackBackground(this);
    }

    /**
     * Starts this screen with the given type as the "TYPE" extra; 0 to 5 select a list, and any
     * other value opens it empty.
     */
    public static void invoke(Context context, int type)
    {
        Intent invoker = new Intent(context, MyPersonalityActivity.class);
        invoker.putExtra("TYPE", type);
        context.startActivity(invoker);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.back:
            finish();
            break;
        }
    }

    /**
     * Routes results only when resultCode is RESULT_OK. Request 100 with non-null data goes to the
     * friend or fans fragment's own onActivityResult, request 88 makes that fragment call
     * mListNotify, and request 200 calls toUp(false) on the type 5 topic fragment. For example,
     * type 2 with request 88 reaches fansFragment.mListNotify(), while type 0 with the same
     * request does nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 100
                    && data != null)
            {
                if (type == 1)
                {
                    if (friendFragment != null)
                    {
                        friendFragment.onActivityResult(requestCode,
                                resultCode, data);
                    }
                } else if (type == 2)
                {
                    if (fansFragment != null)
                    {
                        fansFragment.onActivityResult(requestCode, resultCode,
                                data);
                    }
                }
            } else if (requestCode == 88)
            {
                if (type == 1)
                {
                    if (friendFragment != null)
                    {
                        friendFragment.mListNotify();
                    }
                } else if (type == 2)
                {
                    if (fansFragment != null)
                    {
                        fansFragment.mListNotify();
                    }
                }
            } else if (requestCode == 200)
            {
                if (topicFragment != null)
                {
                    topicFragment.toUp(false);
                }
            }

        }
        // Called for every result, routed or not, so the base class still sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
