/*
 * Dialog that lets the user pick one or more of their album sets and add one article to them.
 * showView stores the two listeners in fields and the article id and prompt text in the arguments.
 * onCreateView reads these back, binds albumSets to a MultipleChoiceAdapter and starts
 * loadAlbumSets, whose HTTP call runs on an io thread and reaches handleResult on the main thread.
 * Row taps move usable sets in and out of selectedAlbumSets, and the create icon opens
 * RecordSetDialog and appends any new set to the same list. The right button sends the joined ids
 * through addArticleToAlbumSet; on success the dialog closes, the right listener runs and the
 * selected sets are posted on EventBus.
 */
package viva.reader.recordset.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import viva.reader.R;
import viva.reader.event.VivaApplicationEvent;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.adapter.MultipleChoiceAdapter;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.util.StringUtil;
import viva.reader.widget.ToastUtils;

/**
 * description: 将文章加入文集弹窗
 */
public class AddAlbumSetDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Selectors passed to handleResult so that one method can route both network replies.
     */
    public final static int GET_ALBUM_SET_LIST_INTERFACE = 0;
    public final static int ADD_ARTICLE_TO_ALBUM_SET_INTERFACE = 1;

    private Button leftButton;
    private Button rightButton;    //确定
    private ListView albumSetListView;
    private ImageView createAlbumSetButton;
    private TextView addToAlbumSetText;

    private String content;   //文本内容
    private String articleId;   //文章id

    /**
     * Kept in fields rather than in the arguments, so only the instance that showView was called
     * on has them; both may be null and are checked before use.
     */
    OnDialogLeftButtonListener leftButtonListener;
    OnDialogRightButtonListener rightButtonListener;

    MultipleChoiceAdapter adapter;
    /**
     * selectedAlbumSets holds the same AlbumSet objects as albumSets, in tap order; it is what the
     * right button joins into ids and what is posted after a successful add.
     */
    List<AlbumSet> selectedAlbumSets;
    List<AlbumSet> albumSets;

    public static AddAlbumSetDialog newInstance() {
        return new AddAlbumSetDialog();
    }

    /**
     * Use this rather than plain show(), because initViews reads articleId and content from the
     * argument bundle built here.
     */
    public synchronized void showView(FragmentManager manager, int type, String id, String content, OnDialogLeftButtonListener leftButtonListener, OnDialogRightButtonListener rightButtonListener) {
        this.leftButtonListener = leftButtonListener;
        this.rightButtonListener = rightButtonListener;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("articleId", id);
        bundle.putString("content", content);
        setArguments(bundle);
        show(manager, "alert");
    }

    public interface OnDialogRightButtonListener {
        void onClickRightButton();
    }

    public interface OnDialogLeftButtonListener {
        void onClickLeftButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.custom_fragment_dialog);
        // Both lists are created here, before onCreateView, because initViews hands albumSets to
        // the adapter, and later steps only refill or append to that same list object.
        selectedAlbumSets = new ArrayList<AlbumSet>();
        albumSets = new ArrayList<AlbumSet>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_album_set_dialog, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        albumSetListView = view.findViewById(R.id.list_view);
        albumSetListView.setOnItemClickListener(this);
        // getArguments() is non-null only when the dialog was opened through showView.
        articleId = getArguments().getString("articleId");
        content = getArguments().getString("content");
        addToAlbumSetText = view.findViewById(R.id.add_to_album_set_tv);
        addToAlbumSetText.setText(content);
        // albumSets is set in onCreate, which runs before this, so the adapter exists before
        // loadAlbumSets can deliver a result that calls notifyDataSetChanged on it.
        if (albumSets != null) {
            adapter = new MultipleChoiceAdapter(getActivity(), albumSets);
            albumSetListView.setAdapter(adapter);
        }
        createAlbumSetButton = view.findViewById(R.id.create_album_set_btn);   //创建文集按钮
        createAlbumSetButton.setOnClickListener(this);
        leftButton = view.findViewById(R.id.dialog_left_button);
        rightButton = view.findViewById(R.id.dialog_right_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button dismisses first and then tells the caller; no request is sent.
                dismiss();
                if (leftButtonListener != null) {
                    leftButtonListener.onClickLeftButton();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {   //添加至文集
            @Override
            public void onClick(View v) {
                // With nothing selected, the button only closes the dialog.
                if (selectedAlbumSets.size() > 0) {
                    String albumSetId = "";
                    // Joins the ids of selected sets that have a non-empty name, each followed by
                    // a comma: ids 3 and 7 give "3,7,", which becomes "3,7" once the trailing
                    // comma is cut. If no selected set qualifies, the string stays empty, no
                    // request is made and the dialog stays open.
                    for (AlbumSet albumSet : selectedAlbumSets) {
                        if (albumSet != null && !StringUtil.isEmpty(albumSet.getName())) {
                            albumSetId = albumSetId + albumSet.getId() + ",";
                        }
                    }
                    if (albumSetId.endsWith(",")) {
                        albumSetId = albumSetId.substring(0, albumSetId.length() - 1);
                        addArticleToAlbumSet(albumSetId);
                    }
                } else {
                    dismiss();
                }
            }
        });
        // The list is fetched only for a non-empty article id; otherwise a toast is shown and the
        // list starts empty, so only sets made through the create icon can appear.
        if (!StringUtil.isEmpty(articleId)) {
            loadAlbumSets(articleId);
        } else {
            ToastUtils.instance().showTextToast("文章id无效");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only sets whose usable flag is 1 react to taps. The selected flag is stored on the
        // AlbumSet itself, so it stays with the item in albumSets, and the same object is added to
        // or removed from selectedAlbumSets.
        AlbumSet albumSet = albumSets.get(position);
        if (albumSet.getUsable() == 1) {
            albumSet.setSelected(albumSet.isSelected() ? false : true);
            adapter.notifyDataSetChanged();
            if (selectedAlbumSets != null) {
                if (albumSet.isSelected()) {
                    selectedAlbumSets.add(albumSet);
                } else {
                    selectedAlbumSets.remove(albumSet);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_album_set_btn:    //创建文集
                // Opens the create dialog with no left listener; a set it creates is appended to
                // the end of albumSets and shown by refreshing the adapter.
                RecordSetDialog recordSetDialog = RecordSetDialog.newInstance();
                recordSetDialog.showView(getFragmentManager(), RecordSetDialog.CREATE_ALBUM_SET_DIALOG, null, new RecordSetDialog.OnDialogRightButtonListener() {
                    @Override
                    public void onClickRightButton(AlbumSet albumSet) {
                        if (albumSet != null) {
                            albumSets.add(albumSet);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                // Logs the create-button tap, with the current article id under extra key e1002.
                PingBackBean backBean = new PingBackBean(String.valueOf("10010001"), "", "10010", "");
                PingBackExtra pingBackExtra = new PingBackExtra();
                pingBackExtra.setMap("e1002", articleId);
                backBean.setJsonBeanExtra(pingBackExtra);
                if (backBean != null) {
                    PingBackUtil.JsonToString(backBean, getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request runs inside map on an io thread. onNext and onError both reach handleResult on
     * the main thread, and an error arrives as a null result so that it takes the failure branch.
     */
    private void loadAlbumSets(final String id) {   //获取我的文集列表
        Observable.just(id).map(new Function<String, Result>() {
            @Override
            public Result apply(@NonNull String mid) throws Exception {
                return new HttpHelper().getAlbumSetList(mid);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Result result) {
                handleResult(result, GET_ALBUM_SET_LIST_INTERFACE);
            }

            @Override
            public void onError(Throwable e) {
                handleResult(null, GET_ALBUM_SET_LIST_INTERFACE);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    final void handleResult(Result result, int type) {
        switch (type) {
            case GET_ALBUM_SET_LIST_INTERFACE:   //获取我的文集列表
                // Code 0 means success. A successful reply with null data leaves the current list
                // untouched; otherwise the data is cast to a list of AlbumSet and replaces the
                // contents of albumSets in place.
                if (result != null && result.getCode() == 0) {
                    if (result.getData() != null) {
                        List<AlbumSet> data = (List<AlbumSet>) result.getData();
                        albumSets.clear();
                        albumSets.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                } else {   //获取我的文集列表失败
                    ToastUtils.instance().showTextToast("获取我的文集列表失败");
                }
                break;
            case ADD_ARTICLE_TO_ALBUM_SET_INTERFACE:    //向文集内添加文章
                if (result != null && result.getCode() == 0) {
                    ToastUtils.instance().showTextToast(R.string.add_to_album_set_success);
                    // dismissAllowingStateLoss is used because the reply can arrive after the
                    // activity has saved its state, when a plain dismiss would throw.
                    dismissAllowingStateLoss();
                    if (rightButtonListener != null) {
                        rightButtonListener.onClickRightButton();
                    }
                    // The payload is selectedAlbumSets itself, the same list object this dialog
                    // keeps.
                    EventBus.getDefault().post(new VivaApplicationEvent<>(10011, selectedAlbumSets));    //向我的文集添加文章成功的事件
                } else {
                    ToastUtils.instance().showTextToast(R.string.add_fail);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the article id and the comma-joined album-set ids as elements 0 and 1 of one array,
     * and routes the reply to handleResult in the same way loadAlbumSets does.
     */
    final void addArticleToAlbumSet(String albumSetId) {
        Observable.just(new String[]{articleId, albumSetId}).map(new Function<String[], Result>() {

            @Override
            public Result apply(@NonNull String[] strings) throws Exception {
                return new HttpHelper().addArticleToAlbumSet(strings[0], strings[1]);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Result result) {
                handleResult(result, ADD_ARTICLE_TO_ALBUM_SET_INTERFACE);
            }

            @Override
            public void onError(Throwable e) {
                handleResult(null, ADD_ARTICLE_TO_ALBUM_SET_INTERFACE);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
