/*
 * Carries a money transfer between chat users as a custom message content registered under
 * "app:TransferMsg". It has two serialized forms that must agree with their readers. encode writes
 * non-empty fields as a UTF-8 JSON object and the byte[] constructor reads them back.
 * writeToParcel, the Parcel constructor and CREATOR move all seven strings across a Parcel in a
 * fixed order. transferType holds the state that the item providers read and rewrite, and obtion
 * builds a filled instance.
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

@MessageTag(value = "app:TransferMsg", flag = 3)
public class TransferMessage extends MessageContent {

    private String transferId; //转账订单号
    private String money;
    private String remark;  //greetings
    private String sendId; //发送人Id
    private String receiveId; //接收人Id
    private String receiveNickName; //接收人nickName
    /**
     * State codes are compared as strings. The item providers treat "1" as pending and copy "2"
     * and "3" onto earlier records that share the same transferId.
     */
    private String transferType; //1 发送中；2 已接收；3 已退回

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Empty or null fields are left out of the JSON, so a decoded copy has null there
            // rather than an empty string.
            if (!TextUtils.isEmpty(getTransferId())) {
                jsonObj.put("transferId", transferId);
            }
            if (!TextUtils.isEmpty(getMoney())) {
                jsonObj.put("money", money);
            }
            if (!TextUtils.isEmpty(getRemark())) {
                jsonObj.put("remark", remark);
            }
            if (!TextUtils.isEmpty(getSendId())) {
                jsonObj.put("sendId", sendId);
            }
            if (!TextUtils.isEmpty(getReceiveId())) {
                jsonObj.put("receiveId", receiveId);
            }
            if (!TextUtils.isEmpty(getReceiveNickName())) {
                jsonObj.put("receiveNickName", receiveNickName);
            }
            if (!TextUtils.isEmpty(getTransferType())) {
                jsonObj.put("transferType", transferType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Bytes are produced even if a JSONException stopped the puts midway; they then hold only
        // the keys added before it.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // null is returned only when the UTF-8 encoding is unsupported.
        return null;
    }


    /**
     * Decoding is the inverse of encode. Each key is copied only when present, so absent keys
     * leave the field null, and malformed JSON is logged and leaves every field null.
     */
    public TransferMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("transferId"))
                setTransferId(jsonObj.optString("transferId"));
            if (jsonObj.has("money"))
                setMoney(jsonObj.optString("money"));
            if (jsonObj.has("remark"))
                setRemark(jsonObj.optString("remark"));
            if (jsonObj.has("sendId"))
                setSendId(jsonObj.optString("sendId"));
            if (jsonObj.has("receiveId"))
                setReceiveId(jsonObj.optString("receiveId"));
            if (jsonObj.has("receiveNickName"))
                setReceiveNickName(jsonObj.optString("receiveNickName"));
            if (jsonObj.has("transferType"))
                setTransferType(jsonObj.optString("transferType"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them; reordering either
     * side shifts every value into the wrong field.
     */
    public TransferMessage(Parcel in) {
        setTransferId(ParcelUtils.readFromParcel(in));
        setMoney(ParcelUtils.readFromParcel(in));
        setRemark(ParcelUtils.readFromParcel(in));
        setSendId(ParcelUtils.readFromParcel(in));
        setReceiveId(ParcelUtils.readFromParcel(in));
        setReceiveNickName(ParcelUtils.readFromParcel(in));
        setTransferType(ParcelUtils.readFromParcel(in));
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<TransferMessage> CREATOR = new Creator<TransferMessage>() {

        @Override
        public TransferMessage createFromParcel(Parcel source) {
            return new TransferMessage(source);
        }

        @Override
        public TransferMessage[] newArray(int size) {
            return new TransferMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getTransferId());
        ParcelUtils.writeToParcel(dest, getMoney());
        ParcelUtils.writeToParcel(dest, getRemark());
        ParcelUtils.writeToParcel(dest, getSendId());
        ParcelUtils.writeToParcel(dest, getReceiveId());
        ParcelUtils.writeToParcel(dest, getReceiveNickName());
        ParcelUtils.writeToParcel(dest, getTransferType());
    }

    public TransferMessage() {
    }

    /**
     * Builds a message with all seven fields set as given. Passing transferType "1" gives the
     * pending state that the item providers check for.
     */
    public static TransferMessage obtion(String transferId, String money, String remark,
                                         String sendId, String receiveId,
                                         String receiveNickName, String transferType) {

        TransferMessage model = new TransferMessage();
        model.setTransferId(transferId);
        model.setMoney(money);
        model.setRemark(remark);
        model.setSendId(sendId);
        model.setReceiveId(receiveId);
        model.setReceiveNickName(receiveNickName);
        model.setTransferType(transferType);
        return model;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getReceiveNickName() {
        return receiveNickName;
    }

    public void setReceiveNickName(String receiveNickName) {
        this.receiveNickName = receiveNickName;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    /**
     * Must match the MessageTag value, because both item providers filter history queries by this
     * name and then cast the results to TransferMessage.
     */
    public static String getObjectName() {
        return "app:TransferMsg";
    }

}
