package io.rong.imkit.utilities;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the RongCloud IM SDK's OptionsPopupDialog: a list of options in a dialog; the
 * listener hears the index of the option picked.
 */
public class OptionsPopupDialog {

    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }

    private final Context mContext;
    private final String[] mItems;
    private OnOptionsItemClickedListener mListener;

    private OptionsPopupDialog(Context context, String[] items) {
        mContext = context;
        mItems = items;
    }

    public static OptionsPopupDialog newInstance(Context context, String[] items) {
        return new OptionsPopupDialog(context, items);
    }

    public OptionsPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(mContext).setItems(mItems, (dialog, which) -> {
            if (mListener != null) {
                mListener.onOptionsItemClicked(which);
            }
        }).show();
    }
}
