/*
 * Carries a shared link between chat users as a Rong IM message under the object name
 * "app:ShareUrlMsg": a title, description, url, icon, app logo and app name, all strings. obtain
 * builds an outgoing message. encode turns it into UTF-8 JSON, and the byte[] constructor rebuilds
 * it from that JSON. Inside the app it moves through Parcels with writeToParcel and the Parcel
 * constructor that CREATOR calls. The JSON form leaves out empty fields, while the Parcel form
 * writes all six fields in a fixed order that is read back in the same order.
 */
package cn.cy.ychat.android.rc.message;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type name sent with the message and must stay equal to the string returned
 * by getObjectName.
 */
@MessageTag(value = "app:ShareUrlMsg", flag = 3)
public class ShareUrlMessage extends MessageContent {
    private String title;
    private String desc;
    private String url;
    private String icon;
    private String appLogo;
    private String appName;

    /**
     * Private, so outside code builds instances only through obtain or the two decoding
     * constructors.
     */
    private ShareUrlMessage() {
    }

    public static ShareUrlMessage obtain(String title, String desc, String url, String icon, String appLogo, String appName) {
        ShareUrlMessage urlMessage = new ShareUrlMessage();
        urlMessage.setTitle(title);
        urlMessage.setDesc(desc);
        urlMessage.setUrl(url);
        urlMessage.setIcon(icon);
        urlMessage.setAppLogo(appLogo);
        urlMessage.setAppName(appName);
        return urlMessage;
    }


    /**
     * Rebuilds the fields from encode's JSON. A key that is absent leaves its field null; for
     * example {"title":"Hi"} sets only title. If the bytes are not valid JSON, the JSONObject
     * constructor throws before any setter runs, the exception is swallowed, and all six fields
     * stay null.
     */
    public ShareUrlMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("title"))
                setTitle(jsonObj.optString("title"));
            if (jsonObj.has("desc"))
                setDesc(jsonObj.optString("desc"));
            if (jsonObj.has("url"))
                setUrl(jsonObj.optString("url"));
            if (jsonObj.has("icon"))
                setIcon(jsonObj.optString("icon"));
            if (jsonObj.has("appLogo"))
                setAppLogo(jsonObj.optString("appLogo"));
            if (jsonObj.has("appName"))
                setAppName(jsonObj.optString("appName"));

        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        // Only non-empty fields are put, so null and "" both disappear from the JSON and come back
        // as null after decoding. For example, a desc of "" produces no "desc" key.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getTitle())) jsonObj.put("title", getTitle());
            if (!TextUtils.isEmpty(getDesc())) jsonObj.put("desc", getDesc());
            if (!TextUtils.isEmpty(getUrl())) jsonObj.put("url", getUrl());
            if (!TextUtils.isEmpty(getIcon())) jsonObj.put("icon", getIcon());
            if (!TextUtils.isEmpty(getAppLogo())) jsonObj.put("appLogo", getAppLogo());
            if (!TextUtils.isEmpty(getAppName())) jsonObj.put("appName", getAppName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // getBytes with a charset name declares UnsupportedEncodingException; the null return
            // below is reached only if that exception is thrown.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is title, desc, url, icon, appLogo, appName. It must match the reads in
        // the Parcel constructor, and a new field has to go in the same position on both sides.
        ParcelUtils.writeToParcel(dest, getTitle());
        ParcelUtils.writeToParcel(dest, getDesc());
        ParcelUtils.writeToParcel(dest, getUrl());
        ParcelUtils.writeToParcel(dest, getIcon());
        ParcelUtils.writeToParcel(dest, getAppLogo());
        ParcelUtils.writeToParcel(dest, getAppName());
    }

    /**
     * Reads the fields in writeToParcel's order; reading them out of order would put each value
     * into the wrong field.
     */
    public ShareUrlMessage(Parcel in) {
        setTitle(ParcelUtils.readFromParcel(in));
        setDesc(ParcelUtils.readFromParcel(in));
        setUrl(ParcelUtils.readFromParcel(in));
        setIcon(ParcelUtils.readFromParcel(in));
        setAppLogo(ParcelUtils.readFromParcel(in));
        setAppName(ParcelUtils.readFromParcel(in));
    }

    /**
     * Android uses CREATOR to rebuild this type from a Parcel; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<ShareUrlMessage> CREATOR = new Creator<ShareUrlMessage>() {

        @Override
        public ShareUrlMessage createFromParcel(Parcel source) {
            return new ShareUrlMessage(source);
        }

        @Override
        public ShareUrlMessage[] newArray(int size) {
            return new ShareUrlMessage[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
        return "app:ShareUrlMsg";
    }
}
