/*
 * Checks the typed channel name before renaming. With no network it only shows a toast. An empty
 * name, or one whose strOfHalfAngleNum count exceeds 10, is rejected with a toast. Otherwise the
 * rename dialog is dismissed and cleared, and renameChannel receives the raw text.
 */
package viva.reader.fragment;

import android.view.View;
import android.widget.Toast;

import viva.reader.network.NetworkUtil;
import viva.reader.util.StringUtils;

class CreateChannelClickListener implements View.OnClickListener {

    final InterestFragmentForMag fragment;

    CreateChannelClickListener(InterestFragmentForMag interestFragmentForMag) {
        fragment = interestFragmentForMag;
    }

    @Override
    public void onClick(View v) {
        String content = fragment.channelNameEdit.getText().toString();
        if(!NetworkUtil.isNetConnected(fragment.getActivity())){
            Toast.makeText(fragment.getActivity(), "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
        }else{
            if(content != null && content.length() > 0){
                // The toast gives this limit as five Chinese characters or ten letters.
                if (StringUtils.strOfHalfAngleNum(content) > 10){
                    Toast.makeText(fragment.getActivity(), "最多不超过5个汉字或10个字母", Toast.LENGTH_SHORT).show();
                } else {
                    if (fragment.renameDialog != null) {
                        fragment.renameDialog.dismiss();
                        fragment.renameDialog = null;
                    }
                    fragment.renameChannel(content);
                }
            }else{
                Toast.makeText(fragment.getActivity(), "频道名不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
