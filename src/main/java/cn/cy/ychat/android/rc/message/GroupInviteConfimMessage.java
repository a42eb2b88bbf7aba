/*
 * Holds a group-invite confirmation as a RongCloud message content tagged "app:GroupConfirmMsg":
 * an invite id, display content and an extra string. encode() turns the three fields into a UTF-8
 * JSON object, and the byte[] constructor parses that object back. writeToParcel and the Parcel
 * constructor carry the same fields across a Parcel for CREATOR. GroupInviteConfirmItemProvider
 * shows the content and sends the invite id to the server when the user confirms.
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

@MessageTag(value = "app:GroupConfirmMsg", flag = 3)
public class GroupInviteConfimMessage extends MessageContent {
    public static final Creator<GroupInviteConfimMessage> CREATOR = new Creator<GroupInviteConfimMessage>() {

        @Override
        public GroupInviteConfimMessage createFromParcel(Parcel source) {
            return new GroupInviteConfimMessage(source);
        }

        @Override
        public GroupInviteConfimMessage[] newArray(int size) {
            return new GroupInviteConfimMessage[size];
        }
    };
    private String inviteId;
    private String content;
    private String extra;

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Each field is written only when non-empty, so null and "" both drop out of the JSON
            // and decode back as null.
            if (!TextUtils.isEmpty(getInviteId()))
                jsonObj.put("inviteId", inviteId);
            if (!TextUtils.isEmpty(getContent()))
                jsonObj.put("content", content);
            if (!TextUtils.isEmpty(getExtra()))
                jsonObj.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only reached if UTF-8 encoding is rejected; the message then encodes to null.
        return null;
    }

    public GroupInviteConfimMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // Parse failures are printed and swallowed, leaving all three fields null instead of
            // failing construction.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("inviteId"))
                setInviteId(jsonObj.optString("inviteId"));
            if (jsonObj.has("content"))
                setContent(jsonObj.optString("content"));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads inviteId, content, extra in the order writeToParcel writes them; reordering either
     * side swaps the fields.
     */
    public GroupInviteConfimMessage(Parcel in) {
        setInviteId(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getInviteId());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    /**
     * Used by obtain(); all fields start null.
     */
    public GroupInviteConfimMessage() {
    }

    /**
     * Factory for a message to send; the arguments are stored as given, with no null check.
     */
    public static GroupInviteConfimMessage obtain(String inviteId, String content, String extra) {

        GroupInviteConfimMessage model = new GroupInviteConfimMessage();
        model.setInviteId(inviteId);
        model.setContent(content);
        model.setExtra(extra);
        return model;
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

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public static String getObjectName() {
        return "app:GroupConfirmMsg";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
