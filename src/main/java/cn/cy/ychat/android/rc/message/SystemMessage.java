/*
 * Carries an app-defined system notice as a Rong IM message under "app:SystemMsg", made of five
 * strings: type, subType, title, content and extra. obtain or the public no-argument constructor
 * builds one. encode writes the non-empty fields as UTF-8 JSON, and the byte[] constructor reads
 * them back. writeToParcel and the Parcel constructor move all five fields in one fixed order. No
 * field is checked or interpreted in this class.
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
 * The tag value must stay equal to the string returned by getObjectName.
 */
@MessageTag(value = "app:SystemMsg", flag = 3)
public class SystemMessage extends MessageContent {
    private String type;
    private String subType;
    private String title;
    private String content;
    private String extra;

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The checks go through the getters, but the values are put from the fields; both read
            // the same field, so the JSON holds exactly the non-empty ones. Null and "" are both
            // left out and decode back as null.
            if (!TextUtils.isEmpty(getType())) jsonObj.put("type", type);
            if (!TextUtils.isEmpty(getSubType())) jsonObj.put("subType", subType);
            if (!TextUtils.isEmpty(getTitle())) jsonObj.put("title", title);
            if (!TextUtils.isEmpty(getContent())) jsonObj.put("content", content);
            if (!TextUtils.isEmpty(getExtra())) jsonObj.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The null return below is reached only if getBytes throws
            // UnsupportedEncodingException for "UTF-8".
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Missing keys leave their fields null; for example {"type":"a","title":"T"} sets type and
     * title, and subType, content and extra stay null. Invalid JSON throws inside the JSONObject
     * constructor before any setter runs, so all five fields stay null and only the stack trace is
     * printed.
     */
    public SystemMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("type"))
                setType(jsonObj.optString("type"));
            if (jsonObj.has("subType"))
                setSubType(jsonObj.optString("subType"));
            if (jsonObj.has("title"))
                setTitle(jsonObj.optString("title"));
            if (jsonObj.has("content"))
                setContent(jsonObj.optString("content"));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in the order writeToParcel writes: type, subType, title, content, extra. Changing the
     * order on one side shifts every value into the wrong field.
     */
    public SystemMessage(Parcel in) {
        setType(ParcelUtils.readFromParcel(in));
        setSubType(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getSubType());
        ParcelUtils.writeToParcel(dest, getTitle());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    /**
     * Android calls CREATOR to rebuild a SystemMessage from a Parcel; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<SystemMessage> CREATOR = new Creator<SystemMessage>() {
        @Override
        public SystemMessage createFromParcel(Parcel source) {
            return new SystemMessage(source);
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };

    /**
     * Leaves every field null; obtain uses it and then sets all five fields, even when some are
     * null.
     */
    public SystemMessage() {}

    public static SystemMessage obtain(String type, String subType, String title, String content, String extra) {
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.setType(type);
        systemMessage.setSubType(subType);
        systemMessage.setTitle(title);
        systemMessage.setContent(content);
        systemMessage.setExtra(extra);
        return systemMessage;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static String getObjectName() {
        return "app:SystemMsg";
    }
}
