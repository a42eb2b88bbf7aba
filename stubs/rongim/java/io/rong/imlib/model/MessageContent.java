package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Stand-in for the RongCloud IM SDK's MessageContent: the body of a message. Each type is tagged
 * with io.rong.imlib.MessageTag, turns itself into bytes with encode() and is rebuilt through its
 * byte[] constructor; it is Parcelable so it can travel in an Intent.
 */
public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
