/*
 * Holds one banner entry and implements Parcelable so it can be put into an Intent or Bundle. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order: name, image,
 * url type, then id. The Object Url field is not written to the parcel, so a copy rebuilt through
 * CREATOR has Url set to null.
 */
package cn.cy.ychat.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultAdPicture implements Parcelable{

    private String bannerName;
    private String bannerImg;
    /**
     * Typed as Object so it can hold whatever value it is given; parcelling skips it, so it is
     * lost across a Parcel round trip.
     */
    private Object Url;
    private int urlType;
    private int bannerId;

    /**
     * Reads in exactly the order writeToParcel writes, two Strings then two ints; a new field must
     * go at the same position in both methods.
     */
    protected ResultAdPicture(Parcel in) {
        bannerName = in.readString();
        bannerImg = in.readString();
        urlType = in.readInt();
        bannerId = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a Parcel, so it must
     * stay public static final.
     */
    public static final Creator<ResultAdPicture> CREATOR = new Creator<ResultAdPicture>() {
        @Override
        public ResultAdPicture createFromParcel(Parcel in) {
            return new ResultAdPicture(in);
        }

        @Override
        public ResultAdPicture[] newArray(int size) {
            return new ResultAdPicture[size];
        }
    };

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public Object getUrl() {
        return Url;
    }

    public void setUrl(Object Url) {
        this.Url = Url;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int UrlType) {
        this.urlType = UrlType;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerName);
        dest.writeString(bannerImg);
        dest.writeInt(urlType);
        dest.writeInt(bannerId);
    }
}
