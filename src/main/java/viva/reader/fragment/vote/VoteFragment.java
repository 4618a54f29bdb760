/*
 * Loads a vote by id, shows its questions as a list, and submits the user's answers. onCreateView
 * starts VoteTask, which fetches the VoteTitleModel off the main thread behind a loading dialog.
 * On success, bindVote sizes the list and attaches VoteAdapter plus a footer holding the vote
 * button. Row 0 is the theme, then one row per vote model, and a final contact row when the vote
 * has input fields; option adapters are cached per row. setButtonState and isVoteComplete gate
 * submitVote, which builds the encoded request, starts VoteSubmitTask and swaps in
 * VoteResultFragment.
 */
package viva.reader.fragment.vote;

import android.content.Context;
import android.graphics.Color;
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

public class VoteFragment extends BaseFragment
{
    /**
     * Outer adapter for the vote list. The kind of each row comes from hasInputs and itemCount,
     * which bindVote sets before this adapter is created.
     */
    class VoteAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return itemCount;
        }

        @Override
        public Object getItem(int position)
        {
            // Rows are not backed by item objects, so callers get the position back.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position)
        {
            return (long)position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View itemView = convertView;
            // hasInputs picks the layout that reserves the last row for contacts.
            if(hasInputs)
                itemView = getItemView(position, convertView, parent);
            else
                itemView = getItemViewWithoutInput(position, convertView, parent);
            return itemView;
        }

        VoteAdapter()
        {
            super();
        }
    }

    /**
     * Raw AsyncTask: doInBackground receives the vote id array and returns a
     * Result<VoteTitleModel>, which onPostExecute casts back. The loading dialog is shown before
     * the request and dismissed when the result arrives.
     */
    class VoteTask extends AsyncTask
    {

        @Override
        protected Object doInBackground(Object params[])
        {
            // fetchVote reads only element 0, which must be the vote id.
            return fetchVote((String[])params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // Runs on the main thread, so bindVote may touch the list and its views here.
            handleResult((Result<VoteTitleModel>)result);
        }

        @Override
        protected void onPreExecute()
        {
            // The dialog is added under the tag "vote" before the background request starts.
            loadingDialog.show(getFragmentManager(), "vote");
        }

        protected Result<VoteTitleModel> fetchVote(String... ids)
        {
            return (new HttpHelper()).getVote(ids[0]);
        }

        protected void handleResult(Result<VoteTitleModel> result)
        {
            // The dialog is dismissed before either branch, so it also goes away on failure.
            loadingDialog.dismissIfAdded();
            // A code of 0 means success. Any other code shows the network error toast, and the
            // list gets no adapter.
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
            // Each task gets its dialog instance once, at construction.
            loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
        }
    }


    public VoteFragment()
    {
    }

    /**
     * Builds the list from a successful result. For example, 3 vote models with input fields give
     * itemCount 2 + 3 = 5 (theme, three models, contacts), while without inputs they give 1 + 3 =
     * 4.
     */
    private void bindVote(Result<VoteTitleModel> result)
    {
        voteTitle = result.getData();
        // getVoteInputTitleModel and its input list are read without null checks, so the result
        // must carry both, even when the list is empty.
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
        // New caches mean no option adapter from an earlier bind is reused.
        pictureAdapters = new HashMap<Integer, VotePictureAdapter>();
        noPictureAdapters = new HashMap<Integer, VoteNoPictureAdapter>();
        adapter = new VoteAdapter();
        // The footer holds the vote button. It is added before setAdapter because older Android
        // versions reject footers added after the adapter is set.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template02, null);
        voteList.addFooterView(view);
        voteList.setAdapter(adapter);
        InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each link is checked because the focus or its token can be null. HIDE_NOT_ALWAYS
        // leaves a keyboard the user forced open.
        if(inputMethodManager != null && inputMethodManager.isActive() && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getApplicationWindowToken() != null)
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The scroll listener gets the same InputMethodManager reference that was checked above.
        voteList.setOnScrollListener(new ScrollHideKeyboardListener(this, inputMethodManager));
        voteButton = (Button)view.findViewById(R.id.vote_button);
        // Sets the initial enabled state from the models' current selection counts.
        setButtonState(voteButton);
        voteButton.setOnClickListener(new VoteButtonClickListener(this));
    }

    private void showErrorToast()
    {
        ToastUtils.instance().showTextToast(getActivity(), R.string.error_net);
    }

    /**
     * With inputs, row 0 is the theme, the last row is contacts, and the rest show model position - 1.
     */
    private View getItemView(int position, View convertView, ViewGroup parent)
    {
        Object itemView;
        if(position == 0)
            itemView = getThemeView(convertView);
        else
        if(position == itemCount - 1)
            itemView = getContactView(position, convertView, parent);
        else
            itemView = getTemplateView(position, convertView, parent);
        return ((View) (itemView));
    }

    /**
     * Without inputs, every row after 0 shows vote model position - 1.
     */
    private View getItemViewWithoutInput(int position, View convertView, ViewGroup parent)
    {
        Object itemView;
        if(position == 0)
            itemView = getThemeView(convertView);
        else
            itemView = getTemplateView(position, convertView, parent);
        return ((View) (itemView));
    }

    private View getThemeView(View view)
    {
        ThemeViewHolder holder;
        if(view != null && view.getId() == R.id.vote_theme_layout)
        {
            holder = (ThemeViewHolder)view.getTag();
        } else
        {
            holder = new ThemeViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template04, null);
            holder.themeImage = (ImageView)view.findViewById(R.id.vote_theme);
            holder.titleView = (TextView)view.findViewById(R.id.vote_theme_title);
            holder.descView = (TextView)view.findViewById(R.id.vote_theme_desc);
            view.setTag(holder);
        }
        Object layoutParams = holder.themeImage.getLayoutParams();
        ((android.view.ViewGroup.LayoutParams) (layoutParams)).width = screenWidth;
        ((android.view.ViewGroup.LayoutParams) (layoutParams)).height = (int)((96F * (float)screenWidth) / 320F);
        holder.themeImage.setLayoutParams(((android.view.ViewGroup.LayoutParams) (layoutParams)));
        GlideUtil.loadImage(this, voteTitle.getImage(), 0.1F, 0, holder.themeImage, null);
        holder.titleView.setText(voteTitle.getTitle());
        // A null description hides the view, but an empty string still shows it.
        if(voteTitle.getDesc() != null)
        {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(voteTitle.getDesc());
        } else
        {
            holder.descView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Enables the button only when every vote model has at least one selection and no required
     * input lacks a contact value. A null button is ignored.
     */
    public void setButtonState(Button button)
    {
        if(button != null)
        {
            Iterator iterator = voteTitle.getVoteModels().iterator();
            boolean complete;
            // Leaves complete true only if every model has getSelectCount() > 0.
            do
            {
                complete = true;
                if(!iterator.hasNext())
                    break;
                if(((VoteModel)iterator.next()).getSelectCount() > 0)
                    continue;
                complete = false;
                break;
            } while(true);
            // Required inputs are checked only once contactAdapter exists, and getContactView
            // creates it. Before that, only the model selections count.
            ArrayList inputModels = voteTitle.getVoteInputTitleModel().getVoteInputModels();
            if(inputModels != null && inputModels.size() != 0)
            {
                int i = 0;
                while(i < inputModels.size()) 
                {
                    // Inputs are matched to contactMap by their index in the input list, so a
                    // required input at index 2 needs a value under key 2.
                    if(((VoteInputModel)inputModels.get(i)).getRequire() == 1 && contactAdapter != null && contactAdapter.contactMap.get(Integer.valueOf(i)) == null)
                    {
                        complete = false;
                        break;
                    }
                    i++;
                }
            }
            if(complete)
                button.setEnabled(true);
            else
                button.setEnabled(false);
        }
    }

    /**
     * Submits only when isVoteComplete passes, then switches straight to the result screen without
     * waiting for the submit task. An incomplete vote shows the vote_warn toast instead. The
     * pingback is sent in both cases.
     */
    final void submitVote()
    {
        if(isVoteComplete())
        {
            // Example: for vote 7, where model 11 has options 21 and 23 selected and model 12 has
            // option 31, the detail becomes &id=7&encrypt=1&detail=11=21,23;12=31; and each model
            // ends with ';'.
            StringBuilder request = new StringBuilder();
            request.append("&id=").append(voteTitle.getId());
            request.append("&encrypt=1");
            request.append("&detail=");
            Iterator iterator = voteModels.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                VoteModel voteModel = (VoteModel)iterator.next();
                voteModel.calPercentages();
                request.append(voteModel.getId() + "=");
                int i = 0;
                while(i < voteModel.getResultList().size()) 
                {
                    // resultList holds one Boolean per option, in the same index order as
                    // getVoteOptionModels, and true marks a selected option.
                    if(voteModel.getResultList().get(i).equals(Boolean.valueOf(true)))
                        request.append(voteModel.getVoteOptionModels().get(i).getId()).append(",");
                    i++;
                }
                // drop the trailing separator after the selected option ids
                request.deleteCharAt(request.length() - 1);
                request.append(";");
            } while(true);
            // With inputs, the detail keeps its final ';' and info= follows it directly.
            if(hasInputs)
            {
                // each contact value is Base64-encoded, then the whole info block once more
                request.append("info=");
                StringBuilder info = new StringBuilder();
                // Loops over contactAdapter.getCount() rows and reads the input model at the same
                // index, so the adapter count must not exceed the number of input models.
                for(int i = 0; i < contactAdapter.getCount(); i++)
                {
                    info.append(voteTitle.getVoteInputTitleModel().getVoteInputModels().get(i).getId() + "=");
                    // An input without a value adds "id=;", with an empty value.
                    if(contactAdapter.contactMap.get(Integer.valueOf(i)) != null)
                    {
                        byte encoded[] = Base64.encode(contactAdapter.contactMap.get(Integer.valueOf(i)).getBytes());
                        info.append(new String(encoded));
                    }
                    info.append(";");
                }
                // Drops the last character, which is the trailing ";".
                info.deleteCharAt(info.length() - 1);
                // Example: inputs 5 and 6 with values a and b form 5=<Base64 of a>;6=<Base64 of
                // b>, and this whole text is then Base64-encoded once more.
                byte encodedInfo[] = Base64.encode(info.toString().getBytes());
                request.append(new String(encodedInfo));
            } else
            {
                // Without inputs, this strips the final ';' from the detail list.
                request.deleteCharAt(request.length() - 1);
            }
            String params = request.toString();
            // The submit runs as a background task, and its result is not awaited before the
            // screen switch.
            AppUtil.startUnImportTask(new VoteSubmitTask(this, params));
            VoteResultFragment resultFragment = VoteResultFragment.newInstance(voteTitle);
            // The result fragment gets the same voteTitle, after calPercentages has run on each
            // model.
            AppUtil.replaceFrament(R.id.vote_fragment, getFragmentManager(), resultFragment, false);
        } else
        {
            ToastUtils.instance().showTextToast(getActivity(), R.string.vote_warn);
        }
        PingBackUtil.JsonToString(new PingBackBean("011400003", "", "01139", "01140"), getActivity());
    }

    /**
     * Same rule as setButtonState, except that contactAdapter is dereferenced whenever any input
     * exists. getContactView must therefore have created it by now. The loop does not stop at the
     * first missing required input, but the result is false either way.
     */
    private boolean isVoteComplete()
    {
        boolean complete = true;
        for(Iterator iterator = voteModels.iterator(); iterator.hasNext();)
            if(((VoteModel)iterator.next()).getSelectCount() <= 0)
            {
                complete = false;
                break;
            }

        ArrayList inputModels = voteTitle.getVoteInputTitleModel().getVoteInputModels();
        if(inputModels != null && inputModels.size() != 0)
        {
            int i = 0;
            while(i < inputModels.size()) 
            {
                if(((VoteInputModel)inputModels.get(i)).getRequire() == 1 && contactAdapter.contactMap.get(Integer.valueOf(i)) == null)
                    complete = false;
                i++;
            }
        }
        return complete;
    }

    /**
     * Builds the contact row. The VoteContactAdapter is created once and then reused whenever this
     * row is rebound, so its contactMap keeps its values when the row is recycled.
     */
    private View getContactView(int position, View view, ViewGroup parent)
    {
        ContactViewHolder holder;
        if(view != null && view.getId() == R.id.vote_contact_list_layout)
        {
            holder = (ContactViewHolder)view.getTag();
        } else
        {
            holder = new ContactViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template03, null);
            holder.listView = (ListView)view.findViewById(R.id.vote_contact_list);
            view.setTag(holder);
        }
        if(contactAdapter == null)
            contactAdapter = new VoteContactAdapter(getActivity(), voteTitle, this);
        holder.listView.setAdapter(contactAdapter);
        (new FixListViewUtil()).setListViewHeightBasedOnChildren(holder.listView);
        return view;
    }

    /**
     * Row position p shows vote model p - 1. Templates 1 and 2 use the picture grid and 3 and 4
     * use the plain list. Any other template returns convertView as it was passed in.
     */
    private View getTemplateView(int position, View convertView, ViewGroup parent)
    {
        View templateView = convertView;
        switch(voteTitle.getVoteModels().get(position - 1).getTemplate())
        {
        case 1:
            templateView = getPictureTemplateView(position, convertView, parent);
            break;

        case 2:
            templateView = getPictureTemplateView(position, convertView, parent);
            break;

        case 3:
            templateView = getListTemplateView(position, convertView, parent);
            break;

        case 4:
            templateView = getListTemplateView(position, convertView, parent);
            break;

        default:
            break;
        }
        return templateView;
    }

    /**
     * A recycled view is reused only when its id matches the grid layout; otherwise the grid
     * template is inflated fresh.
     */
    private View getPictureTemplateView(int position, View view, ViewGroup parent)
    {
        TemplateViewHolder holder;
        if(view != null && view.getId() == R.id.vote_template_layout_gridview)
        {
            holder = (TemplateViewHolder)view.getTag();
        } else
        {
            holder = new TemplateViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template01_gridview, null);
            bindTemplateViews(holder, view);
            view.setTag(holder);
        }
        holder.titleView.setText((new StringBuilder()).append("").append(voteModels.get(position - 1).getTitle()).toString());
        holder.gridView.setVisibility(View.VISIBLE);
        // One VotePictureAdapter is kept per row position, so later getView calls for that row
        // reuse it.
        if(pictureAdapters.get(Integer.valueOf(position)) == null)
        {
            VotePictureAdapter pictureAdapter = new VotePictureAdapter(getActivity(), voteModels.get(position - 1));
            pictureAdapters.put(Integer.valueOf(position), pictureAdapter);
        }
        // A transparent selector, so the grid shows no press highlight.
        holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        holder.gridView.setAdapter(pictureAdapters.get(Integer.valueOf(position)));
        holder.gridView.setFocusable(true);
        // The listener carries the row position; its vote model is position - 1.
        holder.gridView.setOnItemClickListener(new VotePictureItemClickListener(this, position));
        return view;
    }

    /**
     * Same reuse and caching as the picture variant, but with a VoteNoPictureAdapter in a ListView
     * whose height is fixed from its children.
     */
    private View getListTemplateView(int position, View view, ViewGroup parent)
    {
        TemplateViewHolder holder;
        if(view != null && view.getId() == R.id.vote_template_layout_listview)
        {
            holder = (TemplateViewHolder)view.getTag();
        } else
        {
            holder = new TemplateViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote_template01_listview, null);
            bindTemplateViews(holder, view);
            view.setTag(holder);
        }
        holder.titleView.setText(voteModels.get(position - 1).getTitle());
        holder.listView.setVisibility(View.VISIBLE);
        if(noPictureAdapters.get(Integer.valueOf(position)) == null)
        {
            VoteNoPictureAdapter noPictureAdapter = new VoteNoPictureAdapter(getActivity(), voteModels.get(position - 1));
            noPictureAdapters.put(Integer.valueOf(position), noPictureAdapter);
        }
        holder.listView.setAdapter(noPictureAdapters.get(Integer.valueOf(position)));
        FixListViewUtil fixListViewUtil = new FixListViewUtil();
        fixListViewUtil.setListViewHeightBasedOnChildren(holder.listView);
        // A new listener is set on each bind, carrying this row's position.
        holder.listView.setOnItemClickListener(new VoteListItemClickListener(this, position));
        return view;
    }

    /**
     * Looks up all three views; each template getter then uses only the title and its own grid or
     * list.
     */
    private void bindTemplateViews(TemplateViewHolder holder, View view)
    {
        holder.titleView = (TextView)view.findViewById(R.id.vote_title);
        holder.gridView = (FixedGridView)view.findViewById(R.id.vote_gridview);
        holder.listView = (ListView)view.findViewById(R.id.vote_listview);
    }

    /**
     * voteId is kept in a plain field, not in the arguments bundle, so only instances made here
     * carry it.
     */
    public static VoteFragment newInstance(String voteId)
    {
        VoteFragment fragment = new VoteFragment();
        fragment.voteId = voteId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vote, null);
        voteList = (ListView)view.findViewById(R.id.vote_list);
        // screenWidth must be set before the theme row is bound, because getThemeView sizes the
        // banner from it.
        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        httpTask = new VoteTask();
        // The request starts as soon as the view exists, and its result binds into the voteList
        // found above.
        AppUtil.startTask(httpTask, new String[] {
            voteId
        });
        return view;
    }

    @Override
    public void onDestroyView()
    {
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so bindVote does not
        // touch a destroyed view.
        if(httpTask != null)
            httpTask.cancel(true);
        super.onDestroyView();
    }

    /**
     * Same list as voteTitle.getVoteModels(), assigned in bindVote.
     */
    ArrayList<VoteModel> voteModels;
    private VoteAdapter adapter;
    private VoteContactAdapter contactAdapter;
    private boolean hasInputs;
    /**
     * Keyed by row position, not by model index, so row p holds the adapter for model p - 1.
     */
    private HashMap<Integer, VoteNoPictureAdapter> noPictureAdapters;
    private int screenWidth;
    private HashMap<Integer, VotePictureAdapter> pictureAdapters;
    public Button voteButton;
    private ListView voteList;
    private VoteTitleModel voteTitle;
    private String voteId;
    /**
     * Row count including the theme row and, when inputs exist, the contact row.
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


    /**
     * Shared by picture and list rows; each getter makes its own grid or list visible.
     */
    class TemplateViewHolder
    {

        TextView titleView;
        FixedGridView gridView;
        ListView listView;
    }

}
