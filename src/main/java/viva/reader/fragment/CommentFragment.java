/*
 * Hosts an ArticleCommentBarNew inside a frame for writing a comment or a reply. newInstance
 * stores the article id and an optional CommentModel in the arguments, and onCreate reads them
 * back. onCreateView then builds the bar. Without a model, the bar is set up for the article at
 * grade 1. With a model, it takes the model's level and a reply hint built from model.name. The
 * bar-forwarding methods check for a null bar first, so before a view exists they do nothing and
 * getAtContactsList returns null.
 */
package viva.reader.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import viva.reader.R;
import viva.reader.bean.ContactsInfo;
import viva.reader.meta.CommentModel;
import viva.reader.util.StringUtil;
import viva.reader.widget.ArticleCommentBarNew;

public class CommentFragment extends BaseFragment {
	String articleId;

	FrameLayout container;
	ArticleCommentBarNew commentBar;
	Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// A missing key gives an empty article id rather than null.
			articleId = args.getString("articleId", "");
			model = (CommentModel) args.getSerializable("model");
		}
	}

	CommentModel model;

	public static CommentFragment newInstance(String articleId,
			CommentModel model) {
		CommentFragment fragment = new CommentFragment();
		Bundle args = new Bundle();
		args.putString("articleId", articleId);
		args.putSerializable("model", model);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Adds this fragment into the view with id resViewId and pushes it on the back stack.
	 * commitAllowingStateLoss lets this go through even after the activity has saved its state,
	 * but the transaction can then be lost on restore.
	 */
	public void showFragment(int resViewId, FragmentManager manager) {
		manager.beginTransaction().add(resViewId, this).addToBackStack(null)
				.commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.fragment_comment, root, false);
		initCommentBar(layout, inflater);
		return layout;
	}

	void initCommentBar(View layout, LayoutInflater inflater) {
		container = (FrameLayout) layout.findViewById(R.id.contorin);
		container.removeAllViews();
		commentBar = (ArticleCommentBarNew) inflater.inflate(
				R.layout.activity_article_comment, null, false);
		container.addView(commentBar);
		container.setOnClickListener(new CommentBarClickListener(this));
		// Example: a null model gives grade 1 and setData(articleId). A model with lvl 2 and name
		// "abc" gives grade 2 and the hint "回复abc:".
		if (model == null) {
			commentBar.setmArticleGrade(1);
			commentBar.setData(articleId);
		} else {
			if (commentBar != null) {
				commentBar.setmArticleGrade(model.lvl);
				if (!StringUtil.isEmpty(model.name)) {
					commentBar.getEditText().setHint("回复" + model.name + ":");
				}
			}
		}
		if (commentBar.getEditText() != null) {
			// Queues ShowSoftInputTask on the edit text to run 50 ms later, after this method has
			// returned.
			commentBar.getEditText().postDelayed(new ShowSoftInputTask(this),50);
		}
		commentBar.setCmEdInterface(new CommentBackListener(this));
	}

	public void HideInputManager() {
		if (commentBar != null)
			commentBar.HideInputManager();
	}

	public void removeView() {
		if (container != null) {
			container.removeAllViews();
		}
	}

	public void setCommentText(List<ContactsInfo> info) {
		if (commentBar != null) {
			commentBar.setCommentText(info);
		}
	}

	public List<ContactsInfo> getAtContactsList() {
		return commentBar != null ? commentBar.getAtContactsList() : null;
	}

	/**
	 * Unlike setCommentLvl, this keeps the typed text and changes only the grade and hint. An
	 * empty name leaves the previous hint in place.
	 */
	public void setCommentMsg(int lvl, String name) {
		if (commentBar != null) {
			commentBar.setmArticleGrade(lvl);
			if (!StringUtil.isEmpty(name)) {
				commentBar.getEditText().setHint("回复" + name + ":");
			}
		}
	}

	public void showInput() {
		if (commentBar != null) {
			commentBar.showSoftInput();
			setmIsHideKeyBorad(true);
		}
	}
	/**
	 * Resets the bar to a new grade with empty text and sets the hide-keyboard flag to false, the
	 * opposite of showInput, which sets it to true.
	 */
	public void setCommentLvl(int lvl){
		if (commentBar != null) {
			commentBar.setmArticleGrade(lvl);
			commentBar.getEditText().setText("");
			setmIsHideKeyBorad(false);
		}
	}
	public void setmIsHideKeyBorad(boolean keyBorad){
		if (commentBar != null) {
			commentBar.setmIsHideKeyBorad(keyBorad);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// model and articleId are kept: they are read from the arguments only in onCreate, and a
		// view built again without onCreate needs them.
	}

	@Override
	public void onResume() {
		super.onResume();
		if(commentBar!=null){
			// Every resume posts ScrollAndShowInputTask to run 100 ms later, not just the first
			// one.
			commentBar.postDelayed(new ScrollAndShowInputTask(this),100);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
}
