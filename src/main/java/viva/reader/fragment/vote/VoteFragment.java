package viva.reader.fragment.vote;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import viva.reader.R;
import viva.reader.adapter.vote.VoteContactAdapter;
import viva.reader.adapter.vote.VoteNoPictureAdapter;
import viva.reader.adapter.vote.VotePictureAdapter;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.vote.VoteInputModel;
import viva.reader.meta.vote.VoteModel;
import viva.reader.meta.vote.VoteTitleModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.Base64;
import viva.reader.widget.FixListViewUtil;
import viva.reader.widget.FixedGridView;
import viva.reader.widget.ToastUtils;

/**
 * Shows a vote loaded by id. It has a theme row, one row per vote model, and a contact row at the
 * end when the vote has inputs. Submitting replaces it with VoteResultFragment.
 */
public class VoteFragment extends BaseFragment
{
    /**
     * The row count comes from itemCount, set in bindVote, and each row picks its layout from its
     * position and hasInputs.
     */
    class VoteAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return itemCount;
        }

        @Override
        public Object getItem(int i)
        {
            return Integer.valueOf(i);
        }

        @Override
        public long getItemId(int i)
        {
            return (long)i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup)
        {
            View view1 = view;
            if(hasInputs)
                view1 = getItemView(i, view, viewgroup);
            else
                view1 = getItemViewWithoutInput(i, view, viewgroup);
            return view1;
        }

        VoteAdapter()
        {
            super();
        }
    }

    /**
     * Loads the vote off the main thread. The dialog shows before the load and closes after it
     * whatever the result. Code 0 binds the vote; any other code only shows a toast.
     */
    class VoteTask extends AsyncTask
    {

        @Override
        protected Object doInBackground(Object params[])
        {
            return fetchVote((String[])params);
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            handleResult((Result<VoteTitleModel>)obj);
        }

        @Override
        protected void onPreExecute()
        {
            loadingDialog.show(getFragmentManager(), "vote");
        }

        /**
         * Only the first id is used.
         */
        protected Result<VoteTitleModel> fetchVote(String... ids)
        {
            return (new HttpHelper()).getVote(ids[0]);
        }

        protected void handleResult(Result<VoteTitleModel> result)
        {
            // Dismissed before the code check so both outcomes close the dialog.
            loadingDialog.dismissAllowingStateLoss1();
            if(result.getCode() != 0)
            {
                showErrorToast();
            } else
            {
                bindVote(result);
            }
        }

        LoadingDialogFragment loadingDialog;

        VoteTask()
        {
            super();
            loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
        }
    }


    public VoteFragment()
    {
    }

    /**
     * Position 0 is the theme, 1..n are vote models and, with inputs, one contact row follows. For
     * example, 3 models with inputs give itemCount 5, with the contact row at 4.
     */
    private void bindVote(Result<VoteTitleModel> result)
    {
        voteTitle = result.getData();
        // getVoteInputTitleModel() and its input list must be non-null here.
        if(voteTitle.getVoteInputTitleModel().getVoteInputModels().size() > 0)
        {
            itemCount = 2 + voteTitle.getVoteModels().size();
            hasInputs = true;
        } else
        {
            itemCount = 1 + voteTitle.getVoteModels().size();
            hasInputs = false;
        }
        voteModels = voteTitle.getVoteModels();
        adapter = new VoteAdapter();
        pictureAdapters = new HashMap<Integer, VotePictureAdapter>();
        noPictureAdapters = new HashMap<Integer, VoteNoPictureAdapter>();
        adapter = new VoteAdapter();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template02, null);
        // The footer holds the vote button. It is added before setAdapter, which older platform
        // versions require.
        voteList.addFooterView(view);
        voteList.setAdapter(adapter);
        InputMethodManager inputmethodmanager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each link is checked because the focus or its token can be null. HIDE_NOT_ALWAYS
        // leaves a keyboard the user forced open.
        if(inputmethodmanager != null && inputmethodmanager.isActive() && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getApplicationWindowToken() != null)
            inputmethodmanager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The listener gets the same manager, which may be null.
        voteList.setOnScrollListener(new ScrollHideKeyboardListener(this, inputmethodmanager));
        voteButton = (Button)view.findViewById(R.id.vote_button);
        // Sets the initial enabled state before anything is selected.
        setButtonState(voteButton);
        voteButton.setOnClickListener(new VoteButtonClickListener(this));
    }

    private void showErrorToast()
    {
        ToastUtils.instance().showTextToast(getActivity(), R.string.error_net);
    }

    /**
     * With inputs, row 0 is the theme, the last row is contacts, and row i shows vote model i - 1.
     */
    private View getItemView(int i, View view, ViewGroup viewgroup)
    {
        Object obj;
        if(i == 0)
            obj = getThemeView(view);
        else
        if(i == itemCount - 1)
            obj = getContactView(i, view, viewgroup);
        else
            obj = getTemplateView(i, view, viewgroup);
        return ((View) (obj));
    }

    /**
     * Without inputs, every row after 0 shows vote model i - 1.
     */
    private View getItemViewWithoutInput(int i, View view, ViewGroup viewgroup)
    {
        Object obj;
        if(i == 0)
            obj = getThemeView(view);
        else
            obj = getTemplateView(i, view, viewgroup);
        return ((View) (obj));
    }

    /**
     * The adapter declares no view types, so a recycled view can be any row type. It is reused
     * only when its id marks it as a theme row.
     */
    private View getThemeView(View view)
    {
        ThemeViewHolder themeviewholder;
        if(view != null && view.getId() == R.id.vote_theme_layout)
        {
            themeviewholder = (ThemeViewHolder)view.getTag();
        } else
        {
            themeviewholder = new ThemeViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template04, null);
            themeviewholder.themeImage = (ImageView)view.findViewById(R.id.vote_theme);
            themeviewholder.titleView = (TextView)view.findViewById(R.id.vote_theme_title);
            themeviewholder.descView = (TextView)view.findViewById(R.id.vote_theme_desc);
            view.setTag(themeviewholder);
        }
        Object obj = themeviewholder.themeImage.getLayoutParams();
        ((android.view.ViewGroup.LayoutParams) (obj)).width = screenWidth;
        ((android.view.ViewGroup.LayoutParams) (obj)).height = (int)((96F * (float)screenWidth) / 320F);
        themeviewholder.themeImage.setLayoutParams(((android.view.ViewGroup.LayoutParams) (obj)));
        GlideUtil.loadImage(this, voteTitle.getImage(), 0.1F, 0, themeviewholder.themeImage, null);
        themeviewholder.titleView.setText(voteTitle.getTitle());
        // A null description hides the view, but an empty string still shows it.
        if(voteTitle.getDesc() != null)
        {
            themeviewholder.descView.setVisibility(View.VISIBLE);
            themeviewholder.descView.setText(voteTitle.getDesc());
        } else
        {
            themeviewholder.descView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Enables the button only when every vote model has a selection and every input with require
     * == 1 has a value in contactMap. A null button is ignored. With no vote models the first
     * check passes. While contactAdapter is null, required inputs go unchecked.
     */
    public void setButtonState(Button button)
    {
        if(button != null)
        {
            Iterator iterator = voteTitle.getVoteModels().iterator();
            boolean flag;
            // Leaves flag true only if every model has getSelectCount() > 0.
            do
            {
                flag = true;
                if(!iterator.hasNext())
                    break;
                if(((VoteModel)iterator.next()).getSelectCount() > 0)
                    continue;
                flag = false;
                break;
            } while(true);
            ArrayList arraylist = voteTitle.getVoteInputTitleModel().getVoteInputModels();
            if(arraylist != null && arraylist.size() != 0)
            {
                int i = 0;
                while(i < arraylist.size()) 
                {
                    if(((VoteInputModel)arraylist.get(i)).getRequire() == 1 && contactAdapter != null && contactAdapter.contactMap.get(Integer.valueOf(i)) == null)
                    {
                        flag = false;
                        break;
                    }
                    i++;
                }
            }
            if(flag)
                button.setEnabled(true);
            else
                button.setEnabled(false);
        }
    }

    /**
     * Builds the request string. With models 11 (options 3 and 5 chosen) and 12 (option 8) and no
     * inputs, this gives "&id=7&encrypt=1&detail=11=3,5;12=8". The pingback at the end is sent
     * whether or not the vote is complete.
     */
    final void submitVote()
    {
        if(isVoteComplete())
        {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("&id=").append(voteTitle.getId());
            stringbuilder.append("&encrypt=1");
            stringbuilder.append("&detail=");
            Iterator iterator = voteModels.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                VoteModel votemodel = (VoteModel)iterator.next();
                // Percentages are computed on the shared models before VoteResultFragment receives
                // voteTitle.
                votemodel.calPercentages();
                stringbuilder.append(votemodel.getId() + "=");
                int i = 0;
                while(i < votemodel.getResultList().size()) 
                {
                    // resultList and getVoteOptionModels() are read by the same index, so they
                    // must match in length and order.
                    if(votemodel.getResultList().get(i).equals(Boolean.valueOf(true)))
                        stringbuilder.append(votemodel.getVoteOptionModels().get(i).getId()).append(",");
                    i++;
                }
                // drop the trailing separator after the selected option ids
                stringbuilder.deleteCharAt(stringbuilder.length() - 1);
                // Each model entry ends with ";".
                stringbuilder.append(";");
            } while(true);
            if(hasInputs)
            {
                // each contact value is Base64-encoded, then the whole info block once more
                stringbuilder.append("info=");
                StringBuilder stringbuilder1 = new StringBuilder();
                // Reads input ids by the adapter's index, so contactAdapter must exist and its
                // count must match the input list.
                for(int i = 0; i < contactAdapter.getCount(); i++)
                {
                    stringbuilder1.append(voteTitle.getVoteInputTitleModel().getVoteInputModels().get(i).getId() + "=");
                    // An input without a value adds "id=;", with an empty value.
                    if(contactAdapter.contactMap.get(Integer.valueOf(i)) != null)
                    {
                        byte encoded[] = Base64.encode(contactAdapter.contactMap.get(Integer.valueOf(i)).getBytes());
                        stringbuilder1.append(new String(encoded));
                    }
                    stringbuilder1.append(";");
                }
                // Drops the last character, which is the trailing ";".
                stringbuilder1.deleteCharAt(stringbuilder1.length() - 1);
                byte encodedInfo[] = Base64.encode(stringbuilder1.toString().getBytes());
                stringbuilder.append(new String(encodedInfo));
            } else
            {
                // Without inputs, this drops the ";" after the last model.
                stringbuilder.deleteCharAt(stringbuilder.length() - 1);
            }
            String s = stringbuilder.toString();
            // The submit runs in the background and the result screen replaces this one at once,
            // without waiting for the response.
            AppUtil.startUnImportTask(new VoteSubmitTask(this, s));
            VoteResultFragment voteresultfragment = VoteResultFragment.newInstance(voteTitle);
            AppUtil.replaceFrament(R.id.vote_fragment, getFragmentManager(), voteresultfragment, false);
        } else
        {
            ToastUtils.instance().showTextToast(getActivity(), R.string.vote_warn);
        }
        PingBackUtil.JsonToString(new PingBackBean("011400003", "", "01139", "01140"), getActivity());
    }

    /**
     * Follows the same rules as setButtonState, but reads contactAdapter without a null check, so
     * it must exist whenever inputs exist.
     */
    private boolean isVoteComplete()
    {
        boolean flag = true;
        for(Iterator iterator = voteModels.iterator(); iterator.hasNext();)
            if(((VoteModel)iterator.next()).getSelectCount() <= 0)
            {
                flag = false;
                break;
            }

        ArrayList arraylist = voteTitle.getVoteInputTitleModel().getVoteInputModels();
        if(arraylist != null && arraylist.size() != 0)
        {
            int i = 0;
            while(i < arraylist.size()) 
            {
                if(((VoteInputModel)arraylist.get(i)).getRequire() == 1 && contactAdapter.contactMap.get(Integer.valueOf(i)) == null)
                    flag = false;
                i++;
            }
        }
        return flag;
    }

    /**
     * One adapter, kept in a field, serves every recycled contact row, so values in its contactMap
     * survive scrolling.
     */
    private View getContactView(int i, View view, ViewGroup viewgroup)
    {
        ContactViewHolder contactviewholder;
        if(view != null && view.getId() == R.id.vote_contact_list_layout)
        {
            contactviewholder = (ContactViewHolder)view.getTag();
        } else
        {
            contactviewholder = new ContactViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template03, null);
            contactviewholder.listView = (ListView)view.findViewById(R.id.vote_contact_list);
            view.setTag(contactviewholder);
        }
        if(contactAdapter == null)
            contactAdapter = new VoteContactAdapter(getActivity(), voteTitle, this);
        contactviewholder.listView.setAdapter(contactAdapter);
        (new FixListViewUtil()).setListViewHeightBasedOnChildren(contactviewholder.listView);
        return view;
    }

    /**
     * Templates 1 and 2 use the picture grid and 3 and 4 the plain list. Any other template
     * returns the convertView unchanged, which may be null.
     */
    private View getTemplateView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = view;
        switch(voteTitle.getVoteModels().get(i - 1).getTemplate())
        {
        case 1:
            view1 = getPictureTemplateView(i, view, viewgroup);
            break;

        case 2:
            view1 = getPictureTemplateView(i, view, viewgroup);
            break;

        case 3:
            view1 = getListTemplateView(i, view, viewgroup);
            break;

        case 4:
            view1 = getListTemplateView(i, view, viewgroup);
            break;

        default:
            break;
        }
        return view1;
    }

    private View getPictureTemplateView(int i, View view, ViewGroup viewgroup)
    {
        TemplateViewHolder templateviewholder;
        if(view != null && view.getId() == R.id.vote_template_layout_gridview)
        {
            templateviewholder = (TemplateViewHolder)view.getTag();
        } else
        {
            templateviewholder = new TemplateViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template01_gridview, null);
            bindTemplateViews(templateviewholder, view);
            view.setTag(templateviewholder);
        }
        templateviewholder.titleView.setText((new StringBuilder()).append("").append(voteModels.get(i - 1).getTitle()).toString());
        templateviewholder.gridView.setVisibility(View.VISIBLE);
        // Adapters are cached by row position, so scrolling back reuses the same adapter.
        if(pictureAdapters.get(Integer.valueOf(i)) == null)
        {
            VotePictureAdapter votepictureadapter = new VotePictureAdapter(getActivity(), voteModels.get(i - 1));
            pictureAdapters.put(Integer.valueOf(i), votepictureadapter);
        }
        // Colour 0 is transparent, so the grid shows no press highlight.
        templateviewholder.gridView.setSelector(new ColorDrawable(0));
        templateviewholder.gridView.setAdapter(pictureAdapters.get(Integer.valueOf(i)));
        templateviewholder.gridView.setFocusable(true);
        // The listener carries the row position i; its vote model is i - 1.
        templateviewholder.gridView.setOnItemClickListener(new VotePictureItemClickListener(this, i));
        return view;
    }

    private View getListTemplateView(int i, View view, ViewGroup viewgroup)
    {
        TemplateViewHolder templateviewholder;
        if(view != null && view.getId() == R.id.vote_template_layout_listview)
        {
            templateviewholder = (TemplateViewHolder)view.getTag();
        } else
        {
            templateviewholder = new TemplateViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template01_listview, null);
            bindTemplateViews(templateviewholder, view);
            view.setTag(templateviewholder);
        }
        templateviewholder.titleView.setText(voteModels.get(i - 1).getTitle());
        templateviewholder.listView.setVisibility(View.VISIBLE);
        if(noPictureAdapters.get(Integer.valueOf(i)) == null)
        {
            VoteNoPictureAdapter votenopictureadapter = new VoteNoPictureAdapter(getActivity(), voteModels.get(i - 1));
            noPictureAdapters.put(Integer.valueOf(i), votenopictureadapter);
        }
        templateviewholder.listView.setAdapter(noPictureAdapters.get(Integer.valueOf(i)));
        FixListViewUtil fixlistviewutil = new FixListViewUtil();
        fixlistviewutil.setListViewHeightBasedOnChildren(templateviewholder.listView);
        templateviewholder.listView.setOnItemClickListener(new VoteListItemClickListener(this, i));
        return view;
    }

    private void bindTemplateViews(TemplateViewHolder templateviewholder, View view)
    {
        templateviewholder.titleView = (TextView)view.findViewById(R.id.vote_title);
        templateviewholder.gridView = (FixedGridView)view.findViewById(R.id.vote_gridview);
        templateviewholder.listView = (ListView)view.findViewById(R.id.vote_listview);
    }

    public static VoteFragment newInstance(String s)
    {
        VoteFragment votefragment = new VoteFragment();
        // voteId is held in a field only, and onCreateView uses it to start the load.
        votefragment.voteId = s;
        return votefragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote, null);
        voteList = (ListView)view.findViewById(R.id.vote_list);
        // Read before any row is built, since theme rows size themselves from it.
        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        httpTask = new VoteTask();
        AppUtil.startTask(httpTask, new String[] {
            voteId
        });
        return view;
    }

    @Override
    public void onDestroyView()
    {
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so nothing binds into
        // the destroyed view.
        if(httpTask != null)
            httpTask.cancel(true);
        super.onDestroyView();
    }

    ArrayList<VoteModel> voteModels;
    private VoteAdapter adapter;
    private VoteContactAdapter contactAdapter;
    private boolean hasInputs;
    private HashMap<Integer, VoteNoPictureAdapter> noPictureAdapters;
    private int screenWidth;
    private HashMap<Integer, VotePictureAdapter> pictureAdapters;
    public Button voteButton;
    private ListView voteList;
    private VoteTitleModel voteTitle;
    private String voteId;
    /**
     * Rows in the list, including the theme row and the optional contact row.
     */
    private int itemCount;
    public VoteTask httpTask;

    class ContactViewHolder
    {

        ListView listView;
    }


    class ThemeViewHolder
    {

        ImageView themeImage;
        TextView titleView;
        TextView descView;
    }


    class TemplateViewHolder
    {

        TextView titleView;
        FixedGridView gridView;
        ListView listView;
    }

}
