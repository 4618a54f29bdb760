package viva.reader.fragment.community;

import android.view.View;

import viva.reader.util.AppUtil;

/**
 * 背景图点击：选中该背景并返回
 */
 class BgImageClickListener implements View.OnClickListener{
    final RecommendThemeFragement.ImageGridAdapter adapter;//背景图Grid列表适配器
    BgImageClickListener(RecommendThemeFragement.ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int)v.getTag();//点击cell位置
        // Position indexes imageList directly, so the tag must be the cell's Integer position in
        // that same list or the cast or lookup fails.
        RecommendThemeFragement.ImageInfo data = adapter.fragment.imageList.get(position);//获得点击cell所包含的背景图数据
        //将模型的id和imageUrl通过背景图选取接口触发
        ((TaCommunityActivity)(adapter.fragment.getActivity())).uploadBgImageById(data.id+"",data.mImageUrl);
        AppUtil.back(adapter.fragment.getFragmentManager());
    }
}
