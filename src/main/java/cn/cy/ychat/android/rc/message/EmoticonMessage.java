/*
 * Carries an emoticon reference, made of a group id and a name, as a RongCloud message content
 * tagged "app:EmoticonMsg". encode() writes both fields as a UTF-8 JSON object, and the byte[]
 * constructor reads that object back. writeToParcel and the Parcel constructor do the same over a
 * Parcel, and CREATOR uses them to rebuild instances. obtain() is the factory for new outgoing
 * messages.
 */
package cn.cy.ychat.android.rc.message;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:EmoticonMsg", flag = 3)
public class EmoticonMessage extends MessageContent {
    /**
     * Lets the platform rebuild instances from a Parcel by delegating to the Parcel constructor.
     */
    public static final Creator<EmoticonMessage> CREATOR = new Creator<EmoticonMessage>() {

        @Override
        public EmoticonMessage createFromParcel(Parcel source) {
            return new EmoticonMessage(source);
        }

        @Override
        public EmoticonMessage[] newArray(int size) {
            return new EmoticonMessage[size];
        }
    };
    private String groupId;
    private String name;

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Null or empty fields are left out of the JSON, so a message with neither field
            // encodes as "{}".
            if (!TextUtils.isEmpty(getGroupId()))
                jsonObj.put("groupId", groupId);
            if (!TextUtils.isEmpty(getName()))
                jsonObj.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is reported unsupported; callers then get null instead of bytes.
        return null;
    }

    // Replaces "[/uXXXX]" markers with the matching Unicode characters.
    private String getEmotion(String input) {
        // Matches markers like "[/u41]" and parses the hex digits base 16, so "[/u41]" becomes 65
        // and is replaced by "A". Code points above 0xFFFF become a surrogate pair. Too many
        // digits make parseInt throw NumberFormatException, and a value beyond the Unicode range
        // makes toChars throw IllegalArgumentException.
        Pattern p = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");

        Matcher m = p.matcher(input);

        StringBuffer sb = new StringBuffer();
        while (m.find()) {

            int cp = Integer.parseInt(m.group(1), 16);

            m.appendReplacement(sb, String.valueOf(Character.toChars(cp)));
        }
        // Copies the text after the last marker, so input without markers comes back unchanged.
        m.appendTail(sb);
        return sb.toString();
    }

    protected EmoticonMessage() {
    }

    public static EmoticonMessage obtain(String groupId, String name) {
        EmoticonMessage model = new EmoticonMessage();
        model.setGroupId(groupId);
        model.setName(name);

        return model;
    }

    public EmoticonMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Absent keys leave the field null, which mirrors encode leaving empty fields out.
            if (jsonObj.has("groupId"))
                setGroupId(jsonObj.optString("groupId"));
            if (jsonObj.has("name"))
                setName(jsonObj.optString("name"));
        } catch (JSONException e) {
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes groupId then name; the Parcel constructor must read them in this same order.
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, name);
    }

    public EmoticonMessage(Parcel in) {
        setGroupId(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static String getObjectName() {
        return "app:EmoticonMsg";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
