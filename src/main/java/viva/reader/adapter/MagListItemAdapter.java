/*
 * Binds MagazineItem entries to RecyclerView cells that show a cover image, a caption and a
 * download icon. The cover size comes from the constructor, and the caption is narrowed to two
 * thirds of the cover width minus 21dp. A shared Hashtable, keyed by the magazine id as a string,
 * marks which magazines are already downloaded. Those show a selected, non-clickable icon, while
 * the rest get a DownloadClickListener. Tapping the cover goes to a MagazineClickListener built
 * with the adapter, item and position.
 */
package viva.reader.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.util.AndroidUtil;

public class MagListItemAdapter extends RecyclerView.Adapter<MagListItemAdapter.MagzineItemViewHolder> {
    public static final String TAG = MagListItemAdapter.class.getSimpleName();

    Context context;

    Bundle glideSize = new Bundle();

    private LayoutInflater inflater;
    private ArrayList<MagazineItem> magazines;
    /**
     * Maps a magazine id, as text, to its download status; only the value "download" is checked
     * here. It is read on every bind, so updating it and rebinding changes the icon.
     */
    private Hashtable<String, String> downloadStatus;
    private int itemHeight;
    private int itemWidth;

    public MagListItemAdapter(Context context,ArrayList<MagazineItem> magazines, Hashtable<String, String> downloadStatus,int itemWidth,int itemHeight) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.magazines = magazines;
        this.downloadStatus = downloadStatus;
        this.itemHeight=itemHeight;
        this.itemWidth=itemWidth;
    }

    @Override
    public int getItemCount() {
        return magazines==null?0:magazines.size();
    }

    @Override
    public MagzineItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =inflater.inflate(R.layout.magazine_list_item, parent,false);
        return new MagzineItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MagzineItemViewHolder magzineItemViewHolder, int position) {
        MagazineItem magazine = magazines.get(position);
        glideSize.putInt("width",itemWidth);
        glideSize.putInt("height",itemHeight);
        GlideUtil.loadImage(context, magazine.getMimg(), 0.1f, 0, magzineItemViewHolder.coverImage,glideSize);
        glideSize.clear();
        magzineItemViewHolder.captionText.setText(magazine.getCatpion());

        String status;
        // The icon is made visible on each bind so that a recycled cell always shows it.
        magzineItemViewHolder.downloadIcon.setVisibility(View.VISIBLE);
        status = downloadStatus.get(magazine.getId() + "");
        // Downloaded magazines get a selected icon that takes no clicks. All others get a fresh
        // download listener for the current item.
        if (status != null && "download".equals(status)) {
            magzineItemViewHolder.downloadIcon.setSelected(true);
            magzineItemViewHolder.downloadIcon.setClickable(false);
        } else {
            magzineItemViewHolder.downloadIcon.setSelected(false);
            magzineItemViewHolder.downloadIcon.setClickable(true);
            magzineItemViewHolder.downloadIcon.setOnClickListener(createDownloadListener(magazine));
        }

        magzineItemViewHolder.coverImage.setOnClickListener(createCoverListener(magazine,position));
    }

    private View.OnClickListener createCoverListener(MagazineItem magazine,int position){
        return new MagazineClickListener(this,magazine,position);
    }
    private View.OnClickListener createDownloadListener(MagazineItem magazine){
        return new DownloadClickListener(this,magazine);
    }

    public class MagzineItemViewHolder extends RecyclerView.ViewHolder{

        ImageView coverImage;
        TextView captionText;
        ImageView downloadIcon;

        public MagzineItemViewHolder(View itemView) {
            super(itemView);
            coverImage =  (ImageView) itemView.findViewById(R.id.magazine_list_item_cover_img);
            downloadIcon =  (ImageView) itemView.findViewById(R.id.magazine_list_item_download);
            // The cast requires the cover's parent in magazine_list_item to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)coverImage.getLayoutParams();
            layoutParams.width=itemWidth;
            layoutParams.height=itemHeight;
            coverImage.setLayoutParams(layoutParams);

            captionText =  (TextView)itemView.findViewById(R.id.magazine_list_item_catpion);
            ViewGroup.LayoutParams params = captionText.getLayoutParams();
            // The caption width is two thirds of what remains of the cover width after removing
            // 21dp. With itemWidth 300px and 21dp equal to 42px, this gives (300 - 42) * 2 / 3 =
            // 172px.
            params.width = (int) ((itemWidth-AndroidUtil.dip2px(context,21)) * 2f / 3f);
            captionText.setLayoutParams(params);
        }
    }
}
