/*
 * Collects a live stream's title, cover image, resolution and orientation, then uploads the cover
 * and opens the push screen. onCreate prepares the image folder and builds the views, and
 * initViews wires small listener classes that write back into package-private fields such as
 * landscape and quality. The cover comes either from a gallery pick (request 0), which is
 * compressed into imageDir, or from the crop screen (request 2). goRecord runs checkBeforeUpload
 * and then startUpload, which runs UploadPushTask. The task's result comes back through
 * handleUploadResult, which calls LivePushActivity.forward.
 */
package com.solnorix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.model.LivePushModel;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.FileUtils;
import com.solnorix.utils.ImageUtils;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerPlayerRecordQualityItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LivePushPersonalVerifyActivity extends Activity implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * Verify endpoint that forward passes in under intent_verify_url. UploadPushTask returns no
     * model when StringUtils reports it null or empty.
     */
    String verifyUrl = "";
    EditText titleEdit;
    Button recordButton;
    private TextView uploadText;
    private LinearLayout coverLayout;
    private ImageView coverImage;
    private LinearLayout resolutionLayout;
    CustomerPlayerRecordQualityItem resolution240;
    CustomerPlayerRecordQualityItem resolution360;
    CustomerPlayerRecordQualityItem resolution480;
    CustomerPlayerRecordQualityItem resolution540;
    CustomerPlayerRecordQualityItem resolution720;
    ImageView landscapeIcon;
    ImageView portraitIcon;
    TextView landscapeText;
    TextView portraitText;
    /**
     * Orientation choice, landscape by default. The two orientation listeners write it, and
     * handleUploadResult passes it on.
     */
    boolean landscape = true;
    /**
     * Trimmed title. Only checkBeforeUpload fills it and UploadPushTask reads it, so an upload
     * must follow a check.
     */
    String title = "";
    /**
     * Quality code passed to LivePushActivity. initResolutionItems sets 1 for 240P or 360P and 2
     * for 480P; the 240P listener sets 1 and the 720P listener sets 3.
     */
    int quality;

    // 照片路径
    private String imageDir;
    // 封面图片保存路径
    private String cropPath = null;

    private int coverWidth;
    private int coverHeight;

    /**
     * Cover image to upload. A gallery pick (request 0) or a crop (request 2) sets it, and
     * checkBeforeUpload refuses to upload unless the file exists.
     */
    File coverFile = null;

    private TextWatcher titleWatcher = new TitleLengthWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Utils.getLayoutId(this,
                "player_live_push_verify_personal"));

        // init runs before getLiveImagePath. imageDir ends with "/" so that file names can be
        // appended to it directly.
        FileUtils.init();
        imageDir = FileUtils.getLiveImagePath() + "/";

        initViews();

        // Read after initViews. getStringExtra gives null when the extra is missing.
        verifyUrl = getIntent().getStringExtra("intent_verify_url");
        AppConfigUtils.showBlackBackground(this);
    }

    private void initViews() {
        View backLayout = findViewById(Utils.getId(this, "btn_back"));
        backLayout.setOnClickListener(new PersonalVerifyBackClickListener(this));

        titleEdit = (EditText) findViewById(Utils.getId(this, "et_key"));
        titleEdit.addTextChangedListener(titleWatcher);

        recordButton = (Button) findViewById(Utils.getId(this, "btn_gorecord"));

        uploadText = (TextView) findViewById(Utils.getId(this, "tv_upload"));
        uploadText.setOnClickListener(new PickPhotoClickListener(this));

        // The cover box is the screen width minus 35dp on each side, at a 560:300 ratio. For
        // example, width 1080 with dip2px(35) = 105 gives 870 by 870*300/560 = 466.
        coverWidth = AppConfigUtils.getScreenWidth() - Utils.dip2px(this, 35)
                * 2;
        coverHeight = coverWidth * 300 / 560;
        coverLayout = (LinearLayout) findViewById(Utils.getId(this,
                "layout_cover"));
        coverImage = (ImageView) findViewById(Utils.getId(this, "iv_cover"));
        LayoutParams lp = new LayoutParams(coverWidth, coverHeight);
        lp.topMargin = Utils.dip2px(this, 10);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        coverLayout.setLayoutParams(lp);

        resolutionLayout = (LinearLayout) findViewById(Utils.getId(this,
                "layout_resolution"));
        // Splits the free row width into four equal gaps between five 53dp items, inside 20dp of
        // side padding. For example, width 1080 with dip2px(20) = 60 and dip2px(53) = 159 gives
        // (1080-120-795)/4 = 41 with integer division.
        int margin = (AppConfigUtils.getScreenWidth()
                - Utils.dip2px(this, 20) * 2 - Utils.dip2px(this, 53) * 5) / 4;
        LayoutParams gapParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        gapParams.leftMargin = margin;
        LayoutParams firstParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // The first item uses firstParams, which has no left margin, so gaps fall only between items.
        resolution240 = new CustomerPlayerRecordQualityItem(this);
        resolutionLayout.addView(resolution240, firstParams);
        resolution360 = new CustomerPlayerRecordQualityItem(this);
        resolutionLayout.addView(resolution360, gapParams);
        resolution480 = new CustomerPlayerRecordQualityItem(this);
        resolutionLayout.addView(resolution480, gapParams);
        resolution540 = new CustomerPlayerRecordQualityItem(this);
        resolutionLayout.addView(resolution540, gapParams);
        resolution720 = new CustomerPlayerRecordQualityItem(this);
        resolutionLayout.addView(resolution720, gapParams);

        landscapeIcon = (ImageView) findViewById(Utils.getId(this,
                "iv_landscape"));
        portraitIcon = (ImageView) findViewById(Utils.getId(this, "iv_por"));
        landscapeText = (TextView) findViewById(Utils.getId(this,
                "tv_landscape"));
        portraitText = (TextView) findViewById(Utils.getId(this, "tv_por"));
        landscapeIcon.setOnClickListener(new LandscapeSelectClickListener(this));
        portraitIcon.setOnClickListener(new PortraitSelectClickListener(this));

        // Must come after the items are created above, because it labels and selects those items.
        initResolutionItems();
    }

    /**
     * Labels the five items, attaches their listeners and picks a default from the connection. It
     * chooses 240P when offline or when the connection type is empty, 480P on WIFI and 360P
     * otherwise.
     */
    private void initResolutionItems() {
        resolution240.setText("240P");
        resolution360.setText("360P");
        resolution480.setText("480P");
        resolution540.setText("540P");
        resolution720.setText("720P");
        clearResolutionSelection();
        resolution240.setOnClickListener(new Resolution240ClickListener(this));
        resolution360.setOnClickListener(new PersonalVerifyFirstTabListener(this));
        resolution480.setOnClickListener(new PersonalVerifySecondTabListener(this));
        resolution540.setOnClickListener(new PersonalVerifyThirdTabListener(this));
        resolution720.setOnClickListener(new Resolution720ClickListener(this));

        String net = AppConfigUtils.getNet(this);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            resolution240.setSelected(true);
            quality = 1;
        } else if (StringUtils.getInstance().isNullOrEmpty(net)) {
            resolution240.setSelected(true);
            quality = 1;
        } else if (net.equals("WIFI")) {
            resolution480.setSelected(true);
            quality = 2;
        } else {
            resolution360.setSelected(true);
            quality = 1;
        }
    }

    /**
     * The 240P and 720P handlers call this first, so only their own item stays selected.
     */
    final void clearResolutionSelection() {
        resolution240.setSelected(false);
        resolution360.setSelected(false);
        resolution480.setSelected(false);
        resolution540.setSelected(false);
        resolution720.setSelected(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Upload entry point. It does nothing further when a check fails; on mobile data, the dialog's
     * positive button calls startUpload instead.
     */
    public void goRecord(View v) {
        if (checkBeforeUpload()) {
            startUpload();
        }
    }

    /**
     * Creates a new task on each call, because an AsyncTask instance can execute only once.
     */
    final void startUpload() {
        new UploadPushTask(this).execute();
    }

    /**
     * Returns an empty string if encoding throws; UTF-8 is a charset every Java runtime supports.
     */
    String urlEncode(String url) {
        String encodeUrl = "";

        try {
            encodeUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodeUrl;
    }

    /**
     * A null model means no reply or a failed parse. A non-zero code shows the server message, or
     * a generic failure toast when the message is empty. Code 0 needs a non-empty data.pushUrl
     * before LivePushActivity opens.
     */
    void handleUploadResult(LivePushModel model) {
        if (model == null) {
            Toast.makeText(LivePushPersonalVerifyActivity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else if (model.code != 0) {
            if (StringUtils.getInstance().isNullOrEmpty(model.message)) {
                Toast.makeText(LivePushPersonalVerifyActivity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LivePushPersonalVerifyActivity.this, model.message, Toast.LENGTH_SHORT).show();
            }
        } else if (model.code == 0) {
            if (model.data == null
                    || StringUtils.getInstance().isNullOrEmpty(model.data.pushUrl)) {
                Toast.makeText(LivePushPersonalVerifyActivity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                // coverFile is non-null here because uploads start only after checkBeforeUpload
                // has found the cover file.
                LivePushActivity.forward(LivePushPersonalVerifyActivity.this,
                        model.data.pushUrl, quality, landscape, coverFile.getAbsolutePath());
            }
        }
    }

    /**
     * Checks run in the order title, cover, network, connection type, and each failure shows a
     * toast and returns false. As a side effect it stores the trimmed title in the title field.
     */
    private boolean checkBeforeUpload() {
        title = titleEdit.getText().toString().trim();
        if (StringUtils.getInstance().isNullOrEmpty(title)) {
            Toast.makeText(LivePushPersonalVerifyActivity.this, "请输入主题", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (coverFile == null || !coverFile.exists()) {
            Toast.makeText(LivePushPersonalVerifyActivity.this, "请设置封面图", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(LivePushPersonalVerifyActivity.this, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
            return false;
        }

        String net = AppConfigUtils.getNet(this);
        if (StringUtils.getInstance().isNullOrEmpty(net)) {
            Toast.makeText(LivePushPersonalVerifyActivity.this, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Any connection type other than WIFI asks for confirmation and returns false. The upload
        // then starts only from the dialog's positive button.
        if (!net.equals("WIFI")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您现在正在使用数据网络，是否继续？");
            builder.setPositiveButton("是", new ContinueUploadClickListener(this));
            builder.setNegativeButton("否", new DismissDialogClickListener(this));
            builder.create().show();
            return false;
        }

        return true;
    }

    /**
     * 选择图片
     */
    public void selectPhoto() {
        // Request code 0 sends the picked image to case 0 of onActivityResult.
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_PICK);
        startActivityForResult(i, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnIntent) {
        // Cancelled results go to super unchanged.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, imageReturnIntent);
            return;
        }
        // Case 0 compresses a gallery pick into a new cover, case 1 opens a crop of the file at
        // cropPath, and case 2 saves the crop result; other codes go to super.
        switch (requestCode) {
            case 0:
                // Stops without a message if the image folder can't be made, or if the pick has no
                // Uri or no file.
                if (!FileUtils.checkAndCreateFolder(imageDir)) {
                    return;
                }
                if (null == imageReturnIntent.getData()) {
                    return;
                }
                File file = ImageUtils.uri2File(
                        LivePushPersonalVerifyActivity.this,
                        imageReturnIntent.getData());
                if (file == null) {
                    return;
                }
                String filePath = file.getAbsolutePath();
                if (StringUtils.getInstance().isNullOrEmpty(filePath)) {
                    return;
                }

                // A timestamp name, such as imageDir + "<millis>.jpg", gives each pick its own
                // file, so an earlier cover is not overwritten.
                cropPath = imageDir + String.valueOf(System.currentTimeMillis())
                        + ".jpg";
                ImageUtils.compressBitmap(file.getAbsolutePath(), cropPath,
                        1024, -1);
                // coverFile points at the compressed copy, not at the picked original.
                coverFile = new File(cropPath);
                refreshCover();
                break;

            case 1:
                // Relies on cropPath already having been set by an earlier case 0 pick.
                if (FileUtils.checkAndCreateFolder(imageDir)) {
                    cropImage(Uri.fromFile(new File(cropPath)));
                }
                break;
            case 2:
                // Only the crop screen's reply is read; without an intent nothing changes.
                if (imageReturnIntent != null) {
                    saveCroppedImage(imageReturnIntent);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode,
                        imageReturnIntent);
                break;
        }
    }

    /**
     * 将截取后的图片保存为封面文件
     */
    private void saveCroppedImage(Intent picdata) {
        // The bitmap comes from the "data" extra because cropImage asks for return-data.
        Bundle bundle = picdata.getExtras();// 获取数据
        if (bundle != null) {
            Bitmap bitmap = bundle.getParcelable("data");
            coverFile = new File(cropPath);
            // Any old file at cropPath is removed, then the crop is written there as a JPEG at
            // quality 30.
            if (coverFile.exists()) {
                coverFile.delete();
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(coverFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Shows the cover the same way refreshCover does, with 12dp converted to pixels as the
            // last argument.
            int pixels = Utils.dip2px(this, 12);
            Utils.setImagePath(
                    this,
                    coverFile,
                    coverImage,
                    coverWidth,
                    coverHeight,
                    pixels);
        }
    }

    /**
     * 刷新封面
     */
    private void refreshCover() {
        // Does nothing unless coverFile exists, so if the compressed file is missing the image
        // view is left unchanged.
        if (coverFile != null && coverFile.exists()) {
            int pixels = Utils.dip2px(this, 12);
            Utils.setImagePath(
                    this,
                    coverFile,
                    coverImage,
                    coverWidth,
                    coverHeight,
                    pixels);
        }
    }

    /**
     * 截取图片
     */
    private void cropImage(Uri uri) {
        // The 75:44 aspect ratio matches the 750x440 output. return-data puts the bitmap into the
        // reply, which saveCroppedImage reads under request code 2.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 75);
        intent.putExtra("aspectY", 44);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 440);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Starts the screen with the verify URL, which onCreate reads back under the same key.
     */
    public static void forward(Context context, String verifyUrl) {
        Intent intent = new Intent(context,
                LivePushPersonalVerifyActivity.class);
        intent.putExtra("intent_verify_url", verifyUrl);
        context.startActivity(intent);
    }
}
