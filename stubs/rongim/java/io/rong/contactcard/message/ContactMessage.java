package io.rong.contactcard.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the RongCloud IM SDK's ContactMessage: a contact card naming a user (id, name,
 * portrait URL).
 */
@MessageTag(value = "RC:CardMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ContactMessage extends MessageContent {
    private String id;
    private String name;
    private String imgUrl;

    private ContactMessage() {
    }

    /**
     * Only id, name and portrait URL are kept and encoded, whereas the SDK's card also carries the
     * sender's id and name and an extra field.
     */
    public static ContactMessage obtain(String id, String name, String imgUrl) {
        ContactMessage message = new ContactMessage();
        message.id = id;
        message.name = name;
        message.imgUrl = imgUrl;
        return message;
    }

    public ContactMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            id = json.optString("id");
            name = json.optString("name");
            imgUrl = json.optString("imgUrl");
        } catch (JSONException | UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("id", id).put("name", name).put("imgUrl", imgUrl == null ? "" : imgUrl)
                    .toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final Creator<ContactMessage> CREATOR = new Creator<ContactMessage>() {
        @Override
        public ContactMessage createFromParcel(Parcel source) {
            return new ContactMessage(source.createByteArray());
        }

        @Override
        public ContactMessage[] newArray(int size) {
            return new ContactMessage[size];
        }
    };
}
