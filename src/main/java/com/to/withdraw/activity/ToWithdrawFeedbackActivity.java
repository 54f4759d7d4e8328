/*
 * Picked images are copied into the cache directory, and the copies' paths go into mImages, the
 * same list the ScreenCaptureAdapter shows. submit checks the question and the mSubmitting flag.
 * uploadImages then walks mImages one file at a time and collects the returned URLs in order. Only
 * after the last upload does it call sendFeedback with the URLs joined by commas. mSubmitting is
 * cleared on an upload error and on either server reply, which lets the user submit again.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawSuccessDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.sdk.withdraw.adapter.ScreenCaptureAdapter;
import app.widget.CosUploader;

/**
 * 提现问题反馈：问题描述、最多 3 张截图与联系方式；截图先经 CosUploader 上传，再把地址随反馈提交到服务端，
 * 成功后弹出 WithdrawSuccessDialog
 */
public class ToWithdrawFeedbackActivity extends BaseWithdrawActivity implements ScreenCaptureAdapter.OnItemActionListener {

    /**
     * Request code that identifies the image-picker result in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private EditText mEtQuestion;
    private EditText mEtContact;
    private ScreenCaptureAdapter mAdapter;
    // 截图在本应用缓存目录下的副本路径，与适配器共用同一个列表
    private final List<String> mImages = new ArrayList<>();
    /**
     * Stays set for the whole upload-and-send chain, so a second tap on submit starts nothing.
     */
    private boolean mSubmitting;

    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, ToWithdrawFeedbackActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_feedback);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mEtQuestion = findViewById(R.id.et_question);
        mEtContact = findViewById(R.id.et_contact);
        RecyclerView rvScreenCapture = findViewById(R.id.rv_screen_capture);
        rvScreenCapture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ScreenCaptureAdapter(this, mImages);
        mAdapter.setOnItemActionListener(this);
        rvScreenCapture.setAdapter(mAdapter);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void onAddClick() {
        // Any app that offers content of an image MIME type can answer. The chosen Uri comes back
        // in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onDeleteClick(String url) {
        // For the cached copies in mImages, this deletes only the copy; the picked original is
        // untouched.
        new File(url).delete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results with no Uri. It also stops
        // adding once the adapter already holds MAX_VISIBLE_ITEMS screenshots.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null
                || mAdapter.getDataSize() >= ScreenCaptureAdapter.MAX_VISIBLE_ITEMS) {
            return;
        }
        // A failed copy returns null, and the pick is dropped without a message.
        String path = copyToCache(data.getData());
        if (path != null) {
            mAdapter.addItem(path);
        }
    }

    // CosUploader 上传的是文件路径，选中的图片先复制成缓存文件
    private String copyToCache(Uri uri) {
        // The name uses the current millisecond time, so each pick gets a new file. It keeps the
        // .jpg suffix whatever format the picked image has.
        File file = new File(getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream. try-with-resources
            // closes both streams.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Any read or write error yields null, which onActivityResult treats as no image.
            return null;
        }
        return file.getAbsolutePath();
    }

    private void submit() {
        String question = mEtQuestion.getText().toString().trim();
        // The question is the only required field; the contact and the screenshots may be empty.
        if (TextUtils.isEmpty(question)) {
            ToastUtils.show(R.string.to_wd_feedback_empty);
            return;
        }
        if (mSubmitting) {
            return;
        }
        mSubmitting = true;
        // Starts at the first screenshot with an empty URL list. With no screenshots, it goes
        // straight to sendFeedback with an empty string.
        uploadImages(0, new ArrayList<String>());
    }

    // 逐张上传截图，全部成功后提交反馈；上传回调在工作线程
    private void uploadImages(int index, List<String> urls) {
        // Every screenshot is uploaded at this point. For two uploads returning u1 and u2, the
        // string sent is "u1,u2", in mImages order.
        if (index == mImages.size()) {
            sendFeedback(TextUtils.join(",", urls));
            return;
        }
        CosUploader.uploadFile(this, mImages.get(index), new CosUploader.UploadCallback() {
            @Override
            public void onSuccess2(String url) {
                // Switches back to the UI thread before touching the list and starting the next
                // upload, so uploads run strictly one after another.
                runOnUiThread(() -> {
                    urls.add(url);
                    uploadImages(index + 1, urls);
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // An upload error ends the chain and sends nothing. Clearing the flag lets submit
                // start again from the first screenshot.
                runOnUiThread(() -> {
                    mSubmitting = false;
                    ToastUtils.show(errorMessage);
                });
            }
        });
    }

    private void sendFeedback(String imgUrl) {
        // The question is read again at send time rather than passed along from submit.
        String question = mEtQuestion.getText().toString().trim();
        // Device text built from the manufacturer, the model and the Android release, joined by
        // spaces.
        String phoneMsg = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        SdkApiClient.doFeedbackInfo(mEtContact.getText().toString().trim(), "1", phoneMsg, question, imgUrl, new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                mSubmitting = false;
                // The dialog is skipped if the page is already closing.
                if (!isFinishing()) {
                    WithdrawSuccessDialog.showDialog(getSupportFragmentManager());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mSubmitting = false;
                ToastUtils.show(msg);
            }
        });
    }
}
