package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the RongCloud IM SDK's TextMessage: a text, with the users it @-mentions.
 */
@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TextMessage extends MessageContent {
    private String content;
    private MentionedInfo mentionedInfo;

    private TextMessage() {
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            content = json.optString("content");
            JSONObject mentioned = json.optJSONObject("mentionedInfo");
            if (mentioned != null) {
                List<String> ids = new ArrayList<>();
                JSONArray array = mentioned.getJSONArray("userIdList");
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getString(i));
                }
                mentionedInfo = new MentionedInfo(MentionedInfo.MentionedType.valueOf(mentioned.getString("type")),
                        ids, mentioned.optString("mentionedContent", null));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getContent() {
        return content;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject().put("content", content);
            if (mentionedInfo != null) {
                // The type goes out as its enum name here; the SDK's body gives it as a number, 1
                // for all and 2 for part.
                json.put("mentionedInfo", new JSONObject()
                        .put("type", mentionedInfo.getType().name())
                        .put("userIdList", new JSONArray(mentionedInfo.getMentionedUserIdList() == null
                                ? new ArrayList<String>() : mentionedInfo.getMentionedUserIdList()))
                        .put("mentionedContent", mentionedInfo.getMentionedContent()));
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source.createByteArray());
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
