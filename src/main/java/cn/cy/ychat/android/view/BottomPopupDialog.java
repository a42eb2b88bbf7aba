/*
 * Full-width dialog pinned to the screen bottom that lists string options and a cancel row.
 * onCreate builds one row per constructor option, each reporting its zero-based index to
 * OnOptionClickListener; addOptionItem appends rows later and needs onCreate to have run first,
 * because mLlytOptions is set there. Option clicks leave the dialog open and hand it to the
 * listener; cancel dismisses without calling the listener.
 */
package cn.cy.ychat.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.liaoxin.app.R;

public class BottomPopupDialog extends ProgressDialog {
    private OnOptionClickListener mListener;
    private Activity mContext;
    private String[] mOptions;
    private LinearLayout mLlytOptions;

    public interface OnOptionClickListener {
        void onOptionClick(BottomPopupDialog dialog, int which);
    }

    public BottomPopupDialog(Activity context, String[] options, OnOptionClickListener onOptionClickListener) {
        super(context, R.style.dialog);
        mContext = context;
        mOptions = options;
        this.mListener = onOptionClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        // 设置窗口的内容页面
        window.setWindowAnimations(R.style.PopupAnimation);
        // Inflated with no parent, so width comes from the display width set below rather than the
        // layout's root params.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_popup, null);
        window.setContentView(rootView);
        // 设置窗口的位置及宽度
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Screen width in pixels, so the panel spans the display edge to edge.
        lp.width = displayMetrics.widthPixels;
        setCanceledOnTouchOutside(true);
        mLlytOptions = (LinearLayout) rootView.findViewById(R.id.llyt_options);
        for (int i = 0; i < mOptions.length; i++) {
            // Each anonymous listener captures its own copy of i, so the third option reports 2.
            final int finalI = i;
            View optionItem = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_bottom_popup, mLlytOptions, false);
            TextView tvOption = (TextView) optionItem.findViewById(R.id.tv_option);
            tvOption.setText(mOptions[i]);
            mLlytOptions.addView(optionItem);
            optionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onOptionClick(BottomPopupDialog.this, finalI);
                }
            });
        }
        rootView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomPopupDialog.this.dismiss();
            }
        });

    }

    /**
     * 添加option
     */
    public void addOptionItem(String option) {
        View optionItem = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_bottom_popup, mLlytOptions, false);
        TextView tvOption = (TextView) optionItem.findViewById(R.id.tv_option);
        tvOption.setText(option);
        mLlytOptions.addView(optionItem);
        // Counts on the container holding only option rows, so with three constructor options the
        // first added item reports 3.
        final int index = mLlytOptions.getChildCount() - 1;
        optionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onOptionClick(BottomPopupDialog.this, index);
            }
        });
    }


}
