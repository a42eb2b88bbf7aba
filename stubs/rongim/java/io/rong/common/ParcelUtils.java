package io.rong.common;

import android.os.Parcel;

/**
 * Stand-in for the RongCloud IM SDK's ParcelUtils: writes and reads one nullable string field of a
 * message content's Parcel.
 */
public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
