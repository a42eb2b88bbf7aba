/*
 * Carries a shared image together with the sharing app's logo and name as a custom chat message.
 * It is encoded as JSON for sending and as a Parcel for passing between components. Outside this
 * class, new instances come only from obtain or from the two decoding constructors, because the
 * no-argument constructor is private.
 */
package cn.cy.ychat.android.rc.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value equals what getObjectName returns, so both must change together.
 */
@MessageTag(value = "app:ShareImageMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ShareImageMessage extends MessageContent {

    /**
     * Stored in a capitalized field but serialized under the lowercase JSON key "image" by both
     * encode and the byte-array constructor.
     */
    private String Image;

    private String appLogo;

    private String appName;




    private ShareImageMessage(){

    }

    public ShareImageMessage(Parcel in) {
        setImage(ParcelUtils.readFromParcel(in));
        setAppLogo(ParcelUtils.readFromParcel(in));
        setAppName(ParcelUtils.readFromParcel(in));


    }

    /**
     * Absent keys leave their fields null. Invalid JSON throws before any setter runs and the
     * exception is ignored, so all three fields stay null.
     */
    public ShareImageMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("image")) {
                setImage(jsonObj.optString("image"));
            }

            if (jsonObj.has("appLogo")) {
                setAppLogo(jsonObj.optString("appLogo"));
            }

            if (jsonObj.has("appName")) {
                setAppName(jsonObj.optString("appName"));
            }


        } catch (JSONException e) {

        }

    }

    public static ShareImageMessage obtain(String image, String appLogo, String appName) {

        ShareImageMessage sim = new ShareImageMessage();

        sim.setImage(image);
        sim.setAppLogo(appLogo);
        sim.setAppName(appName);


        return sim;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Null or empty values are left out, and the decoder turns them back into null.
            if (!TextUtils.isEmpty(getImage()))
                jsonObj.put("image", getImage());

            if (!TextUtils.isEmpty(getAppLogo()))
                jsonObj.put("appLogo", getAppLogo());
            if (!TextUtils.isEmpty(getAppName()))
                jsonObj.put("appName", getAppName());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if the UTF-8 charset is missing, but the Java platform requires it, so a
        // byte array is returned in practice.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order image, logo, name must match the reads in the Parcel constructor exactly.
        ParcelUtils.writeToParcel(dest, getImage());
        ParcelUtils.writeToParcel(dest, getAppLogo());
        ParcelUtils.writeToParcel(dest, getAppName());

    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {

        Image = image;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public static String getObjectName() {
        return "app:ShareImageMsg";
    }

    /**
     * The Parcel framework uses this to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ShareImageMessage> CREATOR = new Creator<ShareImageMessage>() {
        @Override
        public ShareImageMessage createFromParcel(Parcel source) {
            return new ShareImageMessage(source);
        }

        @Override
        public ShareImageMessage[] newArray(int size) {
            return new ShareImageMessage[size];
        }
    };
}
