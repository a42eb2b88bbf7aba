/*
 * Shows a full-screen, swipeable gallery opened on one image message passed in the intent. init
 * reads that message, then asks the IM client for up to 10 image messages on each side of it. The
 * callbacks fill ImageAdapter, whose list backs the ViewPager, and paging to either end requests
 * more from that edge. ImageAdapter shows a cached large image or the thumbnail, and it downloads
 * the large image only for the page at mCurrentIndex. The more button or a long press opens an
 * options dialog for the current image, and a background QR scan of the same image can add one
 * more option through mHandler.
 */
package cn.cy.ychat.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.conversion.RepeatActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.android.pojo.RequestCollectImage;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultCollectionList;
import cn.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.BottomPopupDialog;
import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.imageaware.ImageAware;
import io.rong.imageloader.core.imageaware.ImageViewAware;
import io.rong.imageloader.core.listener.ImageLoadingListener;
import io.rong.imageloader.core.listener.ImageLoadingProgressListener;
import io.rong.imkit.plugin.image.AlbumBitmapCacheHelper;
import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;
import io.rong.photoview.PhotoView;
import io.rong.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * Implements OnLongClickListener so that every page's photo view can route its long presses here.
 */
public class PreviewImagesActivity extends BaseSelectPhotosActivity implements View.OnLongClickListener {
    /**
     * Intent extra key; init expects a parcelable IM message under it whose content is an
     * ImageMessage.
     */
    public static final String MESSAGE = "message";
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.vp_content)
    ViewPager vpContent;



    /**
     * Conversation of the opened message; getConversationImageUris does nothing unless both this
     * and mConversationType are set.
     */
    private String mTargetId = null;
    private Conversation.ConversationType mConversationType;
    /**
     * Id of the opened message, used as the first anchor for history queries and as the id of the
     * page added for it.
     */
    private int mCurrentMessageId;
    private ImageMessage mCurrentImageMessage;
    /**
     * The large-image download for the selected page, cancelled before another one starts so that
     * only the latest runs.
     */
    private ImageAware mDownloadingImageAware;
    /**
     * Recreated on every more click; mHandler adds the QR option to whichever dialog was created
     * last.
     */
    private BottomPopupDialog mDlgOption;
    /**
     * Stays true until the first earlier-side query returns. While it is true, addData accepts
     * data only into an empty list, and the pager has no adapter yet.
     */
    private boolean isFirstTime = false;
    private ImageAdapter mImageAdapter;
    /**
     * Index of the selected page, moved along with prepends so that it still points at the same
     * image.
     */
    private int mCurrentIndex = 0;
    /**
     * Text from the last successful QR scan, read by the dialog's QR option.
     */
    private String mQrUrl;
    private String url;
    private io.rong.imlib.model.Message currentMessage;

    /**
     * Created on the thread that constructs the activity, so handleMessage runs there and may
     * touch views and the dialog. what 1 carries a decoded QR string, and the option is added
     * after a 500 ms delay posted on the title view.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1: {
                    mQrUrl = String.valueOf(message.obj);
                    tvTitle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDlgOption.addOptionItem("识别二维码");
                        }
                    }, 500);
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_images);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        currentMessage = intent.getParcelableExtra(MESSAGE);
        mCurrentImageMessage = (ImageMessage) currentMessage.getContent();
        mConversationType = currentMessage.getConversationType();
        mCurrentMessageId = currentMessage.getMessageId();
        mTargetId = currentMessage.getTargetId();
        isFirstTime = true;
        mImageAdapter = new ImageAdapter();
        // Both sides are requested with the opened id as anchor; their callbacks arrive
        // asynchronously and may come in either order.
        getConversationImageUris(mCurrentMessageId, RongCommonDefine.GetMessageDirection.FRONT);
        getConversationImageUris(mCurrentMessageId, RongCommonDefine.GetMessageDirection.BEHIND);
        // Gap in pixels between adjacent pages.
        vpContent.setPageMargin(20);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Set before updatePhotoView, because that method starts a large-image download
                // only for the page equal to mCurrentIndex.
                mCurrentIndex = position;
                // Page views carry their position as their id (set in instantiateItem), so this
                // finds the page only while it is instantiated.
                View view = vpContent.findViewById(position);
                if (view != null) {
                    mImageAdapter.updatePhotoView(position, view);
                }
                // Reaching an edge loads more from that side, anchored at the edge item's message
                // id. For example, with 11 pages, selecting page 10 asks for images after page
                // 10's message. With a single page, position 0 is also the last, so only later
                // images are fetched.
                if (position == mImageAdapter.getCount() - 1) {
                    getConversationImageUris(mImageAdapter.getItem(position).getMessageId(), RongCommonDefine.GetMessageDirection.BEHIND);
                } else if (position == 0) {
                    getConversationImageUris(mImageAdapter.getItem(position).getMessageId(), RongCommonDefine.GetMessageDirection.FRONT);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }


    private void getConversationImageUris(int messageId, RongCommonDefine.GetMessageDirection direction) {
        // Without a conversation type and a target id no request is made, and the pager stays
        // empty.
        if (mConversationType != null && !TextUtils.isEmpty(mTargetId)) {
            // Requests at most 10 messages with the image object name, counted from messageId in
            // the given direction.
            RongIMClient.getInstance().getHistoryMessages(mConversationType, mTargetId, "RC:ImgMsg", messageId, 10, direction, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {

                public void onSuccess(List<io.rong.imlib.model.Message> imageMessages) {
                    ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                    if (imageMessages != null) {
                        if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT)) {
                            // Earlier-side results are reversed before use, since they are placed
                            // in front of the existing pages.
                            Collections.reverse(imageMessages);
                        }

                        for (int i = 0; i < imageMessages.size(); i++) {
                            io.rong.imlib.model.Message message = imageMessages.get(i);
                            if (message.getContent() instanceof ImageMessage) {
                                ImageMessage imageMessage = (ImageMessage) message.getContent();
                                Uri queryUri = null;
                                // The local file is preferred over the remote address; a message
                                // without a thumbnail or without either address is skipped.
                                if (imageMessage.getLocalUri() == null) {
                                    queryUri = imageMessage.getRemoteUri();
                                } else {
                                    queryUri = imageMessage.getLocalUri();
                                }

                                if (imageMessage.getThumUri() != null && queryUri != null) {
                                    imageInfos.add(new ImageInfo(message.getMessageId(), imageMessage.getThumUri(), queryUri));
                                }
                            }
                        }
                    }

                    // Handles the first earlier-side result: the opened image is appended after
                    // the earlier ones and becomes the selected page. For example, 10 earlier
                    // images give 11 pages with index 10 selected. This is the only place where
                    // the adapter is attached to the pager.
                    if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT) && isFirstTime) {
                        imageInfos.add(new ImageInfo(mCurrentMessageId, mCurrentImageMessage.getThumUri(), mCurrentImageMessage.getLocalUri() == null ? mCurrentImageMessage.getRemoteUri() : mCurrentImageMessage.getLocalUri()));
                        mImageAdapter.addData(imageInfos, direction.equals(RongCommonDefine.GetMessageDirection.FRONT));
                        vpContent.setAdapter(mImageAdapter);
                        isFirstTime = false;
                        vpContent.setCurrentItem(imageInfos.size() - 1);
                        mCurrentIndex = imageInfos.size() - 1;
                    } else if (imageInfos.size() > 0) {
                        mImageAdapter.addData(imageInfos, direction.equals(RongCommonDefine.GetMessageDirection.FRONT));
                        mImageAdapter.notifyDataSetChanged();

                        // After a prepend of n items, the page that was shown has moved to index
                        // n, so the pager jumps there; for example, 4 new earlier images move page
                        // 0 to index 4.
                        if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT)) {
                            vpContent.setCurrentItem(imageInfos.size());
                            mCurrentIndex = imageInfos.size();
                        }
                    }
                }

                // Errors are ignored, and the pager keeps the pages it already has.
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }
    }


    @Override
    public boolean onLongClick(View view) {
        // A long press on a photo opens the same options as the more button; returning false
        // leaves the event unconsumed.
        ivMore.callOnClick();
        return false;
    }


    @OnClick({R.id.iv_more, R.id.llyt_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                // The options act on the page at mCurrentIndex, and url holds its large-image
                // address for both the save option and the QR scan.
                final ImageInfo imageInfo = mImageAdapter.getImageInfo(mCurrentIndex);
                url = imageInfo.getLargeImageUri().toString();
                // Message rebuilt from the page's URIs, passed along when forwarding.
                final ImageMessage imageMessage = ImageMessage.obtain(imageInfo.getThumbUri(), imageInfo.getLargeImageUri());

                // Positions 0 to 2 match the three labels given here; position 3 handles the QR
                // option that mHandler may add.
                mDlgOption = new BottomPopupDialog(PreviewImagesActivity.this, new String[]{"保存图片", "收藏", "转发图片"}, new BottomPopupDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(final BottomPopupDialog dialog, int position) {
                        switch (position) {
                            case 0: {
                                // When checkPermissionRW returns false nothing is saved and the
                                // dialog stays open.
                                if (checkPermissionRW()) {
                                    Glide.with(mActivity).asBitmap().load(url)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                    // The file name comes from the MD5 of the URL, so
                                                    // saving the same image again writes to the same
                                                    // file.
                                                    File file = FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), FileUtils.MD5(url) + ".jpg");

                                                    BitmapUtils.saveBitmap(resource, file);

                                                    // The media-scanner broadcast makes the saved file
                                                    // visible to gallery apps.
                                                    Intent m = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    m.setData(Uri.fromFile(file));
                                                    sendBroadcast(m);

                                                    dialog.dismiss();
                                                    ToastUtils.showShort(mActivity, "保存成功");
                                                }
                                            });
                                }
                                break;
                            }
                            case 1: {
                                // The stored message is fetched again by id so that addCollection
                                // can read its sender and media URL. A null result or an error
                                // does nothing and leaves the dialog open.
                                RongIMClient.getInstance().getMessage(imageInfo.getMessageId(), new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                                    @Override
                                    public void onSuccess(io.rong.imlib.model.Message message) {
                                        if (message != null) {
                                            addCollection(message, PreviewImagesActivity.this);
                                        }
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {
                                    }
                                });
                                break;
                            }
                            case 2: {
                                // Forwarding goes through RepeatActivity with request code 1;
                                // onActivityResult closes this screen when it returns RESULT_OK.
                                Intent intent = new Intent(mActivity, RepeatActivity.class);
                                intent.putExtra("SHARE_TYPE", "TRANS_IMAGE");
                                intent.putExtra("message_content", imageMessage);
                                startActivityForResult(intent, 1);
                                dialog.dismiss();
                                break;
                            }
                            case 3: {
                                // Hands the last decoded QR text to AppManager for handling.
                                AppManager.getInstance().handlerQRResult(mActivity, mQrUrl);
                                dialog.dismiss();
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
                // The dialog is shown before the scan starts, which is why the QR option is
                // appended later to a dialog that is already open.
                mDlgOption.show();
                Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Decoding runs off the main thread; only a non-null result is posted to
                        // mHandler, which brings it back to the handler's thread.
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
                break;
            case R.id.llyt_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the sender id and media URL to the collection endpoint. A successful response shows a
     * toast and closes the preview, a failed response goes to ResultBase.handleError, and a
     * transport error shows a network toast.
     */
    private void addCollection(io.rong.imlib.model.Message message, final Context context) {
        RequestCollectImage requestCollection = new RequestCollectImage(context);
        requestCollection.setFromUserId(message.getSenderUserId());
        requestCollection.setImage(((ImageMessage) message.getContent()).getMediaUrl().toString());
        HttpUtils.postJson(Consts.COLLECT_IMAGE_PATH, requestCollection, new HttpUtils.ResultCallback<ResultCollectionList>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(context,"当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultCollectionList response) {
                if (response.isSuccessful()){
                    ToastUtils.showShort(context,"收藏成功");
                    finish();
                }else {
                    ResultBase.handleError(context,response);
                }
            }
        });
    }

    /**
     * One pager page: the message id used for anchoring and duplicate checks, plus the thumbnail
     * and large-image URIs.
     */
    private class ImageInfo {
        private Uri thumbUri;
        private Uri largeImageUri;
        private int messageId;

        ImageInfo(int messageId, Uri thumbUri, Uri largeImageUri) {
            this.messageId = messageId;
            this.thumbUri = thumbUri;
            this.largeImageUri = largeImageUri;
        }

        public int getMessageId() {
            return messageId;
        }

        public Uri getLargeImageUri() {
            return largeImageUri;
        }

        public Uri getThumbUri() {
            return thumbUri;
        }
    }

    private class ImageAdapter extends PagerAdapter {
        /**
         * Pages in display order, where each index equals its pager position.
         */
        private ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();

        public class ViewHolder {
            ProgressBar progressBar;
            TextView progressText;
            PhotoView photoView;
        }

        /**
         * Inflates the imkit page layout and stores its views in a ViewHolder tag, which
         * updatePhotoView and destroyItem read back. Tapping the photo closes the activity, and a
         * long press opens the options.
         */
        private View newView(Context context, ImageInfo content) {
            View result = LayoutInflater.from(context).inflate(io.rong.sight.R.layout.rc_fr_image, null);
            ViewHolder holder = new ViewHolder();
            holder.progressBar = (ProgressBar) result.findViewById(io.rong.sight.R.id.rc_progress);
            holder.progressText = (TextView) result.findViewById(io.rong.sight.R.id.rc_txt);
            holder.photoView = (PhotoView) result.findViewById(io.rong.sight.R.id.rc_photoView);
            holder.photoView.setOnLongClickListener(PreviewImagesActivity.this);
            holder.photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }

                @Override
                public void onOutsidePhotoTap() {
                }
            });
            result.setTag(holder);

            return result;
        }

        /**
         * Only non-empty batches count. An empty list takes the whole batch. Otherwise nothing is
         * added while isFirstTime is true, and a batch whose first message id is already present
         * is dropped entirely. Prepend example: [A, B] with [X, Y] gives [X, Y, A, B].
         */
        public void addData(ArrayList<ImageInfo> imageInfos, boolean isPrepend) {
            if (imageInfos != null && imageInfos.size() != 0) {
                if (this.mImageList.size() == 0) {
                    this.mImageList.addAll(imageInfos);
                } else if (isPrepend && !isFirstTime && !isDuplicate(imageInfos.get(0).getMessageId())) {
                    ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
                    imageList.addAll(this.mImageList);
                    this.mImageList.clear();
                    this.mImageList.addAll(imageInfos);
                    // The old items are re-added after the new ones from the copy, since the list
                    // itself was cleared.
                    this.mImageList.addAll(this.mImageList.size(), imageList);
                } else if (!isFirstTime && !isDuplicate(imageInfos.get(0).getMessageId())) {
                    this.mImageList.addAll(this.mImageList.size(), imageInfos);
                }

            }
        }

        /**
         * Linear scan that returns true at the first matching message id; an empty list gives
         * false.
         */
        private boolean isDuplicate(int messageId) {
            Iterator<ImageInfo> iterator = mImageList.iterator();
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while (iterator.next().getMessageId() != messageId);

            return true;
        }

        public ImageInfo getItem(int position) {
            return this.mImageList.get(position);
        }

        public int getCount() {
            return mImageList.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes the pager discard and re-create every page on notifyDataSetChanged,
         * which keeps the pages right after a prepend shifts positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View result = newView(container.getContext(), mImageList.get(position));

            updatePhotoView(position, result);
            // Using the position as id lets onPageSelected and destroyItem find this view with
            // findViewById.
            result.setId(position);
            container.addView(result);
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Finds the view by its position id to reach the holder, then clears the image before
            // removing the view.
            ViewHolder holder = (ViewHolder) container.findViewById(position).getTag();
            holder.photoView.setImageURI(null);
            container.removeView((View) object);
        }

        // Shows the cached large image if there is one, otherwise the thumbnail,
        // and starts downloading the large image for the current page.
        private void updatePhotoView(int position, View result) {
            final ViewHolder holder = (ViewHolder) result.getTag();
            Uri thumbUri;
            Uri largeImageUri = mImageList.get(position).getLargeImageUri();
            thumbUri = mImageList.get(position).getThumbUri();

            if (largeImageUri != null && thumbUri != null) {
                File cacheFile = null;
                if (largeImageUri.getScheme() == null || !largeImageUri.getScheme().startsWith("http") && !largeImageUri.getScheme().startsWith("https")) {
                    cacheFile = new File(largeImageUri.getPath());
                } else {
                    cacheFile = ImageLoader.getInstance().getDiskCache().get(largeImageUri.toString());
                }

                if (cacheFile != null && cacheFile.exists()) {
                    AlbumBitmapCacheHelper.getInstance().addPathToShowlist(cacheFile.getAbsolutePath());
                    // Registers the path for display and asks the cache helper for the bitmap. A
                    // bitmap returned at once is shown now; otherwise the thumbnail is shown, and
                    // the callback replaces it if it yields a bitmap.
                    Bitmap mBitmap = AlbumBitmapCacheHelper.getInstance().getBitmap(cacheFile.getAbsolutePath(), 0, 0, new AlbumBitmapCacheHelper.ILoadImageCallback() {
                        public void onLoadImageCallBack(Bitmap bitmap, String path, Object... ats) {
                            if (bitmap != null) {
                                holder.photoView.setImageBitmap(bitmap);
                            }
                        }
                    }, position);
                    if (mBitmap != null) {
                        holder.photoView.setImageBitmap(mBitmap);
                    } else {
                        Drawable drawable = Drawable.createFromPath(thumbUri.getPath());
                        holder.photoView.setImageDrawable(drawable);
                    }
                } else {
                    // Uncached pages other than the selected one get only the thumbnail, so large
                    // images download for one page at a time.
                    if (position != mCurrentIndex) {
                        Drawable drawable = Drawable.createFromPath(thumbUri.getPath());
                        holder.photoView.setImageDrawable(drawable);
                    } else {
                        ImageViewAware imageAware = new ImageViewAware(holder.photoView);
                        if (mDownloadingImageAware != null) {
                            ImageLoader.getInstance().cancelDisplayTask(mDownloadingImageAware);
                        }

                        // Downloads with the thumbnail as the placeholder; the listeners toggle
                        // the progress views held by this page's holder.
                        ImageLoader.getInstance().displayImage(largeImageUri.toString(), imageAware, createDisplayImageOptions(thumbUri), new ImageLoadingListener() {
                            public void onLoadingStarted(String imageUri, View view) {
                                holder.progressText.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.progressText.setText("0%");
                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                holder.progressText.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.GONE);
                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                holder.progressText.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.GONE);
                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                                holder.progressText.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.GONE);
                            }
                        }, new ImageLoadingProgressListener() {
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                // Integer percentage; for example, current 512 of total 2048 shows
                                // 25%.
                                holder.progressText.setText(current * 100 / total + "%");
                                if (current == total) {
                                    holder.progressText.setVisibility(View.GONE);
                                    holder.progressBar.setVisibility(View.GONE);
                                } else {
                                    holder.progressText.setVisibility(View.GONE);
                                    holder.progressBar.setVisibility(View.GONE);
                                }

                            }
                        });
                        // Remembered so that the next download started for a selected page can
                        // cancel this one.
                        mDownloadingImageAware = imageAware;
                    }
                }
            }
        }

        public ImageInfo getImageInfo(int position) {
            return mImageList.get(position);
        }

        /**
         * The thumbnail drawable is shown while loading, on failure and for an empty URI. The
         * image is cached on disk only, decoded as RGB_565, and its callbacks go through a Handler
         * created on the calling thread.
         */
        private DisplayImageOptions createDisplayImageOptions(Uri thumbUri) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            Drawable drawable = Drawable.createFromPath(thumbUri.getPath());
            return builder.resetViewBeforeLoading(false).cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(drawable).showImageOnFail(drawable).showImageOnLoading(drawable).handler(new Handler()).build();
        }
    }
}
