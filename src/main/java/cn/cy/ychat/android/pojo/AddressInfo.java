/*
 * Carries one delivery address between screens through a Parcel. The only constructor reads a
 * Parcel, and status is the one field with a setter, so every other field keeps the value the
 * instance was created with.
 */
package cn.cy.ychat.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One delivery address; status 1 marks the default one. Parcelable so a picked or edited address
 * travels in an Intent.
 */
public class AddressInfo implements Parcelable {
    private int id;
    private String consignee;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String street;
    private String address;
    private int status;

    /**
     * Reads the fields in exactly the order and types that writeToParcel writes them; a field
     * added to one side but not the other shifts every later read and corrupts the address.
     */
    protected AddressInfo(Parcel in) {
        id = in.readInt();
        consignee = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        street = in.readString();
        address = in.readString();
        status = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild the object from an Intent; newArray only allocates the array
     * and leaves each slot null.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which matches writeToParcel writing only
        // ints and strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(consignee);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(street);
        dest.writeString(address);
        dest.writeInt(status);
    }
}
