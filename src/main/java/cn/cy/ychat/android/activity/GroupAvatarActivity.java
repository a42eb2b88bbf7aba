/*
 * Shows a list of image URLs or paths in a swipeable pager, one page per entry, and acts on the
 * current page through the more button or a long press. For the avatar type, that button opens the
 * base class's photo picker. A picked photo (request 275) is put to OSS under a timestamp key, the
 * key is sent to the group-head endpoint, and on success page 0 is replaced and all pages rebuilt.
 * For other types, a bottom dialog offers save and forward. A background QR scan of the same image
 * may add a third option once its result reaches mHandler.
 */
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
import cn.cy.ychat.android.pojo.ModifyGroupHeadReq;
import cn.cy.ychat.android.pojo.ResultBase;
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

public class GroupAvatarActivity extends BaseSelectPhotosActivity {
    public static final String POSITION = "position";
    public static final String IS_LOCAL = "is_local";
    public static final String MESSAGE_CONTENT = "message_content";
    public static final String IMAGE_LIST = "image_list";
    public static final String IMAGE_TYPE = "image_type";
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    /**
     * Same list instance the adapter holds, so uploadAvatar can clear and refill it in place and
     * the adapter sees the new pages.
     */
    private List<View> mViewList;
    private ImagePagerAdapter mAdapter;
    /**
     * Index of the page shown. It is seeded from the POSITION extra, then updated by the
     * page-change listener, and read when the more button picks the URL to save, forward or scan.
     */
    private int mPosition;
    private boolean mIsLocal;
    private ArrayList<String> mImgsList;
    /**
     * Overwritten in init from the IMAGE_TYPE extra. If that extra is absent this becomes null,
     * which every check here treats as the non-avatar path because null never equals AVATAR.
     */
    private SelectPhotoType mImageType = SelectPhotoType.PHOTO;
    private MaterialDialog mDlgUploading;
    /**
     * Rebuilt on each press of the more button; mHandler appends the QR option to whichever dialog
     * is stored here at that time.
     */
    private BottomPopupDialog mDlgOption;
    /**
     * Text decoded from the current image, set by mHandler and passed to AppManager when the
     * option at index 2 is chosen.
     */
    private String mQrUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_images);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgUploading = CustomDialog.loading(this, "群头像上传中...");
        // IMAGE_LIST must be present, since getWebImageViews calls size() on it right away;
        // POSITION defaults to 0 and IS_LOCAL to true.
        mImgsList = (ArrayList<String>) getIntent()
                .getSerializableExtra(IMAGE_LIST);
        mPosition = getIntent().getIntExtra(POSITION, 0);
        mIsLocal = getIntent().getBooleanExtra(IS_LOCAL, true);
        mImageType = (SelectPhotoType) getIntent()
                .getSerializableExtra(IMAGE_TYPE);
        tvTitle.setText("群头像");
        vpContent.setPageMargin(20);
        mViewList = getWebImageViews();
        mAdapter = new ImagePagerAdapter(mViewList);
        vpContent.setAdapter(mAdapter);
        // Set before the listener is attached, so mPosition already holds this same value from the
        // intent.
        vpContent.setCurrentItem(mPosition);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrolled(int positon, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 网络图片
     */
    private List<View> getWebImageViews() {
        // Builds one page per entry, each image filling a RelativeLayout and centered in it. An
        // empty list gives zero pages.
        ImageView[] imageViews = new ImageView[mImgsList.size()];
        List<View> list = new ArrayList<>();
        for (int i = 0; i < mImgsList.size(); i++) {
            RelativeLayout layout = new RelativeLayout(this);
            ImageView imageView = null;
            // Avatars use a plain ImageView loaded with displayAvatar; other types use a PhotoView
            // loaded with displayPreviewImg and mIsLocal, then enabled.
            if (mImageType == SelectPhotoType.AVATAR) {
                imageView = new ImageView(this);
            } else {
                imageView = new PhotoView(this);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(imageView, lp);
            imageViews[i] = imageView;
            if (mImageType == SelectPhotoType.AVATAR) {
                BitmapUtils.displayAvatar(this, mImgsList.get(i), imageViews[i]);
            } else {
                BitmapUtils.displayPreviewImg(this, mImgsList.get(i), imageViews[i], mIsLocal);
                ((PhotoView) imageView).enable();
            }
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press behaves like tapping the "more" button. Returning true consumes
                    // the long press so the tap handler does not also run.
                    ivMore.callOnClick();
                    return true;
                }
            });
            // A single tap on any page closes the activity.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            list.add(layout);
        }
        return list;
    }

    @OnClick({R.id.llyt_back, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.iv_more:
                // Avatar mode hands off to the base class's picker, whose result comes back
                // through onActivityResult.
                if (mImageType == SelectPhotoType.AVATAR) {
                    showSelectPhotoDialog(SelectPhotoType.AVATAR);
                } else {
                    // Uses the tracked page index, so the dialog acts on the page visible when the
                    // button was pressed; for example, mPosition 2 picks mImgsList.get(2).
                    final String url = mImgsList.get(mPosition);
                    mDlgOption = new BottomPopupDialog(this,
                            new String[]{"保存图片", "转发图片"},
                            new BottomPopupDialog.OnOptionClickListener() {
                                @Override
                                public void onOptionClick(final BottomPopupDialog dialog, int position) {
                                    switch (position) {
                                        case 0:
                                            // Saving runs only when checkPermissionRW returns
                                            // true; otherwise nothing happens and the dialog stays
                                            // open.
                                            if (checkPermissionRW()) {
                                                Glide.with(mActivity).asBitmap().load(url)
                                                        .into(new SimpleTarget<Bitmap>() {
                                                            @Override
                                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                                // The file name is the MD5 of the URL plus .jpg, so
                                                                // saving the same URL twice writes to the same file.
                                                                File f = FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), FileUtils.MD5(url) + ".jpg");
                                                                BitmapUtils.saveBitmap(resource, f);
                                                                // The media-scan broadcast makes the new file show
                                                                // up in the device's media store.
                                                                Intent intent = new Intent(
                                                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                Uri uri = Uri.fromFile(f);
                                                                intent.setData(uri);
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
                                            // Forwards the ShareUrlMessage this activity was
                                            // started with, not the image at mPosition.
                                            intent.putExtra(MESSAGE_CONTENT, (ShareUrlMessage) getIntent().getParcelableExtra(MESSAGE_CONTENT));
                                            startActivity(intent);
                                            dialog.dismiss();
                                            break;
                                        // Index 2 exists only after mHandler has appended the QR
                                        // option, which happens only after a scan returns a
                                        // result.
                                        case 2:
                                            //识别二维码
                                            AppManager.getInstance().handlerQRResult(mActivity, mQrUrl);
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    mDlgOption.show();

                    // Loads the same URL a second time to scan it for a QR code while the dialog
                    // is shown.
                    Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The scan runs on a new thread and its result is posted to mHandler
                            // as what=1, so the dialog is changed on the handler's thread. Nothing
                            // is posted when the scan returns null.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (resource != null) {
                                        String result = QRReaderActivity.scanImageQRSyn(resource);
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
        // Only successful results are handled; request code 275 triggers the avatar upload from
        // mPhotoPath, which the base class holds.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 275:
                ossUploadAvatar(mPhotoPath);
                break;
            default:
                break;
        }
    }

    private void ossUploadAvatar(String localPath) {
        OSS oss = AppManager.getInstance().getOssObject(this);
        // The millisecond timestamp is the object key, and the same key is sent to uploadAvatar;
        // for example, key 1000 gives the URL OSS_SERVICE_PATH + "/1000".
        final String key = String.valueOf(System.currentTimeMillis());
        PutObjectRequest put = new PutObjectRequest(Consts.OSS_BUCKET_NAME, key,
                localPath);
        // The dialog stays up across the OSS put and the follow-up HTTP call; onFailure here or
        // onFinish in uploadAvatar dismisses it.
        mDlgUploading.show();
        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request,
                                          PutObjectResult result) {
                        uploadAvatar(key);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        ToastUtils.showShort(mActivity, "头像上传失败");
                        mDlgUploading.dismiss();
                    }
                });
    }

    private void uploadAvatar(final String avatar) {
        String token = DataManager.getInstance().readToken(mActivity);
        ModifyGroupHeadReq req = new ModifyGroupHeadReq(avatar,
                getIntent().getStringExtra("group"),
                token);
        HttpUtils.postJson(Consts.MODIFY_GROUP, req,
                new HttpUtils.ResultCallback<ResultBase>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultBase response) {
                        if (response.isSuccessful()) {
                            String url = Consts.OSS_SERVICE_PATH + "/" + avatar;
                            // Marks the result so the caller learns the avatar changed, then
                            // replaces entry 0 with the new URL and rebuilds every page. Because
                            // getItemPosition returns POSITION_NONE, the pager drops its old pages
                            // and instantiates the new ones.
                            setResult(RESULT_OK);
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
                        mDlgUploading.dismiss();
                    }
                });
    }

    /**
     * Serves prebuilt views. Each page object is the view itself, so isViewFromObject is a plain
     * identity check.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<View> views;

        public ImagePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view added here is also returned as the page key, which isViewFromObject later
            // matches by reference.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone so that notifyDataSetChanged recreates all pages after
            // uploadAvatar swaps the views.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Created without a Looper, so it runs on the thread that built the activity; a message with
     * what=1 carries the decoded QR text.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                mQrUrl = String.valueOf(message.obj);
                // Appends the option after a 500 ms delay as the dialog's third entry, matching
                // case 2 in the option listener.
                tvTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDlgOption.addOptionItem("识别二维码");
                    }
                }, 500);
            }
            // Returning false lets the Handler's own handleMessage also run after this callback.
            return false;
        }
    });
}
