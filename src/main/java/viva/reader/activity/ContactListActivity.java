/*
 * Shows the user's community contacts as an alphabetically indexed, selectable list and returns
 * the chosen ones to the calling screen. onCreate reads any earlier selection from the
 * "selected_contacts" extra and connects the adapter, the sticky-header decoration and the side
 * IndexBar to the same contacts list. It then starts LoadContactsTask, which fetches users off the
 * main thread. showContacts then either gives the new list to all three holders or shows a failure
 * or empty page. Commit sends the adapter's selection back under the same extra key with result
 * code 100.
 */
package viva.reader.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.adapter.ContactsAdapter;
import viva.reader.bean.CommunityUserListModel;
import viva.reader.bean.CommunityUserModel;
import viva.reader.bean.ContactsInfo;
import viva.reader.indexLib.IndexBar.widget.IndexBar;
import viva.reader.indexLib.suspension.DividerItemDecoration;
import viva.reader.indexLib.suspension.SuspensionDecoration;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.CircularProgress;

public class ContactListActivity extends BaseFragmentActivity implements View.OnClickListener
{
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    ContactsAdapter contactsAdapter;
    SuspensionDecoration suspensionDecoration;
    IndexBar indexBar;
    private TextView sideBarHint;
    private TextView backButton;
    TextView commitButton;
    private LinearLayout loadFailedLayout;
    private CircularProgress loadingView;
    private TextView loadingInfo;
    private ScrollView blankPage;
    private TextView netErrorFlushText;


    /**
     * The adapter and the SuspensionDecoration get this list at creation. showContacts replaces
     * the reference rather than filling it, so each holder must be handed the new list explicitly.
     */
    List<ContactsInfo> contacts = new ArrayList<ContactsInfo>();

    private Handler handler = new ContactListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        Intent intent = getIntent();
        // The extra is absent when the caller had nothing selected. The unchecked cast assumes the
        // caller stored a List of ContactsInfo.
        Serializable serializable = intent.getSerializableExtra("selected_contacts");
        List<ContactsInfo> selectedContacts = null;
        if(serializable != null){
            selectedContacts = (List<ContactsInfo>) serializable;
        }
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.tv_commit_btn);
        commitButton.setOnClickListener(this);

        // With no earlier selection, the commit button starts grey and unclickable.
        if(selectedContacts == null || selectedContacts.size() == 0){
            commitButton.setTextColor(getResources().getColor(R.color.color_ADADAD));
            commitButton.setClickable(false);
        }else {
            commitButton.setTextColor(getResources().getColor(R.color.at_commit_btn_selector));
            commitButton.setClickable(true);
        }

        loadFailedLayout = (LinearLayout) findViewById(R.id.ll_load_failed);
        loadingView = (CircularProgress) findViewById(R.id.cp_loading_view);
        loadingInfo = (TextView) findViewById(R.id.tv_loading_info);
        blankPage = (ScrollView) findViewById(R.id.sv_blank_page);

        netErrorFlushText = (TextView) findViewById(R.id.discover_net_error_flush_text);

        netErrorFlushText.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv);


        // The same layout manager is passed to the IndexBar below, so touching a letter can scroll
        // this list.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));

        contactsAdapter = new ContactsAdapter(this,contacts);
        contactsAdapter.setOnSelecteListener(new ContactSelectListener(this));
        contactsAdapter.setSelectedContacts(selectedContacts);
        recyclerView.setAdapter(contactsAdapter);
        // The decoration is kept in a field so showContacts can give it the loaded list for
        // drawing group headers.
        recyclerView.addItemDecoration(suspensionDecoration = new SuspensionDecoration(this,contacts));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        sideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        indexBar = (IndexBar) findViewById(R.id.indexBar);
        // The hint TextView shows the letter being pressed on the index bar.
        indexBar.setmPressedShowTextView(sideBarHint)//设置HintTextView
                .setNeedRealIndex(false)
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager
        // The empty argument array only satisfies the task signature; loadCommunityUsers ignores
        // its params.
        AppUtil.startTask(new LoadContactsTask(), new String[0]);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_commit_btn:

                // The statistics event is sent before the result is built, on every commit tap.
                PingBackBean pingBackBean = new PingBackBean("012090001", "", "01209", "");
                PingBackUtil.JsonToString(pingBackBean,this);

                List<ContactsInfo> selectedContacts = contactsAdapter.getSelectedContacts();
                Intent resultIntent = new Intent();
                // The cast relies on the adapter's list being Serializable, for example an
                // ArrayList.
                resultIntent.putExtra("selected_contacts", (Serializable) selectedContacts);
                // Callers must check for result code 100 to read the selection.
                setResult(100,resultIntent);
                finish();
                // The list references are dropped after finish so the adapter no longer holds the
                // data.
                contacts = null;
                contactsAdapter.setDatas(null);
                break;
            case R.id.discover_net_error_flush_text:
                // Tapping the network-error text reruns the whole load, including the spinner in
                // onPreExecute.
                AppUtil.startTask(new LoadContactsTask(), new String[0]);
                break;
            default:
                break;
        }
    }

    /**
     * This is a non-static inner class, so it reads and updates the activity's views and fields
     * directly.
     */
    class LoadContactsTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadCommunityUsers((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showContacts((List<ContactsInfo>) o);
        }

        @Override
        protected void onPreExecute() {
            // This runs on the main thread before doInBackground, so the spinner is visible for
            // the whole request.
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startSpinning();
            loadingInfo.setVisibility(View.VISIBLE);
        }

        /**
         * Returns null when the request failed or the code is not 0, and the caller shows the
         * failure layout. It returns an empty list when the call succeeded but had no users, for
         * example code 0 with a null model, and the caller shows the blank page. Otherwise it
         * returns one ContactsInfo per community user.
         */
        protected List<ContactsInfo> loadCommunityUsers(String... params) {
            Result<CommunityUserListModel> r = new HttpHelper().getMycommunityusers();

            List<ContactsInfo> data = null;
            if (r == null || r.getCode() != 0) {
                return data;

            } else {
                CommunityUserListModel listModel = r.getData();
                if (listModel != null) {
                    List<CommunityUserModel> l = listModel.getCommunityUserList();
                    if (l != null && l.size() > 0) {
                        data = new ArrayList<ContactsInfo>(l.size());

                        for (CommunityUserModel m : l) {
                            // Each CommunityUserModel contributes only its user object. Null users
                            // are not filtered out.
                            data.add(m.getUser());

                        }

                        return data;
                    }
                }


            }

            return new ArrayList<ContactsInfo>(0);
        }



        /**
         * Runs on the main thread with the result of loadCommunityUsers. It always stops the
         * spinner first, whatever the result.
         */
        protected void showContacts(List<ContactsInfo> contactsInfos) {
            loadingView.stopSpinning();
            loadingView.setVisibility(View.GONE);
            loadingInfo.setVisibility(View.GONE);

            if (contactsInfos != null && contactsInfos.size() > 0) {
                loadFailedLayout.setVisibility(View.GONE);
                blankPage.setVisibility(View.GONE);

                // The field, the IndexBar, the adapter and the decoration are all pointed at the
                // same new list, so their indexes stay aligned.
                contacts=contactsInfos;
                indexBar.setmSourceDatas(contacts);
                contactsAdapter.setDatas(contacts);
                contactsAdapter.notifyDataSetChanged();
                //更新indexBar数据
                indexBar.invalidate();
                suspensionDecoration.setmDatas(contacts);

            } else if (contactsInfos == null) {
                // A null result means the request failed. The layout holds the retry text handled
                // in onClick.
                loadFailedLayout.setVisibility(View.VISIBLE);

            } else {
                // An empty list means the call succeeded but returned no contacts.
                blankPage.setVisibility(View.VISIBLE);

            }
        }

    }

}
