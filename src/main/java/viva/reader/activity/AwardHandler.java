/*
 * Turns the result code in each Message's what field into a toast for the award activity. Two
 * outcomes also close the activity with a result: 7508 returns the coin count read from the
 * message bundle, and 0 marks the award as taken. Codes not listed fall through without any
 * effect.
 */
package viva.reader.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class AwardHandler extends Handler {

    final AwardidInfoAcitivty activity;

    AwardHandler(AwardidInfoAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // failure codes
            case -7509:
            case -7508:
            case -10:
            case -7505:
            case -7504:
            case -7503:
            case -7502:
            case -7501:
            case -3808:
            case -3807:
            case -3806:
            case -3805:
            case -3804:
            case -3803:
            case -3802:
            case -3801:
            case -106:
            case -105:
            case -104:
                ToastUtils.instance().showTextToast(R.string.lucky_tijiao_fail);
                break;
            case -7506:
                ToastUtils.instance().showTextToast(R.string.sign_award_qiandao_no);
                break;
            case -7507:// 今天领过
                ToastUtils.instance().showTextToast(R.string.sign_award_had);
                break;
            // Positive 7508 is distinct from the negative -7508 failure code above. The sender
            // must put the amount as an int under data in the bundle; otherwise getInt yields 0.
            case 7508: // 小V币
                ToastUtils.instance().showTextToast(R.string.sign_jiangli_vb);
                int num = msg.getData().getInt("data");
                Intent intent = new Intent();
                intent.putExtra("shiwu", true);
                intent.putExtra("vbNum", num);
                activity.setResultIntent(intent);
                activity.finish();
                break;
            // Lucky
            case 0:
                ToastUtils.instance().showTextToast(R.string.lucky_tijiao_success);
                // flagUnused is set before the intent is built so the result reports true;
                // AwardCloseClickListener reads the same field.
                activity.flagUnused = true;
                activity.setResultIntent(new Intent().putExtra("isHadAward", activity.flagUnused));
                activity.finish();
                break;
        }
    }
}
