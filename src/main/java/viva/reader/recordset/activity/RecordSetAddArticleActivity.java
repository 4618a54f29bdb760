/*
 * Screen for adding articles to an album set, shown inside a header layout set up with zeros.
 * onCreate reads a record id or an AlbumSet from the intent, and the AlbumSet's id takes
 * precedence. newAlbumSet sends a non-null article list through ArticleToAlbumSetFunction on an IO
 * thread and delivers it to AddToAlbumSetObserver on the main thread. It then posts event 10010
 * with the album set, whose count is set to the list size. The subscription is kept in a
 * CompositeDisposable that onDestroy disposes.
 */
package viva.reader.recordset.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import viva.reader.R;
import viva.reader.event.VivaApplicationEvent;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.bean.Article;
import viva.reader.recordset.widget.RecordSetHeaderLayout;
import viva.reader.util.AppUtil;

public class RecordSetAddArticleActivity extends FragmentActivity {
	private Button backButton;

	private RecordSetHeaderLayout headerLayout;
	
	private AlbumSet albumSet;
	String recordId;
    CompositeDisposable disposables;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordset_add_article);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new NewAlbumSetClickListener(this));
		headerLayout = (RecordSetHeaderLayout) findViewById(R.id.recordset_add_layout);
		headerLayout.setMyData(0, 0);
		headerLayout.setListener(new viva.reader.recordset.activity.RecordSetAddArticleOpenListener(this));
		Intent intent = getIntent();
		recordId = intent.getStringExtra("recordid");
		albumSet = (AlbumSet) intent.getSerializableExtra("record");
		// An AlbumSet extra overrides the "recordid" extra with its own id.
		if (albumSet != null) {
		    recordId = albumSet.getId();
		}
		AppUtil.showBlackBackground(this);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
    }
	
	public void newAlbumSet(ArrayList<Article> articles) {
        // Without an AlbumSet nothing is subscribed and no event is posted.
        if (albumSet != null) {
            subscribeArticles(articles);
            // Gives the list size, or 0 for a null list: a list of 3 sets count 3, and null sets
            // count 0.
            int size = (articles==null?1:0) != 1 ? articles.size() : 0;
            albumSet.setCount(size);
            EventBus.getDefault().post(new VivaApplicationEvent<>(10010, albumSet));
        }
	}
	
	private void subscribeArticles(ArrayList<Article> articles) {
	    // The null check on disposables lets only the first non-null list be subscribed during the
	    // activity's life; later calls still post the count event.
	    if (disposables == null&&articles!=null) {
	        disposables = new CompositeDisposable();
            Observable<ArrayList<Article>> beforeEditObservable = Observable.just(articles);
            Disposable observable = beforeEditObservable.map(new viva.reader.recordset.activity.ArticleToAlbumSetFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new viva.reader.recordset.activity.AddToAlbumSetObserver(this));
            disposables.add(observable);
	    }
	}

    @Override
    public void onBackPressed() {
        // With null, no mapping runs, and the album set is posted with count 0 before the normal
        // back handling.
        newAlbumSet(null);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The listener is removed after finishing, so the back button cannot trigger again.
        backButton.setOnClickListener(null);
    }

    @Override
    protected void onDestroy() {
       // Disposing before super.onDestroy stops the mapped result from reaching the observer after
       // destruction.
       if (disposables != null) {
           disposables.dispose();
       }
       super.onDestroy();
    }

    public static void invoke(Context context, String recordid,boolean edit) {
		Intent intent = new Intent(context, RecordSetAddArticleActivity.class);
		// Only a RecordSetActivity context starts the screen, with request code 220 when editing
		// and 200 otherwise. Any other context does nothing.
		if (context instanceof RecordSetActivity) {
            intent.putExtra("recordid", recordid);
            ((RecordSetActivity) context).startActivityForResult(intent,edit?220:200);
		}
	}
    
    /**
     * Uses a plain startActivity, so no result comes back to the caller.
     */
    public static void invoke(Context context, AlbumSet albumSet) {
        Intent intent = new Intent(context, RecordSetAddArticleActivity.class);
        intent.putExtra("record", albumSet);
        context.startActivity(intent);
    }
}
