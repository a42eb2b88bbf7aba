/*
 * Holds resCode, orderNo and thpinfo and implements Parcelable so instances can travel in Android
 * Bundles and Intents.
 */
package cn.cy.ychat.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class PayApplyAgreeReturnInfo implements Parcelable{
    int resCode;
    String orderNo;
    String thpinfo;

    public PayApplyAgreeReturnInfo(int resCode, String orderNo, String thpinfo) {
        this.resCode = resCode;
        this.orderNo = orderNo;
        this.thpinfo = thpinfo;
    }

    /**
     * Reads in the exact order writeToParcel writes, an int then two Strings; changing one side
     * without the other shifts every later value.
     */
    protected PayApplyAgreeReturnInfo(Parcel in) {
        resCode = in.readInt();
        orderNo = in.readString();
        thpinfo = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR to rebuild instances and
     * arrays, so renaming it breaks unparcelling.
     */
    public static final Creator<PayApplyAgreeReturnInfo> CREATOR = new Creator<PayApplyAgreeReturnInfo>() {
        @Override
        public PayApplyAgreeReturnInfo createFromParcel(Parcel in) {
            return new PayApplyAgreeReturnInfo(in);
        }

        @Override
        public PayApplyAgreeReturnInfo[] newArray(int size) {
            return new PayApplyAgreeReturnInfo[size];
        }
    };

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getThpinfo() {
        return thpinfo;
    }

    public void setThpinfo(String thpinfo) {
        this.thpinfo = thpinfo;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null and readString gives null back, so a missing orderNo or thpinfo
        // survives the round trip.
        parcel.writeInt(resCode);
        parcel.writeString(orderNo);
        parcel.writeString(thpinfo);
    }
}
