/*
 * Collects a text message and up to nine picked photos, uploads the photos one at a time to
 * Alibaba OSS object storage, then posts the text and the stored object keys to a suggestion or
 * complaint endpoint. The intent's type extra picks the endpoint and the title, and its id extra
 * is sent as both the user id and the group id. mDataList holds the chosen image paths and is
 * shared by reference with the grid adapter, which shows an add tile first and then one tile per
 * path. Submitting compresses the images, then chains the uploads through mCurIndex and mKeyList,
 * and on server success finishes with RESULT_OK.
 */
package cn.cy.ychat.android.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.android.pojo.RequestFeedBack;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.imnjh.imagepicker.SImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FeedBackActivity extends BaseActivity {

    public static final String TYPE = "type";
    public static final String ID = "id";

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.gv_photo)
    GridView gvPhoto;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_left)
    TextView tvLeft;

    private SelectImagesAdapter mAdapter;
    /**
     * The adapter holds this same list, so any change here followed by notifyDataSetChanged
     * redraws the grid.
     */
    private ArrayList<String> mDataList = new ArrayList<>();

    private String mStrContent;
    /**
     * 3 means suggestion; any other value, including the default 1 when the extra is missing, uses
     * the complaint path.
     */
    private int mType;
    private String mId;

    /**
     * mImgFileList holds the compressed files of the current batch, mKeyList the keys of the
     * uploads that succeeded so far, in order, and mCurIndex the next file to upload, which also
     * equals the number uploaded.
     */
    private List<File> mImgFileList = new ArrayList<>();
    private MaterialDialog mDlgUpLoading;
    private List<String> mKeyList = new ArrayList<>();
    private int mCurIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        gvPhoto.setAdapter(mAdapter = new SelectImagesAdapter(this, mDataList));
        mType = getIntent().getIntExtra(TYPE, 1);
        mId = getIntent().getStringExtra(ID);
        // Only type 3 changes the title and hint; other types keep the text set in the layout.
        if (mType == 3) {
            tvTitle.setText("意见反馈");
            edtContent.setHint("请输入您的宝贵意见");
        }
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is recomputed from the full text on every change; for example,
                // typing a fifth character shows "5/200".
                tvLeft.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the list untouched. The request code is not checked, so any OK
        // result is read as picker output.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> selectList = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            // The picker was seeded with the current paths through setSelected, so a gallery
            // result replaces the list. A camera result's paths are appended to the existing ones
            // instead.
            if (!data.getBooleanExtra("EXTRA_RESULT_IS_TAKE_PHOTO", false)) {
                mDataList.clear();
            }
            mDataList.addAll(selectList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.llyt_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_submit:
                // The text is trimmed, so whitespace-only input counts as empty, and the toast
                // shows the field's hint as the prompt.
                mStrContent = edtContent.getText().toString().trim();
                if (TextUtils.isEmpty(mStrContent)) {
                    ToastUtils.showShort(this, edtContent.getHint());
                } else {
                    // With images, submit runs only after every upload succeeds; without images it
                    // is called straight away.
                    if (mDataList.size() > 0) {
                        compressImgs();
                    } else {
                        submit();
                    }
                }
                break;
        }
    }

    private void compressImgs() {
        final MaterialDialog dlg = CustomDialog.loading(FeedBackActivity.this, "图片处理中...");
        dlg.show();
        // The callback resets the upload state so that a repeated submit starts from the first
        // file with no keys from an earlier attempt.
        BitmapUtils.compressImgFiles(FeedBackActivity.this, mDataList, new BitmapUtils.OnCompressCompleteListener() {
            @Override
            public void onComple(List<File> files) {
                mImgFileList = files;
                mCurIndex = 0;
                mKeyList.clear();
                dlg.dismiss();
                // 弹出上传图片进度框
                mDlgUpLoading = CustomDialog.upload(mActivity, mImgFileList.size(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mCurIndex = 0;
                        mKeyList.clear();
                        mDlgUpLoading.dismiss();
                    }
                });
                mDlgUpLoading.show();
                // Starts the chain with the first file; each successful upload starts the next
                // one.
                ossUploadImg(mImgFileList.get(mCurIndex).getAbsolutePath());
            }
        });
    }

    private void ossUploadImg(String filePath) {
        // The current time in milliseconds becomes the object's name in the bucket and is later
        // sent to the server.
        final String key = String.valueOf(System.currentTimeMillis());
        // 上传到OSS
        OSS oss = AppManager.getInstance().getOssObject(this);
        PutObjectRequest request = new PutObjectRequest(Consts.OSS_BUCKET_NAME, key, filePath);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // A hidden dialog means the user cancelled or an earlier failure dismissed it, so
                // this result is dropped and the chain ends.
                if (!mDlgUpLoading.isShowing()) {
                    return;
                }
                // Example with 3 files: after the third success mCurIndex becomes 3 and the
                // progress shows 3. That equals the size, so submit is scheduled; before that, the
                // file at mCurIndex is uploaded next.
                mCurIndex++;
                mKeyList.add(key);
                mDlgUpLoading.setProgress(mCurIndex);
                if (mCurIndex == mImgFileList.size()) { // 全部上传完成
                    mDlgUpLoading.dismiss();
                    // Posting through the button's view runs submit on the UI thread, 200 ms after
                    // the upload dialog closes.
                    tvSubmit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submit();
                        }
                    }, 200);
                } else {
                    ossUploadImg(mImgFileList.get(mCurIndex).getAbsolutePath());
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Any single failure aborts the whole batch and drops the keys already collected.
                // The next submit compresses and uploads every image again.
                ToastUtils.showShort(mActivity, "图片上传失败");
                mCurIndex = 0;
                mKeyList.clear();
                mDlgUpLoading.dismiss();
            }
        });
    }


    private void submit() {
        final MaterialDialog dlgSubmit = CustomDialog.loading(this, "提交中...");
        dlgSubmit.show();
        RequestFeedBack request = new RequestFeedBack(this);
        String path = (mType == 3) ? Consts.SUGGEST_PATH : Consts.COMPLAIN_PATH;
        request.setType(mType);
        // The key list is empty when no images were picked.
        request.setPictures(mKeyList);
        request.setUserId(mId);
        request.setGroupId(mId);
        request.setContent(mStrContent);
        HttpUtils.postJson(path, request, new HttpUtils.ResultCallback<ResultBase>() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                // Only a successful result closes the screen with RESULT_OK. Otherwise the error
                // goes to ResultBase.handleError and the screen stays open for another attempt.
                if (result.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "提交成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                dlgSubmit.dismiss();
            }
        });
    }

    public static class SelectImagesAdapter extends BaseAdapter {
        private BaseActivity mContext;
        private ArrayList<String> mDataList;

        public SelectImagesAdapter(BaseActivity context, ArrayList<String> data) {
            this.mContext = context;
            this.mDataList = data;
        }

        @Override
        public int getCount() {
            // One extra cell holds the add tile at position 0. For example, 2 paths give 3 cells,
            // and the path for position i is at index i - 1.
            return mDataList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled cells keep their holder in the view tag. Both branches below set both
            // visibilities because a recycled cell may have been either kind.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.itemgird_select_photo, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (i == 0) { // 第一个 "添加" 图像及点击添加事件
                holder.flytAdd.setVisibility(View.VISIBLE);
                holder.rlytPhoto.setVisibility(View.GONE);
                holder.flytAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The limit of nine is checked here and also passed to the picker as
                        // maxCount. The picker opens only when checkPermissionRW returns true, and
                        // its result reaches the activity with request code 1.
                        if (mDataList.size() == 9) {
                            ToastUtils.showShort(mContext, "最多添加9张图片！");
                        } else if (mContext.checkPermissionRW()) {
                            SImagePicker.from(mContext)
                                    .maxCount(9)
                                    .rowCount(3)
                                    .setSelected(mDataList)
                                    .pickText(io.rong.sight.R.string.rc_confirm)
                                    .showCamera(true)
                                    .showOriginal(false)
                                    .forResult(1);
                        }
                    }
                });
            } else {
                holder.flytAdd.setVisibility(View.GONE);
                holder.rlytPhoto.setVisibility(View.VISIBLE);
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes path i - 1, which shifts later paths down. notifyDataSetChanged
                        // then rebinds every tile, so each delete listener captures its new
                        // position.
                        mDataList.remove(i - 1);
                        notifyDataSetChanged();
                    }
                });
                BitmapUtils.displayLocalImg(mContext, mDataList.get(i - 1), holder.pvImage);
            }
            return view;
        }

        /**
         * Holds the two alternative faces of a cell, the add frame and the photo layout, and the
         * adapter shows exactly one of them per position.
         */
        static class ViewHolder {
            @BindView(R.id.flyt_add)
            FrameLayout flytAdd;
            @BindView(R.id.pv_image)
            ImageView pvImage;
            @BindView(R.id.iv_delete)
            ImageView ivDelete;
            @BindView(R.id.rlyt_photo)
            RelativeLayout rlytPhoto;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
