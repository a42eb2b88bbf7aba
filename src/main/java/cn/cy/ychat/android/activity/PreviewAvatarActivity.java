package cn.cy.ychat.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.conversion.RepeatActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.RequestUserInfo;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.rc.message.ShareUrlMessage;
import cn.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.BottomPopupDialog;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 功能描述：
 * 图片预览
 */

public class PreviewAvatarActivity extends BaseSelectPhotosActivity {

    /**
     * Intent extra keys. MESSAGE_CONTENT is read here and passed on under the same key to
     * RepeatActivity.
     */
    public static final String IMAGE_LIST = "image_list";
    public static final String POSITION = "position";
    public static final String IS_LOCAL = "is_local";
    public static final String IMAGE_TYPE = "image_type";
    public static final String MESSAGE_CONTENT = "message_content";

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    private MaterialDialog mDlgUploading;
    private BottomPopupDialog mDlgOption;

    private ArrayList<String> mImgsList;
    private List<View> mViewList;
    private ImagePagerAdapter mAdapter;
    private int mPosition;
    private boolean mIsLocal;
    private SelectPhotoType mImageType = SelectPhotoType.PHOTO;
    private String mQrUrl;
    /**
     * Runs on the main thread. It gets what == 1 from the background QR scan in onViewClicked, and
     * obj is the decoded text.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                mQrUrl = String.valueOf(message.obj);
                // The new entry becomes the third option in mDlgOption, which onOptionClick
                // handles as index 2. mQrUrl is set first so that option has a value to use.
                tvTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDlgOption.addOptionItem("识别二维码");
                    }
                }, 500);
            }
            return false;
        }
    });


    /**
     * Pages are pre-built views held in a list the activity owns. uploadAvatar rebuilds that same
     * list in place, so this adapter sees the new views.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<View> views;

        public ImagePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View instance is reused for a position. It must not still be attached when
            // the pager asks for it again.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged recreate all pages. Without
            // this, the pager would keep showing the old views after the list is rebuilt.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_images);

        ButterKnife.bind(this);

        init();
    }

    /**
     * Reads the launch extras and builds the pager. IMAGE_LIST must be present, because
     * getWebImageViews reads its size.
     */
    private void init() {
        mDlgUploading = CustomDialog.loading(this, "头像上传中...");

        mImgsList = (ArrayList<String>) getIntent().getSerializableExtra(IMAGE_LIST);
        mPosition = getIntent().getIntExtra(POSITION, 0);
        // Without the extra, images are treated as local.
        mIsLocal = getIntent().getBooleanExtra(IS_LOCAL, true);
        // If this extra is missing, mImageType is null and every check below takes the non-avatar
        // path.
        mImageType = (SelectPhotoType) getIntent().getSerializableExtra(IMAGE_TYPE);

        if (mImageType == SelectPhotoType.AVATAR) {
            tvTitle.setText("个人头像");
        } else {
            tvTitle.setText("图片预览");
        }

        vpContent.setPageMargin(20);
        vpContent.setAdapter(mAdapter = new ImagePagerAdapter(mViewList = getWebImageViews()));
        // POSITION defaults to 0. mPosition is then kept in step with swipes so the more-button
        // acts on the visible image.
        vpContent.setCurrentItem(mPosition);

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds one page per entry in mImgsList, in the same order, so pager index equals list index.
     */
    private List<View> getWebImageViews() {
        final ImageView[] arrayOfImageView = new ImageView[mImgsList.size()];
        List<View> views = new ArrayList<>();

        for (int i = 0; i < mImgsList.size(); i++) {
            RelativeLayout layout = new RelativeLayout(this);
            ImageView imageView;
            // Avatars use a plain ImageView. Other images use PhotoView, which is enabled below
            // for zooming.
            if (mImageType == SelectPhotoType.AVATAR) {
                imageView = new ImageView(this);
            } else {
                imageView = new PhotoView(this);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            layout.addView(imageView, params);

            arrayOfImageView[i] = imageView;

            if (mImageType == SelectPhotoType.AVATAR) {
                BitmapUtils.displayAvatar(this, mImgsList.get(i), arrayOfImageView[i]);
            } else {
                BitmapUtils.displayPreviewImg(this, mImgsList.get(i), arrayOfImageView[i], mIsLocal);
                ((PhotoView) imageView).enable();
            }

            // A long press opens the same options as the more-button.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ivMore.callOnClick();
                    // Returning true consumes the event so the tap listener does not fire.
                    return true;
                }
            });

            // A single tap closes the preview.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            views.add(layout);
        }
        return views;
    }

    @OnClick({R.id.llyt_back, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.iv_more:
                // Avatars go to the photo-selection flow. Its result arrives in onActivityResult.
                if (mImageType == SelectPhotoType.AVATAR) {
                    showSelectPhotoDialog(SelectPhotoType.AVATAR);
                } else {
                    // The URL is captured when the menu opens, so the options act on this image
                    // even if the page changes later.
                    final String url = mImgsList.get(mPosition);

                    // A new dialog is built on each press with two options. The QR option is
                    // appended later, and only if a code is found.
                    mDlgOption = new BottomPopupDialog(PreviewAvatarActivity.this, new String[]{"保存图片", "转发图片"}, new BottomPopupDialog.OnOptionClickListener() {
                        @Override
                        public void onOptionClick(final BottomPopupDialog dialog, int index) {
                            switch (index) {
                                case 0:
                                    // Saving runs only when the read/write permission check
                                    // passes. Otherwise nothing happens here.
                                    if (checkPermissionRW()) {
                                        Glide.with(mActivity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {

                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                // The file name is the MD5 of the URL, so saving the
                                                // same image twice overwrites one file.
                                                File file = FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), FileUtils.MD5(url) + ".jpg");
                                                BitmapUtils.saveBitmap(resource, file);
                                                // The media scan broadcast makes the saved file
                                                // visible to gallery apps.
                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                intent.setData(Uri.fromFile(file));
                                                sendBroadcast(intent);
                                                dialog.dismiss();

                                                ToastUtils.showShort(mActivity, "保存成功");
                                            }
                                        });
                                    }
                                    break;
                                case 1:
                                    Intent intent = new Intent(mActivity, RepeatActivity.class);
                                    intent.putExtra("SHARE_TYPE", "TRANS_IMAGE");
                                    // Forwards the message object this activity was started with,
                                    // not the image at mPosition.
                                    intent.putExtra(MESSAGE_CONTENT, (ShareUrlMessage) getIntent().getParcelableExtra(MESSAGE_CONTENT));
                                    startActivity(intent);
                                    dialog.dismiss();
                                    break;
                                case 2:
                                    AppManager.getInstance().handlerQRResult(mActivity, mQrUrl);
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    mDlgOption.show();

                    // Loads the image a second time to look for a QR code. Decoding runs off the
                    // main thread, and the result is posted back through mHandler.
                    Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (resource != null) {
                                        String result = QRReaderActivity.scanImageQRSyn(resource);
                                        // A null result means no code was found, and the menu
                                        // stays at two options.
                                        if (result != null) {
                                            Message msg = Message.obtain(mHandler, 1, result);
                                            mHandler.sendMessage(msg);
                                        }
                                    }
                                }
                            }).start();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) return;

        // 275 is the request code this screen treats as "new avatar chosen". The picked file path
        // comes from mPhotoPath.
        if (requestCode == 275) {  //上传OSS
            final String avatarPath = mPhotoPath;
            ossUploadAvatar(avatarPath);
        }
    }

    /**
     * Step one of the avatar change uploads the file to OSS. On success, uploadAvatar records it
     * with the server. The loading dialog stays up across both steps.
     */
    private void ossUploadAvatar(final String avatarPath) {
        OSS oss = AppManager.getInstance().getOssObject(this);
        // The object name is the current time in milliseconds, such as "12345". Two uploads in the
        // same millisecond would share a name.
        final String objectName = String.valueOf(System.currentTimeMillis());

        PutObjectRequest request = new PutObjectRequest(Consts.OSS_BUCKET_NAME, objectName, avatarPath);

        mDlgUploading.show();
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadAvatar(objectName);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                ToastUtils.showShort(mActivity, "头像上传失败");
                // Only the failure path closes the dialog here. On success it is closed in
                // uploadAvatar's onFinish.
                mDlgUploading.dismiss();
            }
        });
    }

    /**
     * Step two tells the server the new avatar's OSS object name. Then it updates the cached
     * profile and the preview.
     */
    private void uploadAvatar(final String objectName) {
        RequestUserInfo user = new RequestUserInfo(mActivity);
        user.setHeadPortrait(objectName);

        HttpUtils.postJson(Consts.MODIFY_USER_INFO_PATH, user, new HttpUtils.ResultCallback<ResultBase>() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    UserInfo oldInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
                    // The cache stores a full URL, such as OSS_SERVICE_PATH + "/12345", while the
                    // server receives only the object name.
                    String url = Consts.OSS_SERVICE_PATH + "/" + objectName;
                    oldInfo.setHeadPortrait(url);
                    DataManager.getInstance().saveUserInfo(mActivity, oldInfo);
                    // Lets the caller know the avatar changed.
                    setResult(RESULT_OK);

                    // The avatar preview is treated as a single image at index 0. All pages are
                    // rebuilt and POSITION_NONE forces them to redraw.
                    mImgsList.set(0, url);
                    mViewList.clear();
                    mViewList.addAll(getWebImageViews());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                // Runs after either onResponse or onError, so the upload dialog always closes.
                mDlgUploading.dismiss();
            }
        });
    }
}
