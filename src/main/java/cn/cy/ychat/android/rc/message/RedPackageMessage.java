/*
 * Carries one red packet as a custom chat message with six string fields. It converts them to and
 * from a JSON byte payload for sending and storage, and to and from a Parcel for passing between
 * components. Instances come from obtain or from one of the two decoding constructors, and encode
 * and the byte-array constructor must agree on the six JSON keys. The open-notice item provider
 * finds these messages through getObjectName and changes isGetDone from "0" to "1" when a matching
 * open notice carries "1".
 */
package cn.cy.ychat.android.rc.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the object name the messaging library uses to map payloads to this class.
 * getObjectName returns the same literal, and the two must stay equal because the item provider's
 * history query filters on it.
 */
@MessageTag(value = "app:RedPkgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedPackageMessage extends MessageContent {

    private String content;

    private String Bribery_ID;

    private String Bribery_Name;

    private String Bribery_Message;

    private String isGetDone; // 红包是否已经领取完毕   0 ：未领取  1 ：已经领取

    private String Bribery_Type;


    // 把 [/uXXXX] 形式的表情码换成对应的字符
    private String getEmotion(String text) {
        // Example: "a[/u41]b" matches "41", which parses as hex 0x41 = 65 and yields "aAb". A hex
        // run too long for an int makes parseInt throw NumberFormatException, and a code point
        // above 0x10FFFF makes toChars throw IllegalArgumentException; neither is caught here.
        Pattern pattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher matcher = pattern.matcher(text);
        StringBuffer stringBuffer = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(stringBuffer, String.valueOf(Character.toChars(Integer.parseInt(matcher.group(1), 16))));
        }
        // Without appendTail, any text after the last match would be dropped, such as the trailing
        // "b" in the example above.
        matcher.appendTail(stringBuffer);

        return stringBuffer.toString();
    }

    /**
     * Not public, so code outside the package and its subclasses builds instances through obtain,
     * which fills all six fields.
     */
    protected RedPackageMessage() {

    }

    public static RedPackageMessage obtain(String Bribery_ID, String Bribery_Type, String Bribery_Name, String Bribery_Message, String content, String isGetDone) {

        RedPackageMessage mc = new RedPackageMessage();

        mc.setBribery_ID(Bribery_ID);
        mc.setBribery_Type(Bribery_Type);
        mc.setBribery_Name(Bribery_Name);
        mc.setBribery_Message(Bribery_Message);
        mc.setContent(content);
        mc.setIsGetDone(isGetDone);
        return mc;
    }

    /**
     * Fields whose keys are absent stay null, and optString turns a non-string JSON value into
     * text, so a numeric isGetDone of 1 becomes "1". If the text isn't valid JSON, the JSONObject
     * constructor throws before any setter runs and the exception is swallowed, which leaves all
     * six fields null.
     */
    public RedPackageMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }

            if (jsonObj.has("Bribery_ID")) {
                setBribery_ID(jsonObj.optString("Bribery_ID"));
            }

            if (jsonObj.has("Bribery_Name")) {
                setBribery_Name(jsonObj.optString("Bribery_Name"));
            }

            if (jsonObj.has("Bribery_Message")) {
                setBribery_Message(jsonObj.optString("Bribery_Message"));
            }

            if (jsonObj.has("Bribery_Type")) {
                setBribery_Type(jsonObj.optString("Bribery_Type"));
            }
            if (jsonObj.has("isGetDone")) {
                setIsGetDone(jsonObj.optString("isGetDone"));
            }



        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        // Null or empty fields are left out, so a field set to "" reads back as null after a round
        // trip through the byte-array constructor.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getContent()))
                jsonObj.put("content", content);

            if (!TextUtils.isEmpty(getBribery_ID()))
                jsonObj.put("Bribery_ID", Bribery_ID);

            if (!TextUtils.isEmpty(getBribery_Name()))
                jsonObj.put("Bribery_Name", Bribery_Name);

            if (!TextUtils.isEmpty(getBribery_Message()))
                jsonObj.put("Bribery_Message", Bribery_Message);

            if (!TextUtils.isEmpty(getBribery_Type()))
                jsonObj.put("Bribery_Type", Bribery_Type);
            if (!TextUtils.isEmpty(getIsGetDone()))
                jsonObj.put("isGetDone", isGetDone);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is unsupported, but the Java platform requires that charset, so
        // callers get a byte array in practice.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field.
        // Swapping two lines here without mirroring them there would silently move values between
        // fields, since all six are Strings.
        ParcelUtils.writeToParcel(dest, Bribery_ID);
        ParcelUtils.writeToParcel(dest, Bribery_Type);
        ParcelUtils.writeToParcel(dest, Bribery_Name);
        ParcelUtils.writeToParcel(dest, Bribery_Message);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, isGetDone);

    }

    /**
     * The Parcel framework uses this to rebuild instances through the Parcel constructor.
     */
    public static final Creator<RedPackageMessage> CREATOR = new Creator() {

        @Override
        public RedPackageMessage createFromParcel(Parcel source) {
            return new RedPackageMessage(source);
        }

        @Override
        public RedPackageMessage[] newArray(int size) {
            return new RedPackageMessage[size];
        }
    };

    public RedPackageMessage(Parcel in) {
        setBribery_ID(ParcelUtils.readFromParcel(in));
        setBribery_Type(ParcelUtils.readFromParcel(in));
        setBribery_Name(ParcelUtils.readFromParcel(in));
        setBribery_Message(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setIsGetDone(ParcelUtils.readFromParcel(in));

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBribery_ID() {
        return Bribery_ID;
    }

    public void setBribery_ID(String Bribery_ID) {
        this.Bribery_ID = Bribery_ID;
    }

    public String getBribery_Name() {
        return Bribery_Name;
    }

    public void setBribery_Name(String Bribery_Name) {
        this.Bribery_Name = Bribery_Name;
    }

    public String getBribery_Message() {
        return Bribery_Message;
    }

    public void setBribery_Message(String Bribery_Message) {
        this.Bribery_Message = Bribery_Message;
    }

    public String getIsGetDone() {
        return isGetDone;
    }

    public void setIsGetDone(String isGetDone) {
        this.isGetDone = isGetDone;
    }
    public String getBribery_Type() {
        return Bribery_Type;
    }

    public void setBribery_Type(String Bribery_Type) {
        this.Bribery_Type = Bribery_Type;
    }

    public static String getObjectName() {

        return "app:RedPkgMsg";
    }
}
