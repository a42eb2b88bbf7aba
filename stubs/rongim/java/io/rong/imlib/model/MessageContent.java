package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the RongCloud IM SDK's MessageContent: the body of a message. Each type is tagged
 * with io.rong.imlib.MessageTag, turns itself into bytes with encode() and is rebuilt through its
 * byte[] constructor; it is Parcelable so it can travel in an Intent.
 */
public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }

    /** Parcels the encoded bytes; each type's CREATOR rebuilds it through its byte[] constructor. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
