/*
 * Carries the notice that someone opened a red packet, as a custom chat message with six string
 * fields. Like RedPackageMessage, it is built with obtain or decoded from a JSON byte payload or a
 * Parcel, and encode writes the same keys the byte-array constructor reads. The item provider
 * compares sendPacketId and openPacketId with the current user id to word the notice. It uses
 * packetId and isGetDone to find and mark the matching RedPackageMessage.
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
 * getObjectName returns this same tag value, and the two must stay equal for the library to map
 * payloads to this class.
 */
@MessageTag(value = "app:RedPkgOpenMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedPackageOpenMessage extends MessageContent {

    private String sendPacketId;

    private String sendNickName;

    private String openPacketId;

    private String openNickName;

    /**
     * The item provider matches this against RedPackageMessage.getBribery_ID to find the packet
     * this notice refers to.
     */
    private String packetId;

    /**
     * The item provider runs its history update only when this is exactly "1"; any other non-null
     * value skips it.
     */
    private String isGetDone;


    @Override
    public byte[] encode() {
        // Empty and null fields are omitted, so after a round trip they read back as null rather
        // than "". The key names here must match those the byte-array constructor checks.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getSendPacketId()))
                jsonObj.put("sendPacketId", sendPacketId);

            if (!TextUtils.isEmpty(getSendNickName()))
                jsonObj.put("sendNickName", sendNickName);

            if (!TextUtils.isEmpty(getOpenPacketId()))
                jsonObj.put("openPacketId", openPacketId);

            if (!TextUtils.isEmpty(getOpenNickName()))
                jsonObj.put("openNickName", openNickName);

            if (!TextUtils.isEmpty(getPacketId()))
                jsonObj.put("packetId", packetId);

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
        return null;
    }


    public RedPackageOpenMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Invalid JSON makes this constructor throw before any setter runs. The exception is
            // only printed, so the message is left with all fields null.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("sendPacketId")) {
                setSendPacketId(jsonObj.optString("sendPacketId"));
            }

            if (jsonObj.has("sendNickName")) {
                setSendNickName(jsonObj.optString("sendNickName"));
            }

            if (jsonObj.has("openPacketId")) {
                setOpenPacketId(jsonObj.optString("openPacketId"));
            }

            if (jsonObj.has("openNickName")) {
                setOpenNickName(jsonObj.optString("openNickName"));
            }

            if (jsonObj.has("packetId")) {
                setPacketId(jsonObj.optString("packetId"));
            }

            if (jsonObj.has("isGetDone")) {
                setIsGetDone(jsonObj.optString("isGetDone"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static final Creator<RedPackageOpenMessage> CREATOR = new Creator<RedPackageOpenMessage>() {

        @Override
        public RedPackageOpenMessage createFromParcel(Parcel source) {
            return new RedPackageOpenMessage(source);
        }

        @Override
        public RedPackageOpenMessage[] newArray(int size) {
            return new RedPackageOpenMessage[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel writes them, and any reordering on one side
     * must be mirrored on the other.
     */
    public RedPackageOpenMessage(Parcel in) {
        setSendPacketId(ParcelUtils.readFromParcel(in));
        setSendNickName(ParcelUtils.readFromParcel(in));
        setOpenPacketId(ParcelUtils.readFromParcel(in));
        setOpenNickName(ParcelUtils.readFromParcel(in));
        setPacketId(ParcelUtils.readFromParcel(in));
        setIsGetDone(ParcelUtils.readFromParcel(in));

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getSendPacketId());
        ParcelUtils.writeToParcel(dest, getSendNickName());
        ParcelUtils.writeToParcel(dest, getOpenPacketId());
        ParcelUtils.writeToParcel(dest, getOpenNickName());
        ParcelUtils.writeToParcel(dest, getPacketId());
        ParcelUtils.writeToParcel(dest, getIsGetDone());
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public RedPackageOpenMessage(){

    }

    /**
     * Arguments follow the same order as the Parcel layout. Since all are Strings, swapping two at
     * a call site still compiles but stores values in the wrong fields.
     */
    public static RedPackageOpenMessage obtain( String sendPacketId, String sendNickName, String openPacketId,  String openNickName, String packetId, String isGetDone){

        RedPackageOpenMessage mc = new RedPackageOpenMessage();

        mc.setSendPacketId(sendPacketId);
        mc.setSendNickName(sendNickName);
        mc.setOpenPacketId(openPacketId);
        mc.setOpenNickName(openNickName);
        mc.setPacketId(packetId);
        mc.setIsGetDone(isGetDone);
        return mc;
    }

    public String getSendPacketId() {
        return sendPacketId;
    }

    public void setSendPacketId(String sendPacketId) {
        this.sendPacketId = sendPacketId;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public String getOpenPacketId() {
        return openPacketId;
    }

    public void setOpenPacketId(String openPacketId) {
        this.openPacketId = openPacketId;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getIsGetDone() {
        return isGetDone;
    }

    public void setIsGetDone(String isGetDone) {
        this.isGetDone = isGetDone;
    }

    public String getOpenNickName() {
        return openNickName;
    }

    public void setOpenNickName(String openNickName) {
        this.openNickName = openNickName;
    }

    public static String getObjectName() {

        return "app:RedPkgOpenMsg";
    }
}
