/*
 * Defines a chat message content that carries a place: latitude and longitude as strings, plus a
 * name, an address and an image URI. The same five fields travel two ways. encode and the
 * byte-array constructor turn them into and out of a UTF-8 JSON object, while writeToParcel and
 * the Parcel constructor copy them in one fixed order. The tag value on the class and
 * getObjectName return the same type string, so the two must change together. obtain builds a
 * filled instance for sending.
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

/**
 * @Description 位置消息
 */
@MessageTag(value = "app:LocationMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class YLocationMessage extends MessageContent {
    private String lat;//纬度
    private String lng;//经度
    private String name;
    private String address;
    /**
     * Loaded as a network image into the map preview of the chat bubble by the item provider.
     */
    private String imgUri;

    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the same order
     * writeToParcel writes them.
     */
    public static final Creator<YLocationMessage> CREATOR = new Creator<YLocationMessage>() {

        @Override
        public YLocationMessage createFromParcel(Parcel source) {
            return new YLocationMessage(source);
        }

        @Override
        public YLocationMessage[] newArray(int size) {
            return new YLocationMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Null or empty fields are left out of the JSON, so the decoder's has() checks leave
            // them null; for example, an empty name encodes as no "name" key and decodes as null,
            // not "".
            if (!TextUtils.isEmpty(getLat())) {
                jsonObj.put("lat", lat);
            }
            if (!TextUtils.isEmpty(getLng())) {
                jsonObj.put("lng", lng);
            }
            if (!TextUtils.isEmpty(getName())) {
                jsonObj.put("name", name);
            }
            if (!TextUtils.isEmpty(getAddress())) {
                jsonObj.put("address", address);
            }
            if (!TextUtils.isEmpty(getImgUri())) {
                jsonObj.put("imgUri", imgUri);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // If UTF-8 is reported as unsupported, the stack trace is printed and null is returned
            // instead of bytes.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces each token of the form "[/u<hex>]" with the character for that hexadecimal code
     * point and keeps all other text; for example, "hi[/u41]" becomes "hiA". Too many hex digits
     * make parseInt throw NumberFormatException, and a value above the Unicode range makes toChars
     * throw IllegalArgumentException.
     */
    private String getEmotion(String res) {
        String input = res;
        // 匹配的模式
        Pattern pattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher matcher = pattern.matcher(input);
        StringBuffer buffer = new StringBuffer();

        while (matcher.find()) {
            // 正则匹配 将匹配到的16进制码点转化为字符 替换
            matcher.appendReplacement(buffer, String.valueOf(Character.toChars(Integer.parseInt(matcher.group(1), 16))));
        }

        // Copies the text after the last match; without it, anything after the final token would
        // be dropped.
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * Leaves every field null; obtain fills them through the setters.
     */
    protected YLocationMessage() {
    }

    public static YLocationMessage obtain(String lat, String lng, String name, String address, String imgUri) {
        YLocationMessage locationMessage = new YLocationMessage();
        locationMessage.setLat(lat);
        locationMessage.setLng(lng);
        locationMessage.setName(name);
        locationMessage.setAddress(address);
        locationMessage.setImgUri(imgUri);
        return locationMessage;
    }

    /**
     * Fields whose keys are absent stay null. optString turns non-string values into text, so a
     * numeric lat of 30.5 becomes "30.5". A JSON parse failure is swallowed, and the message keeps
     * whatever fields were set before it.
     */
    public YLocationMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("lat")) {
                setLat(jsonObject.optString("lat"));
            }
            if (jsonObject.has("lng")) {
                setLng(jsonObject.optString("lng"));
            }
            if (jsonObject.has("name")) {
                setName(jsonObject.optString("name"));
            }
            if (jsonObject.has("address")) {
                setAddress(jsonObject.optString("address"));
            }
            if (jsonObject.has("imgUri")) {
                setImgUri(jsonObject.optString("imgUri"));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order lat, lng, name, address, imgUri must match the reads in the Parcel
        // constructor, or fields come back swapped.
        ParcelUtils.writeToParcel(dest, lat);
        ParcelUtils.writeToParcel(dest, lng);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, address);
        ParcelUtils.writeToParcel(dest, imgUri);
    }

    public YLocationMessage(Parcel in) {
        setLat(ParcelUtils.readFromParcel(in));
        setLng(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setAddress(ParcelUtils.readFromParcel(in));
        setImgUri(ParcelUtils.readFromParcel(in));
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must equal the MessageTag value on the class.
     */
    public static String getObjectName() {
        return "app:LocationMsg";
    }
}
