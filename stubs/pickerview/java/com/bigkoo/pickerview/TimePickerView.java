package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's TimePickerView: a dialog with Android's own pickers for the
 * columns that setType turns on (a DatePicker for year/month/day, a 24-hour TimePicker for
 * hour/minute, a NumberPicker for seconds). The confirm button hands the chosen Date to the
 * OnTimeSelectListener; fields whose column is off keep the value given by setDate. The next show
 * starts from the last chosen time.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder mBuilder;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Each call builds a new dialog from Android's own DatePicker, TimePicker and NumberPicker,
     * whereas Android-PickerView draws its own wheel columns and by default shows them as a panel
     * at the bottom of the screen rather than as a dialog.
     */
    public void show() {
        final Builder b = mBuilder;
        Context context = b.mContext;
        final LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = b.mType[0] || b.mType[1] || b.mType[2] ? new DatePicker(context) : null;
        if (datePicker != null) {
            if (b.mStartDate != null) {
                datePicker.setMinDate(b.mStartDate.getTimeInMillis());
                datePicker.setMaxDate(b.mEndDate.getTimeInMillis());
            }
            datePicker.updateDate(b.mDate.get(Calendar.YEAR), b.mDate.get(Calendar.MONTH),
                    b.mDate.get(Calendar.DAY_OF_MONTH));
            content.addView(datePicker);
        }
        final TimePicker timePicker = b.mType[3] || b.mType[4] ? new TimePicker(context) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(b.mDate.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(b.mDate.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        final NumberPicker secondPicker = b.mType[5] ? new NumberPicker(context) : null;
        if (secondPicker != null) {
            secondPicker.setMinValue(0);
            secondPicker.setMaxValue(59);
            secondPicker.setValue(b.mDate.get(Calendar.SECOND));
            content.addView(secondPicker);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar chosen = (Calendar) b.mDate.clone();
                        if (datePicker != null) {
                            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        if (timePicker != null) {
                            chosen.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            chosen.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        if (secondPicker != null) {
                            chosen.set(Calendar.SECOND, secondPicker.getValue());
                        }
                        b.mDate = chosen;
                        b.mListener.onTimeSelect(chosen.getTime(), content);
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(b.mCancelColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(b.mSubmitColor);
    }

    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;
        /** Year, month, day, hours, minutes, seconds. */
        private boolean[] mType = {true, true, true, true, true, true};
        private Calendar mDate = Calendar.getInstance();
        private Calendar mStartDate;
        private Calendar mEndDate;
        private int mCancelColor = 0xFF666666;
        private int mSubmitColor = 0xFF333333;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setType(boolean[] type) {
            mType = type;
            return this;
        }

        /** The platform pickers show their own column labels, so these are not drawn. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        /** No column labels are drawn (see setLabel), so there is nothing to center. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** The platform pickers keep their own text size. */
        public Builder setContentSize(int textSize) {
            return this;
        }

        public Builder setCancelColor(int color) {
            mCancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            mSubmitColor = color;
            return this;
        }

        public Builder setDate(Calendar date) {
            mDate = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            mStartDate = startDate;
            mEndDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
