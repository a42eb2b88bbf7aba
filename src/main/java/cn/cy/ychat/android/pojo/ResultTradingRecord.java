/*
 * Response carrying a list of trading records. Each TradingRecordEntity is Parcelable: the Parcel
 * constructor reads twelve fields in exactly the order writeToParcel writes them. Besides the
 * fields that describe the trade, each entity carries isFirst and two running totals, which
 * default to false and 0 until they are set.
 */
package cn.cy.ychat.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResultTradingRecord extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so a reflective parser can build it without an outer instance; tradingList
     * stays null until it is set.
     */
    public static class Data {
        private List<TradingRecordEntity> tradingList;

        public List<TradingRecordEntity> getTradingList() {
            return tradingList;
        }

        public void setTradingList(List<TradingRecordEntity> tradingList) {
            this.tradingList = tradingList;
        }
    }

    /**
     * Parcelable, so entities can be put into an Intent or Bundle and rebuilt through CREATOR.
     */
    public static class TradingRecordEntity implements Parcelable{
        /**
         * The read order must match writeToParcel field for field; reading a long where a String
         * was written would corrupt every field after it.
         */
        protected TradingRecordEntity(Parcel in) {
            tradingTime = in.readLong();
            money = in.readLong();
            remark = in.readString();
            type = in.readInt();
            // A boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
            // any nonzero byte reads back as true.
            isFirst = in.readByte() != 0;
            inMoneyTotal = in.readLong();
            outMoneyTotal = in.readLong();
            tradingId = in.readString();
            tradingType = in.readString();
            headPortrait = in.readString();
            otTradingId = in.readString();
            toUser = in.readString();
        }

        /**
         * Android finds this field by the name CREATOR to rebuild entities, so it must stay public
         * static final under that name.
         */
        public static final Creator<TradingRecordEntity> CREATOR = new Creator<TradingRecordEntity>() {
            @Override
            public TradingRecordEntity createFromParcel(Parcel in) {
                return new TradingRecordEntity(in);
            }

            @Override
            public TradingRecordEntity[] newArray(int size) {
                return new TradingRecordEntity[size];
            }
        };

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public long getInMoneyTotal() {
            return inMoneyTotal;
        }

        public void setInMoneyTotal(long inMoneyTotal) {
            this.inMoneyTotal = inMoneyTotal;
        }

        public long getOutMoneyTotal() {
            return outMoneyTotal;
        }

        public void setOutMoneyTotal(long outMoneyTotal) {
            this.outMoneyTotal = outMoneyTotal;
        }

        /**
         * Although declared after the methods, these fields are ordinary instance fields; their
         * position in the source has no effect on behaviour.
         */
        private long tradingTime;
        private long money;
        private String remark;
        private int type;
        /**
         * Field initialisers run before the constructor body, so on the Parcel path these defaults
         * are overwritten by the values in the parcel.
         */
        private boolean isFirst = false;
        private long inMoneyTotal = 0;
        private long outMoneyTotal = 0;
        private String tradingId;
        private String tradingType;
        private String headPortrait;
        private String otTradingId;
        private String toUser;

        public long getTradingTime() {
            return tradingTime;
        }

        public void setTradingTime(long tradingTime) {
            this.tradingTime = tradingTime;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTradingId() {
            return tradingId;
        }

        public void setTradingId(String tradingId) {
            this.tradingId = tradingId;
        }

        public String getTradingType() {
            return tradingType;
        }

        public void setTradingType(String tradingType) {
            this.tradingType = tradingType;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getOtTradingId() {
            return otTradingId;
        }

        public void setOtTradingId(String otTradingId) {
            this.otTradingId = otTradingId;
        }

        public String getToUser() {
            return toUser;
        }

        public void setToUser(String toUser) {
            this.toUser = toUser;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is two longs, the remark, the type int, the flag byte, the two
            // totals, then five Strings; the Parcel constructor must read in this same sequence.
            dest.writeLong(tradingTime);
            dest.writeLong(money);
            dest.writeString(remark);
            dest.writeInt(type);
            // Encodes true as 1 and false as 0, matching the nonzero test used when reading.
            dest.writeByte((byte) (isFirst ? 1 : 0));
            dest.writeLong(inMoneyTotal);
            dest.writeLong(outMoneyTotal);
            dest.writeString(tradingId);
            dest.writeString(tradingType);
            dest.writeString(headPortrait);
            dest.writeString(otTradingId);
            dest.writeString(toUser);
        }
    }
}
