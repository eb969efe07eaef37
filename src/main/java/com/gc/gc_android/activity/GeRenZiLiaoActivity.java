/*
 * Shows and edits the signed-in user's profile: onCreate reads every field from the "user"
 * SharedPreferences and fills a fixed set of rows, each with an icon, a label, a value and an
 * arrow. Tapping a row opens another screen, starts an async query, or collects a new value
 * through a text or choice dialog and passes it to UserEditorAsync along with the shared handler
 * and a numeric flag. The handler takes what=1 messages carrying that flag and a value and
 * rewrites the matching row, and what=0 to close the upload progress dialog. The avatar flow goes
 * from the picker popup through the camera or gallery and a square crop to a background upload,
 * whose returned path is saved back into the preferences.
 */
package com.gc.gc_android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.ChaXunDiQuAsync;
import com.gc.gc_android.async.ChaXunZhiChengAsync;
import com.gc.gc_android.async.JiFenJiLuListAsync;
import com.gc.gc_android.async.UserEditorAsync;
import com.gc.gc_android.dialog.EditorDialog;
import com.gc.gc_android.tools.Base64Coder;
import com.gc.gc_android.tools.Helper;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.gc.gc_android.uploadpic.CircleImg;
import com.gc.gc_android.uploadpic.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料界面
 */
public class GeRenZiLiaoActivity extends Activity implements OnClickListener {
    /* 头像名称 */
    private static final String IMAGE_FILE_NAME = "sampleuser"
            + System.currentTimeMillis() + ".jpg";
    /**
     * Endpoint for the avatar upload in upload(); it is built once from SystemSet.URL when the
     * class is initialised.
     */
    private static final String HOST = SystemSet.URL + "/toUpServes.do";
    /* 请求码 */
    private static final int REQUESTCODE_PICK = 0;
    /**
     * The three request codes must stay distinct, because onActivityResult tells gallery, camera
     * and crop results apart only by this number.
     */
    private static final int REQUESTCODE_TAKE = 1;
    /**
     * Used for the crop step started by startPhotoZoom; its result carries the cropped bitmap that
     * setPicToView shows and uploads.
     */
    private static final int REQUESTCODE_CUTTING = 2;
    /* 头像 */
    private CircleImg avatarImg;
    /**
     * The "user" preferences are the single source for every row, and they are re-read on each
     * click, so dialogs always open with the stored value rather than the truncated text on
     * screen.
     */
    private SharedPreferences userSharedPreferences;
    /**
     * Parsed once in onCreate from the stored "spotList" JSON; its index order matches
     * spotNameArr, so a dialog position maps straight back to an entry's "id".
     */
    private JSONArray sportArr = null;
    /**
     * Display names for the industry choice dialog, filled in the same loop as sportArr so that
     * index i in both arrays refers to the same entry.
     */
    private String[] spotNameArr = null;
    /**
     * Maps an industry id to its display name, so the row can show a name for the "spotId" held in
     * the preferences.
     */
    private Map<String, String> sportMap = null;
    /**
     * Index preselected in the industry dialog; it starts at 0 and is updated on every choice, so
     * reopening the dialog in this activity highlights the last pick.
     */
    private int count = 0;
    /**
     * Receives the "result" field of the upload reply on the background thread; only the value 1
     * causes the new photo path to be saved.
     */
    private int resultStr = 0;
    /**
     * Created in setPicToView just before the upload thread starts, and dismissed by the handler
     * when that thread sends what=0.
     */
    private ProgressDialog pd;
    /**
     * The cropped avatar bitmap; setPicToView must assign it before the upload thread starts,
     * since upload() compresses this field.
     */
    private Bitmap photo;
    /**
     * Read from the launching intent; it is null when the extra is absent, which the
     * "zhuce".equals checks handle because the constant is on the left.
     */
    private String zhuceFlag = "";
    /**
     * Kept as a field so the popup's own item listener can dismiss it before starting the camera
     * or gallery.
     */
    private SelectPicPopupWindow menuWindow;

    /**
     * The handler is created during construction on the main thread, so its messages run on the UI
     * thread, where the row TextViews may be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Messages with what=1 carry a Bundle holding "flag" (the same codes passed as the third
        // argument to UserEditorAsync in onClick) and "value", the new text. Messages with what=0
        // only close the upload dialog. Flags not tested here leave the screen unchanged.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bundle b = msg.getData();
                // Name row: values longer than 6 characters are cut and marked; for example
                // "ABCDEFGH" becomes "ABCDEF...", while a 6-character name is shown whole.
                if ("5".equals(b.getString("flag"))) {
                    String realName = b.getString("value");
                    if (realName != null && !"".equals(realName)
                            && realName.length() > 6) {
                        // trim() runs after the cut, so a space at position 6 or earlier is
                        // dropped before the ellipsis is added.
                        realName = realName.substring(0, 6).trim() + "...";
                    }
                    TextView name = (TextView) GeRenZiLiaoActivity.this
                            .findViewById(R.id.gerenziliao_fragment_list_5_text_02);
                    name.setText(realName);
                }
                // ID-number row uses a 10-character limit; an 18-character value shows its first
                // 10 characters followed by "...".
                if ("6".equals(b.getString("flag"))) {
                    TextView name = (TextView) GeRenZiLiaoActivity.this
                            .findViewById(R.id.gerenziliao_fragment_list_6_text_02);
                    String cardNo = b.getString("value");
                    if (!"".equals(cardNo) && cardNo != null
                            && cardNo.length() > 10) {
                        cardNo = cardNo.substring(0, 10).trim() + "...";
                    }
                    name.setText(cardNo);
                }
                // Organisation row, cut at 6 characters like the name, but not trimmed, so
                // trailing spaces inside the first 6 characters stay.
                if ("7".equals(b.getString("flag"))) {
                    String organization = b.getString("value");
                    if (organization != null && !"".equals(organization)
                            && organization.length() > 6) {
                        organization = organization.substring(0, 6) + "...";
                    }
                    TextView name = (TextView) GeRenZiLiaoActivity.this
                            .findViewById(R.id.gerenziliao_fragment_list_7_text_02);
                    name.setText(organization);
                }
                // The industry row ignores the message value and looks up the name for whatever
                // "spotId" the preferences hold when the message arrives, through sportMap.
                if ("8".equals(b.getString("flag"))) {
                    TextView name = (TextView) GeRenZiLiaoActivity.this
                            .findViewById(R.id.gerenziliao_fragment_list_8_text_02);
                    name.setText(sportMap.get(userSharedPreferences.getString(
                            "spotId", "")));
                }
                // E-mail row, cut at 10 characters and trimmed; "someone@example" becomes
                // "someone@ex...".
                if ("11".equals(b.getString("flag"))) {
                    String email = b.getString("value");
                    if (email != null && !"".equals(email) && email.length() > 10) {
                        email = email.substring(0, 10).trim() + "...";
                    }
                    TextView name = (TextView) GeRenZiLiaoActivity.this
                            .findViewById(R.id.gerenziliao_fragment_list_11_text_02);
                    name.setText(email);
                }
                // Sex codes "01" and "02" become 男 and 女; any other value is shown as received.
                if ("12".equals(b.getString("flag"))) {
                    String sex = b.getString("value");
                    if ("01".equals(sex)) {
                        sex = "男";
                    } else if ("02".equals(sex)) {
                        sex = "女";
                    }
                    TextView name = (TextView) GeRenZiLiaoActivity.this
                            .findViewById(R.id.gerenziliao_fragment_list_12_text_02);
                    name.setText(sex);
                }
                // Education codes map to the same labels and order used in onCreate and in the
                // choice dialog; for example "03" shows s[2] (本科). An unknown code such as "06" is
                // displayed unchanged.
                if ("14".equals(b.getString("flag"))) {
                    String degree = b.getString("value");
                    String[] s = new String[] { "大专以下", "大专", "本科", "硕士", "博士",
                            "其它" };
                    if ("01".equals(degree)) {
                        degree = s[0];
                    } else if ("02".equals(degree)) {
                        degree = s[1];
                    } else if ("03".equals(degree)) {
                        degree = s[2];
                    } else if ("04".equals(degree)) {
                        degree = s[3];
                    } else if ("05".equals(degree)) {
                        degree = s[4];
                    } else if ("09".equals(degree)) {
                        degree = s[5];
                    }
                    TextView name = (TextView) GeRenZiLiaoActivity.this
                            .findViewById(R.id.gerenziliao_fragment_list_14_text_02);
                    name.setText(degree);
                }
                // Contact row shows the new value in full, with no length limit.
                if ("15".equals(b.getString("flag"))) {
                    TextView name = (TextView) GeRenZiLiaoActivity.this
                            .findViewById(R.id.gerenziliao_fragment_list_15_text_02);
                    name.setText(b.getString("value"));
                }
            }
            // Sent by uploadImageRunnable after upload() returns, whether or not the upload
            // succeeded, so the progress dialog always closes.
            if (msg.what == 0) {
                GeRenZiLiaoActivity.this.pd.dismiss();
            }
        }
    };

    /**
     * Builds the screen once from the stored profile. Each row is drawn the same way: an icon
     * scaled with 0.08f, a label with the 85 triple, a right-aligned value with the 190 triple,
     * and a smaller arrow scaled with 0.05f. Only the value text differs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and its layout set
        // with setFeatureInt after it; in any other order the window rejects the request or
        // ignores the title layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.gerenziliao_fragment);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.gerenziliao_titlebar);
        WindowManager windowManager = getWindowManager();
        // A single ImageHandler built from the window manager is reused for every row, so all rows
        // are sized against the same display metrics.
        ImageHandler imageHandler = new ImageHandler(windowManager);
        // 使LinearLayout占满屏幕
        imageHandler.handleLinearLayoutForFullWidth(this,
                R.id.gerenziliao_title_ll, R.drawable.beijing,
                SystemSet.TITLEBAR_HEIGHT);
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_title_image),
                R.drawable.anniiu01, 0.07f, true, 0.10f, true);
        imageHandler.handleTextView(this, R.id.gerenziliao_title_text,
                SystemSet.FONT_SIZE, SystemSet.GERENZILIAO,
                Gravity.LEFT, 0, 0, 0);
        // The title image acts as the back button; onClick handles it the same way onKeyDown
        // handles the back key.
        findViewById(R.id.gerenziliao_title_image).setOnClickListener(this);
        // 获取用户信息
        userSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        Intent intent = getIntent();
        // "zhuce" marks an entry straight after registration, and makes both exit paths open
        // MainActivity instead of returning a result.
        zhuceFlag = intent.getStringExtra("zhuceFlag");
        String userName = userSharedPreferences.getString("userName", "");
        // Row 1 shows only the account name; no click listener is registered for it below, so it
        // cannot be edited.
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_1_img),
                R.drawable.zhanghao, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_1_text_01, SystemSet.FONT_SIZE,
                SystemSet.ZHANGHAO1, Gravity.LEFT, 85, 85, 85);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_1_text_02, SystemSet.FONT_SIZE,
                userName, Gravity.RIGHT, 190, 190, 190);
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_2_img),
                R.drawable.touxiang, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_2_text_01, SystemSet.FONT_SIZE,
                SystemSet.TOUXIANG, Gravity.LEFT, 85, 85, 85);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The avatar is loaded asynchronously from the "userphoto" URL stored in the preferences,
        // the same key upload() rewrites after a successful upload.
        imageLoader.displayImage(userSharedPreferences
                .getString("userphoto", ""), (ImageView) findViewById(R.id.gerenziliao_fragment_list_2_touxiang));
        // The same view is kept as avatarImg, so a newly cropped bitmap can be shown at once
        // without waiting for the server.
        avatarImg = (CircleImg) findViewById(R.id.gerenziliao_fragment_list_2_touxiang);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_2_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);
        // 本地只存密码摘要，强度是保存密码时算好的
        int modes = userSharedPreferences.getInt("passWordStrength", 0);
        String MIMADENGJI = "无";
        // Strength levels 1 to 4 map to the four labels; the default 0, and any other value,
        // leaves "无".
        switch (modes) {
        case 1:
            MIMADENGJI = "强度低";
            break;
        case 2:
            MIMADENGJI = "强度中";
            break;
        case 3:
            MIMADENGJI = "强度高";
            break;
        case 4:
            MIMADENGJI = "强度非常好";
            break;
        }
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_3_img),
                R.drawable.mima, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_3_text_01, SystemSet.FONT_SIZE,
                SystemSet.MIMA1, Gravity.LEFT, 85, 85, 85);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_3_text_02, SystemSet.FONT_SIZE,
                MIMADENGJI, Gravity.RIGHT, 190, 190, 190);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_3_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_4_img),
                R.drawable.jifen, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_4_text_01, SystemSet.FONT_SIZE,
                SystemSet.JIFEN, Gravity.LEFT, 85, 85, 85);
        // The points balance is stored as a long; with no stored value it shows "0".
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_4_text_02, SystemSet.FONT_SIZE,
                userSharedPreferences.getLong("surplusIntegral", 0l) + "",
                Gravity.RIGHT, 190, 190, 190);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_4_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_dec_text, SystemSet.FONT_SIZE,
                SystemSet.JXJXXSZSBBXX, Gravity.CENTER, 255, 255, 255);
        String realName = userSharedPreferences.getString("realName", "");
        // The length check guards substring: values of 6 characters or fewer, including the empty
        // default, are shown unchanged.
        if (realName != null && !"".equals(realName) && realName.length() > 6) {
            realName = userSharedPreferences.getString("realName", "")
                    .substring(0, 6).trim()
                    + "...";
        }
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_5_img),
                R.drawable.zhenshixinming, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_5_text_01, SystemSet.FONT_SIZE,
                SystemSet.ZHENSHIXINGMING, Gravity.LEFT, 85, 85, 85);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_5_text_02, SystemSet.FONT_SIZE,
                realName, Gravity.RIGHT, 190, 190, 190);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_5_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);
        String cardNo = userSharedPreferences.getString("cardNo", "");
        // Same 10-character rule as the handler's flag 6, except there is no trim here, so inner
        // spaces before the cut are kept.
        if (!"".equals(cardNo) && cardNo != null && cardNo.length() > 10) {
            cardNo = cardNo.substring(0, 10) + "...";
        }
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_6_img),
                R.drawable.shenfenzhenghao, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_6_text_01, SystemSet.FONT_SIZE,
                SystemSet.SHENFENZHENGHAO, Gravity.LEFT, 85, 85, 85);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_6_text_02, SystemSet.FONT_SIZE,
                cardNo, Gravity.RIGHT, 190, 190, 190);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_6_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);
        String organization = userSharedPreferences
                .getString("organization", "");

        if (organization != null && !"".equals(organization)
                && organization.length() > 6) {
            organization = organization.substring(0, 6) + "...";
        }
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_7_img),
                R.drawable.gongzuodanwei, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_7_text_01, SystemSet.FONT_SIZE,
                SystemSet.GONGZUODANWEI, Gravity.LEFT, 85, 85, 85);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_7_text_02, SystemSet.FONT_SIZE,
                organization, Gravity.RIGHT, 190, 190, 190);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_7_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);

        // 所属行业
        String spotList = userSharedPreferences.getString("spotList", "");
        // "spotList" is expected to be a JSON array of objects, each holding "id" and "spotName";
        // a parse failure is only printed and the rest of onCreate continues.
        try {
            sportArr = new JSONArray(spotList);
            spotNameArr = new String[sportArr.length()];
            sportMap = new HashMap<String, String>();
            if (sportArr != null) {
                // Both structures are filled in one pass so that spotNameArr[i] and sportArr[i]
                // always describe the same entry, which the industry dialog depends on.
                for (int i = 0; i < sportArr.length(); i++) {
                    spotNameArr[i] = sportArr.getJSONObject(i).getString(
                            "spotName");
                    sportMap.put(sportArr.getJSONObject(i).getString("id"),
                            sportArr.getJSONObject(i).getString("spotName"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_8_img),
                R.drawable.suoshuhangye, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_8_text_01, SystemSet.FONT_SIZE,
                SystemSet.SUOSHUHANGYE, Gravity.LEFT, 85, 85, 85);
        // The row shows the name mapped to the stored "spotId"; an id missing from the list gives
        // null from the map.
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_8_text_02, SystemSet.FONT_SIZE,
                sportMap.get(userSharedPreferences.getString("spotId", "")),
                Gravity.RIGHT, 190, 190, 190);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_8_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);
        // 所属地区
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_9_img),
                R.drawable.suozaidiqu, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_9_text_01, SystemSet.FONT_SIZE,
                SystemSet.SUOSHUDIQU, Gravity.LEFT, 85, 85, 85);
        // The area row shows "cityName", while the completeness check on exit tests the separate
        // "area" key.
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_9_text_02, SystemSet.FONT_SIZE,
                userSharedPreferences.getString("cityName", ""),
                Gravity.RIGHT, 190, 190, 190);
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_9_qianjin), R.drawable.qianjin,
                0.05f, true, 0.05f, false);
        
        // 绑定手机
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_10_img),
                R.drawable.bangdingshouji, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_10_text_01, SystemSet.FONT_SIZE,
                SystemSet.BANGDINGSHOUJI, Gravity.LEFT, 85, 85, 85);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_10_text_02, SystemSet.FONT_SIZE,
                userSharedPreferences.getString("bindPhone", ""),
                Gravity.RIGHT, 190, 190, 190);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_10_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);
        String email = userSharedPreferences.getString("email", "");
        // Same 10-character rule as the handler's flag 11, re-reading the stored value before
        // cutting it.
        if (email != null && !"".equals(email) && email.length() > 10) {
            email = userSharedPreferences.getString("email", "").substring(0,
                    10).trim()
                    + "...";
        }
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_11_img),
                R.drawable.dianziyouxiang, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_11_text_01, SystemSet.FONT_SIZE,
                SystemSet.DIANZIYOUXIANG, Gravity.LEFT, 85, 85, 85);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_11_text_02, SystemSet.FONT_SIZE,
                email, Gravity.RIGHT, 190, 190, 190);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_11_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);

        String sex = "";
        // Only the codes "01" and "02" produce text; any other stored value leaves the row empty.
        if ("01".equals(userSharedPreferences.getString("sex", ""))) {
            sex = "男";
        } else if ("02".equals(userSharedPreferences.getString("sex", ""))) {
            sex = "女";
        }
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_12_img),
                R.drawable.xinbie, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_12_text_01, SystemSet.FONT_SIZE,
                SystemSet.XINGBIE, Gravity.LEFT, 85, 85, 85);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_12_text_02, SystemSet.FONT_SIZE,
                sex, Gravity.RIGHT, 190, 190, 190);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_12_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);

        // 职称
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_13_img),
                R.drawable.zhicheng, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_13_text_01, SystemSet.FONT_SIZE,
                SystemSet.ZHICHENG, Gravity.LEFT, 85, 85, 85);
        // The title row shows the stored "title" string as it is; choosing a new one goes through
        // ChaXunZhiChengAsync on click.
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_13_text_02, SystemSet.FONT_SIZE,
                userSharedPreferences.getString("title", ""),
                Gravity.RIGHT, 190, 190, 190);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_13_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);

        // 学历
        String degree = userSharedPreferences.getString("degree", "");
        // This label array and its code order ("01" to "05", then "09") must stay in step with the
        // handler's flag 14 branch and the degree dialog in onClick.
        String[] s = new String[] { "大专以下", "大专", "本科", "硕士", "博士", "其它" };
        if ("01".equals(degree)) {
            degree = s[0];
        } else if ("02".equals(degree)) {
            degree = s[1];
        } else if ("03".equals(degree)) {
            degree = s[2];
        } else if ("04".equals(degree)) {
            degree = s[3];
        } else if ("05".equals(degree)) {
            degree = s[4];
        } else if ("09".equals(degree)) {
            degree = s[5];
        }
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_14_img),
                R.drawable.jiaoyuchengdu, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_14_text_01, SystemSet.FONT_SIZE,
                SystemSet.JIAOYUCHENGDU, Gravity.LEFT, 85, 85, 85);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_14_text_02, SystemSet.FONT_SIZE,
                degree, Gravity.RIGHT, 190, 190, 190);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_14_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);
        // 联系方式
        imageHandler.handleDetailImage(this,
                (ImageView) findViewById(R.id.gerenziliao_fragment_list_15_img),
                R.drawable.lianxidianhua, 0.08f, true, 0.08f, true);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_15_text_01, SystemSet.FONT_SIZE,
                SystemSet.LIANXIFANGSHI, Gravity.LEFT, 85, 85, 85);
        imageHandler.handleTextView(this,
                R.id.gerenziliao_fragment_list_15_text_02, SystemSet.FONT_SIZE,
                userSharedPreferences.getString("mobile", ""),
                Gravity.RIGHT, 190, 190, 190);
        imageHandler
                .handleDetailImage(
                        this,
                        (ImageView) findViewById(R.id.gerenziliao_fragment_list_15_qianjin),
                        R.drawable.qianjin, 0.05f, true, 0.05f, false);

        // 注册点击事件
        findViewById(R.id.gerenziliao_fragment_list_2).setOnClickListener(this);
        findViewById(R.id.gerenziliao_fragment_list_3).setOnClickListener(this);
        findViewById(R.id.gerenziliao_fragment_list_4).setOnClickListener(this);
        findViewById(R.id.gerenziliao_fragment_list_5).setOnClickListener(this);
        findViewById(R.id.gerenziliao_fragment_list_6).setOnClickListener(this);
        findViewById(R.id.gerenziliao_fragment_list_7).setOnClickListener(this);
        findViewById(R.id.gerenziliao_fragment_list_8).setOnClickListener(this);
        findViewById(R.id.gerenziliao_fragment_list_9).setOnClickListener(this);
        findViewById(R.id.gerenziliao_fragment_list_10).setOnClickListener(
                this);
        findViewById(R.id.gerenziliao_fragment_list_11).setOnClickListener(
                this);
        findViewById(R.id.gerenziliao_fragment_list_12).setOnClickListener(
                this);
        findViewById(R.id.gerenziliao_fragment_list_13).setOnClickListener(
                this);
        findViewById(R.id.gerenziliao_fragment_list_14).setOnClickListener(
                this);
        findViewById(R.id.gerenziliao_fragment_list_15).setOnClickListener(
                this);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(final View v) {
        // The title image leaves the screen. After registration it goes to MainActivity with an
        // "it" value of 5 inside the "selectedItem" bundle. Otherwise it returns result code 100
        // and warns when profile fields are still empty.
        if (v.getId() == R.id.gerenziliao_title_image) {
        	if("zhuce".equals(zhuceFlag)){
				Intent intent = new Intent(GeRenZiLiaoActivity.this,
						MainActivity.class);
				Bundle b = new Bundle();
				b.putInt("it", 5);
				intent.putExtra("selectedItem", b);
				startActivity(intent);
				finish();
        	}else{
        		// The result must be set before finish(), otherwise the caller receives the
        		// default result instead of 100.
        		setResult(100);
        		// This check reads the preferences directly; onKeyDown performs the same exit
        		// through Helper.isFullUserInfo instead.
        		if ("".equals(userSharedPreferences.getString("realName", ""))
        				|| "".equals(userSharedPreferences.getString("cardNo", ""))
        				|| "".equals(userSharedPreferences.getString("organization",
        						""))
        						|| "".equals(sportMap.get(userSharedPreferences.getString(
        								"spotId", "")))
        								|| "".equals(userSharedPreferences.getString("area", ""))
        								|| "".equals(userSharedPreferences.getString("bindPhone", ""))
        								|| "".equals(userSharedPreferences.getString("email", ""))
        				) {
        			Toast.makeText(v.getContext(), "资料不完整将无法生成学时证明并开具证书，请及时填写个人资料", Toast.LENGTH_SHORT).show();
        		}
        		finish();
        	}
            
        } else if (v.getId() == R.id.gerenziliao_fragment_list_2) {
            // The popup receives itemsOnClick, which starts the camera or gallery; the chosen
            // image then returns through onActivityResult.
            menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
            // Anchored to the root layout, the popup appears at the bottom centre with no offset.
            menuWindow.showAtLocation(
                    findViewById(R.id.gerenziliao_fragment), Gravity.BOTTOM
                            | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (v.getId() == R.id.gerenziliao_fragment_list_3) {
            Intent intent = new Intent(GeRenZiLiaoActivity.this,
                    UpdatePasswordActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.gerenziliao_fragment_list_4) {
            // The points row passes the user id and fixed arguments to JiFenJiLuListAsync; the
            // clicked view goes with it so the task has a context.
            JiFenJiLuListAsync jiFenJiLuListAsync = new JiFenJiLuListAsync(this, v);
            jiFenJiLuListAsync.execute(userSharedPreferences.getString("id", ""), "first", 1, 20,
                    null, null, null);
        } else if (v.getId() == R.id.gerenziliao_fragment_list_5) {
            // The dialog opens with the full stored name, not the truncated row text. Its callback
            // sends the new value with flag "5", and the handler later updates the row.
            EditorDialog updateDialog = new EditorDialog(
                    GeRenZiLiaoActivity.this, "编辑姓名",
                    userSharedPreferences.getString("realName", ""), "请输入内容",
                    new EditorDialog.OnCustomDialogListener() {

                        @Override
                        public void back(String editorValue) {
                            // A new task is built per submit, because an AsyncTask instance can
                            // run execute only once.
                            UserEditorAsync userEditorAsync = new UserEditorAsync(
                                    GeRenZiLiaoActivity.this, v, handler);
                            userEditorAsync.execute(userSharedPreferences.getString("id", ""), editorValue, "5");
                        }
                    });
            updateDialog.show();
        } else if (v.getId() == R.id.gerenziliao_fragment_list_6) {
            // Flag "6" links this edit to the ID-number row in the handler.
            EditorDialog updateDialog = new EditorDialog(
                    GeRenZiLiaoActivity.this, "编辑身份证号",
                    userSharedPreferences.getString("cardNo", ""), "请输入内容",
                    new EditorDialog.OnCustomDialogListener() {
                        @Override
                        public void back(String editorValue) {
                        	UserEditorAsync userEditorAsync = new UserEditorAsync(
                        			GeRenZiLiaoActivity.this, v, handler);
                        	userEditorAsync.execute(userSharedPreferences.getString("id", ""), editorValue, "6");
                        }
                    });
            updateDialog.show();
        } else if (v.getId() == R.id.gerenziliao_fragment_list_7) {
            // Flag "7" links this edit to the organisation row in the handler.
            EditorDialog updateDialog = new EditorDialog(
                    GeRenZiLiaoActivity.this, "编辑工作单位",
                    userSharedPreferences.getString("organization", ""),
                    "请输入内容", new EditorDialog.OnCustomDialogListener() {
                        @Override
                        public void back(String editorValue) {
                        	UserEditorAsync userEditorAsync = new UserEditorAsync(
                        			GeRenZiLiaoActivity.this, v, handler);
                        	userEditorAsync.execute(userSharedPreferences.getString("id", ""), editorValue, "7");
                        }
                    });
            updateDialog.show();
        } else if (v.getId() == R.id.gerenziliao_fragment_list_8) {// 所属行业
            // The industry dialog lists spotNameArr and preselects index count. Picking an item
            // sends the matching id, not the display name, with flag "8", then closes the dialog.
            new AlertDialog.Builder(GeRenZiLiaoActivity.this).setTitle("请选择")
                    .setSingleChoiceItems(spotNameArr, count,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // The choice is remembered before the request is made, so the
                                    // next opening shows this item as selected.
                                    count = which;
                                    String id = "";
                                    try {
                                        // The id is read from sportArr at the same index as the
                                        // chosen name, which holds because both arrays were filled
                                        // in the same loop.
                                        id = sportArr.getJSONObject(which)
                                                .getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    UserEditorAsync userEditorAsync = new UserEditorAsync(
                                            GeRenZiLiaoActivity.this, v,
                                            handler);
                                    userEditorAsync.execute(userSharedPreferences.getString("id", ""), id, "8");
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", null).show();
        } else if (v.getId() == R.id.gerenziliao_fragment_list_9) {
            // The area row starts an area query; the clicked view is passed so the task can work
            // from it.
            ChaXunDiQuAsync chaXunDiQuAsync = new ChaXunDiQuAsync(this, v);
            chaXunDiQuAsync.execute("");
        } else if (v.getId() == R.id.gerenziliao_fragment_list_10) {
        	Intent intent = new Intent(GeRenZiLiaoActivity.this,
					ShouJiBangDingActivity.class);
        	String bindPhone = userSharedPreferences.getString("bindPhone", "");
        	// Page 1 is opened when no phone is bound yet, and page 0 when one already is.
        	if("".equals(bindPhone) || null == bindPhone){
        		intent.putExtra("page", 1);
        	}else{
        		intent.putExtra("page", 0);
        	}
			startActivity(intent);
        } else if (v.getId() == R.id.gerenziliao_fragment_list_11) {
            // Flag "11" links this edit to the e-mail row in the handler.
            EditorDialog updateDialog = new EditorDialog(
                    GeRenZiLiaoActivity.this, "编辑电子邮箱",
                    userSharedPreferences.getString("email", ""), "请输入内容",
                    new EditorDialog.OnCustomDialogListener() {
                        @Override
                        public void back(String editorValue) {
                        	UserEditorAsync userEditorAsync = new UserEditorAsync(
                        			GeRenZiLiaoActivity.this, v, handler);
                        	userEditorAsync.execute(userSharedPreferences.getString("id", ""), editorValue, "11");
                        }
                    });
            updateDialog.show();
        } else if (v.getId() == R.id.gerenziliao_fragment_list_12) {
            // Preselects 男 for "01" and for any unknown or empty value, and 女 only for "02".
            int sexInt = 0;
            if ("01".equals(userSharedPreferences.getString("sex", ""))) {
                sexInt = 0;
            } else if ("02".equals(userSharedPreferences.getString("sex", ""))) {
                sexInt = 1;
            }
            new AlertDialog.Builder(GeRenZiLiaoActivity.this)
                    .setTitle("请选择")
                    .setSingleChoiceItems(new String[] { "男", "女" }, sexInt,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    String sexString;
                                    // Position 0 sends "01"; every other position (only 1 exists)
                                    // sends "02".
                                    if (which == 0) {
                                        sexString = "01";
                                    } else {
                                        sexString = "02";
                                    }
                                    UserEditorAsync userEditorAsync = new UserEditorAsync(
                                            GeRenZiLiaoActivity.this, v,
                                            handler);
                                    userEditorAsync.execute(userSharedPreferences.getString("id", ""), sexString, "12");
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", null).show();
        } else if (v.getId() == R.id.gerenziliao_fragment_list_13) {
            // 查询职称
            ChaXunZhiChengAsync chaXunZhiChengAsync = new ChaXunZhiChengAsync(
                    this, v);
            chaXunZhiChengAsync.execute("");
        } else if (v.getId() == R.id.gerenziliao_fragment_list_14) {
            // 学历
            int degreeInt = 0;
            String degree = userSharedPreferences.getString("degree", "");
            if ("01".equals(degree)) {
                degreeInt = 0;
            } else if ("02".equals(degree)) {
                degreeInt = 1;
            } else if ("03".equals(degree)) {
                degreeInt = 2;
            } else if ("04".equals(degree)) {
                degreeInt = 3;
            } else if ("05".equals(degree)) {
                degreeInt = 4;
            } else if ("09".equals(degree)) {
                degreeInt = 5;
            }
            new AlertDialog.Builder(GeRenZiLiaoActivity.this)
                    .setTitle("请选择")
                    .setSingleChoiceItems(new String[] { "大专以下", "大专", "本科",
                            "硕士", "博士", "其它" }, degreeInt,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    String degreeString = "";
                                    // The reverse of the mapping above: position 2 sends "03", and
                                    // position 5 sends "09", not "06".
                                    if (which == 0) {
                                        degreeString = "01";
                                    } else if (which == 1) {
                                        degreeString = "02";
                                    } else if (which == 2) {
                                        degreeString = "03";
                                    } else if (which == 3) {
                                        degreeString = "04";
                                    } else if (which == 4) {
                                        degreeString = "05";
                                    } else if (which == 5) {
                                        degreeString = "09";
                                    }
                                    UserEditorAsync userEditorAsync = new UserEditorAsync(
                                            GeRenZiLiaoActivity.this, v,
                                            handler);
                                    userEditorAsync.execute(userSharedPreferences.getString("id", ""), degreeString, "14");
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", null).show();
        } else if (v.getId() == R.id.gerenziliao_fragment_list_15) {
            // Flag "15" links this edit to the contact row, which the handler shows without
            // truncation.
            EditorDialog updateDialog = new EditorDialog(
                    GeRenZiLiaoActivity.this, "编辑联系方式",
                    userSharedPreferences.getString("mobile", ""), "请输入内容",
                    new EditorDialog.OnCustomDialogListener() {
                        @Override
                        public void back(String editorValue) {
                        	UserEditorAsync userEditorAsync = new UserEditorAsync(
                        			GeRenZiLiaoActivity.this, v, handler);
                        	userEditorAsync.execute(userSharedPreferences.getString("id", ""), editorValue, "15");
                        }
                    });
            updateDialog.show();
        }
    }

    /**
     * 处理相册、拍照及裁剪的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling at any step (camera, gallery or crop) ends the flow with nothing uploaded.
        if (resultCode != RESULT_OK) {// 取消拍照、选图或裁剪
            return;
        }
        switch (requestCode) {
        // The gallery result carries the image URI in data; a missing intent or URI throws a
        // NullPointerException, which is caught and printed, so no crop starts.
        case REQUESTCODE_PICK:// 直接从相册获取
            try {
                startPhotoZoom(data.getData());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            break;
        // The camera wrote its picture to the file named by EXTRA_OUTPUT, so this branch rebuilds
        // that same path rather than reading data, which may be empty for a capture with an output
        // file.
        case REQUESTCODE_TAKE:// 调用照相机
            File temp = new File(Environment.getExternalStorageDirectory()
                    + "/" + IMAGE_FILE_NAME);
            startPhotoZoom(Uri.fromFile(temp));
            break;
        // The crop was asked to return its bitmap in the result extras, so a null intent means
        // there is nothing to show.
        case REQUESTCODE_CUTTING:// 取得裁剪后的图片
            if (data != null) {
                setPicToView(data);
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Starts the crop activity for the given image URI; its result comes back under
        // REQUESTCODE_CUTTING.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // "return-data" asks for the bitmap itself in the result extras under "data", which
        // setPicToView reads, instead of a file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 显示裁剪之后的图片并上传
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        // Shows the cropped bitmap at once, then uploads it off the main thread; nothing is shown
        // or sent when the result carries no "data".
        Bundle extras = picdata.getExtras();
        if (extras != null && extras.getParcelable("data") != null) {// 裁剪未交回图片时不上传
            // photo must be set before the thread starts, because upload() reads this field.
            photo = extras.getParcelable("data");
            // A null Resources argument means the drawable uses the bitmap's own density.
            Drawable drawable = new BitmapDrawable(null, photo);
            avatarImg.setImageDrawable(drawable);
             // The dialog is created before the thread starts, so pd is assigned by the time the
             // handler receives what=0 and dismisses it.
             pd = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
             //打开线程上传
             new Thread(uploadImageRunnable).start();
        }
    }
    
    // 上传头像后关闭进度框
    Runnable uploadImageRunnable = new Runnable() {
        // Runs on a worker thread because upload() does blocking network I/O. Only the empty
        // message touches the UI, and that happens on the handler's thread.
        @Override
        public void run() {
            upload();
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * 选择图片弹窗的点击监听
     */
    private OnClickListener itemsOnClick = new OnClickListener() {

        // The popup is dismissed first, whichever button was pressed, and only then is the camera
        // or gallery started.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
            // The camera is told to save its picture to IMAGE_FILE_NAME on external storage;
            // onActivityResult reads the same path, which stays fixed for the life of the process.
            case R.id.takePhotoBtn:// 拍照
                Intent takeIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(Environment
                                .getExternalStorageDirectory(),
                                IMAGE_FILE_NAME)));
                startActivityForResult(takeIntent, REQUESTCODE_TAKE);
                break;
            case R.id.pickPhotoBtn:// 相册选图
                // Gallery pick restricted to images, so data.getData() in onActivityResult returns
                // the chosen image's URI.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(pickIntent, REQUESTCODE_PICK);
                break;
            default:
                break;
            }
        }

    };

    // 以base64形式上传头像
    public void upload() {
        // Compresses photo to JPEG at quality 60, then Base64-encodes it with
        // Base64Coder.encodeLines. It posts the text as "sfile", together with "userId", as a
        // UTF-8 URL-encoded form to HOST. This runs on the worker thread, so it must not touch
        // views directly.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        byte[] b = stream.toByteArray();
        String file = new String(Base64Coder.encodeLines(b));
        HttpClient client = new DefaultHttpClient();
        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        formparams.add(new BasicNameValuePair("sfile", file));
        formparams.add(new BasicNameValuePair("userId", userSharedPreferences.getString("id", "")));
        HttpPost post = new HttpPost(HOST);
        try {
            // The form entity sets its own content type; the explicit Content-Type header added
            // below repeats that type.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "UTF-8");
            post.addHeader("Accept",
                    "text/javascript, text/html, application/xml, text/xml");
            post.addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");
            post.addHeader("Accept-Encoding", "gzip,deflate,sdch");
            post.addHeader("Connection", "Keep-Alive");
            post.addHeader("Cache-Control", "no-cache");
            post.addHeader("Content-Type", "application/x-www-form-urlencoded");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            System.out.println(response.getStatusLine().getStatusCode());
            HttpEntity e = response.getEntity();
            // The body is read into a string before the status check, so it can be printed and
            // parsed from a single read.
            String s = EntityUtils.toString(e);
           
            System.out.println(s);
            // Only an HTTP 200 reply is parsed; it must hold an integer "result" and a string
            // "filePath". A missing field throws and falls into the catch below.
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                System.out.println("上传完成");
                JSONObject jsonObject = new JSONObject(s);
                resultStr = jsonObject.getInt("result");
                String userphoto = jsonObject.getString("filePath");
                System.out.println("上传完成--"+resultStr+","+userphoto);
                // Only result 1 stores "filePath" as the new "userphoto", which onCreate loads on
                // the next visit. commit() writes synchronously, which is acceptable on this
                // worker thread.
                if (resultStr == 1) {
                	SharedPreferences.Editor edit = userSharedPreferences.edit();
                	edit.putString("userphoto", userphoto);
					edit.commit();
                }
            } else {
                System.out.println("上传失败");
            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Handles only the first back-key event; repeat events from a held key go to the default
     * handling. The registration and normal exits match the title-image branch in onClick.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if("zhuce".equals(zhuceFlag)){
				Intent intent = new Intent(GeRenZiLiaoActivity.this,
						MainActivity.class);
				Bundle b = new Bundle();
				b.putInt("it", 5);
				intent.putExtra("selectedItem", b);
				startActivity(intent);
				finish();
        	}else{
        		setResult(100);
        		// The completeness test is delegated to Helper.isFullUserInfo over the same
        		// preferences; when it reports false, the warning toast shows before the screen
        		// closes.
        		if (!Helper.isFullUserInfo(userSharedPreferences)) {
        			Toast.makeText(GeRenZiLiaoActivity.this, "资料不完整将无法生成学时证明并开具证书，请及时填写个人资料", Toast.LENGTH_SHORT).show();
        		}
        		finish();
        	}

			// Returning true consumes the key, so the default back handling does not finish the
			// activity a second time.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// System.gc() only asks the virtual machine to collect; it does not guarantee that the
    	// avatar bitmap or any other memory is freed at once.
    	System.gc();
    }
}
