package io.rong.imkit.plugin.location;

import android.content.Context;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the RongCloud IM SDK's LocationManager. There is no location service here: the
 * device has no fix until a place is given with setMyLocation (a test or the start does that);
 * the listener hears the place when set and at once when it registers after it.
 */
public class LocationManager {
    private static final LocationManager INSTANCE = new LocationManager();

    private IMyLocationChangedListener mListener;
    private AMapLocationInfo mLocation;

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ties location to a conversation; sharing a place with the other side is not rebuilt.
     */
    public void bindConversation(Context context, Conversation.ConversationType type, String targetId) {
    }

    public void setMyLocationChangedListener(IMyLocationChangedListener listener) {
        mListener = listener;
        if (listener != null && mLocation != null) {
            listener.onMyLocationChanged(mLocation);
        }
    }

    /**
     * Gives the device its place and tells the listener.
     */
    public void setMyLocation(AMapLocationInfo location) {
        mLocation = location;
        if (mListener != null) {
            mListener.onMyLocationChanged(location);
        }
    }
}
