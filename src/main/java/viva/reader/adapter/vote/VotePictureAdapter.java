/*
 * Shows vote options as picture cards. The image size is worked out once in the constructor: the
 * width is about half the screen, and the height follows the aspect ratio of the first option's
 * image. Each card loads its option image through GlideUtil, shows the content text on a
 * translucent background, and marks the card selected from the model's result list. Type 2 votes
 * show the single-choice marker; all others show the multi-choice marker.
 */
package viva.reader.adapter.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.vote.VoteModel;

public class VotePictureAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private VoteModel model;
	private float ratio;
	private int imageWidth;
	public VotePictureAdapter(Context context, VoteModel listModel) {
		this.context = context;
		// Half the screen width minus the padding dimension: on a 1080 px wide screen with 30 px
		// padding this gives 510.
		imageWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels) / 2 - this.context.getResources().getDimension(R.dimen.vote_adapter_picture_padding));
		this.inflater = LayoutInflater.from(this.context);
		this.model = listModel;
		// The ratio is height over width of the first option's image, with 0.5 added to the
		// height. Height 300 and width 400 give 300.5 / 400 = 0.75125. The first option sets the
		// size of every card, so getVoteOptionModels must not be empty.
		ratio = (float)((0.5 + model.getVoteOptionModels().get(0).getiHeight())/model.getVoteOptionModels().get(0).getiWidth());
	}

	@Override
	public int getCount() {
		return model.getVoteOptionModels().size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class PictureHolder {
		TextView textView;
		ImageView pictureView;
		RelativeLayout itemLayout;
		Button pictureOneButton;
		Button pictureMoreButton;
		RelativeLayout textBackground;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureHolder holder = null;
		View pictureView = convertView;
		// Reuse is not checked against a layout id here, because this adapter inflates only one
		// row layout.
		if (convertView == null) {
			holder = new PictureHolder();
			pictureView = inflater.inflate(R.layout.fragment_vote_picture_item, null);
			holder.textView = (TextView) pictureView.findViewById(R.id.vote_item_text);
			holder.pictureView = (ImageView) pictureView.findViewById(R.id.vote_item_choice_picture);
			holder.itemLayout = (RelativeLayout) pictureView.findViewById(R.id.vote_item);
			holder.pictureOneButton = (Button) pictureView.findViewById(R.id.vote_item_picture_one);
			holder.pictureMoreButton = (Button) pictureView.findViewById(R.id.vote_item_picture_more);
			holder.textBackground = (RelativeLayout)pictureView.findViewById(R.id.vote_text_background);
			pictureView.setTag(holder);
		} else {
			holder = (PictureHolder) pictureView.getTag();
		}
		// Alpha 200 out of 255 lets the image show slightly through the text background.
		holder.textBackground.getBackground().setAlpha(200);
		holder.textView.setFocusable(false);
		holder.itemLayout.setFocusable(false);
		holder.textBackground.setFocusable(false);
		holder.pictureOneButton.setFocusable(false);
		holder.pictureMoreButton.setFocusable(false);
		holder.pictureView.setFocusable(false);
		// Markers, text and layouts are all made non-focusable and the buttons non-clickable, so
		// taps go to the list row.
		holder.pictureOneButton.setClickable(false);
		holder.pictureMoreButton.setClickable(false);
		ViewGroup.LayoutParams layoutParams = holder.pictureView.getLayoutParams();
		layoutParams.width = imageWidth;
		// The height is the ratio times the width: 0.75125 * 510 gives 383 px. A zero ratio falls
		// back to 0.69 of the width.
		if (ratio != 0) {
			layoutParams.height = (int) (ratio * imageWidth);
		} else {
			layoutParams.height = (int) (0.69 * imageWidth);
		}
		holder.pictureView.setLayoutParams(layoutParams);
		// The layout params are set before loading so the image gets the computed size.
		GlideUtil.loadImage(context, model.getVoteOptionModels().get(position).getImage(), 0.1f, 0, holder.pictureView, null);
		holder.textView.setText(model.getVoteOptionModels().get(position).getContent());
		if (model.getType() == 2) {
			holder.pictureOneButton.setVisibility(View.VISIBLE);
			holder.pictureMoreButton.setVisibility(View.INVISIBLE);
		} else {
			holder.pictureOneButton.setVisibility(View.INVISIBLE);
			holder.pictureMoreButton.setVisibility(View.VISIBLE);
		}
		// A selected option marks the single-choice button and the whole card layout; unselected
		// clears both.
		if (model.getResultList().get(position)) {// 选种状态显示
			holder.pictureOneButton.setSelected(true);
			holder.itemLayout.setSelected(true);
		} else {
			holder.pictureOneButton.setSelected(false);
			holder.itemLayout.setSelected(false);
		}
		return pictureView;
	}
}
