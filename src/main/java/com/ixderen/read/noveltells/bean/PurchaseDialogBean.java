/*
 * Wraps the purchase dialog's goods in two levels, pay_info and then items. Only Items is
 * Parcelable, so a goods entry can be put in a Bundle or Intent on its own. Its five strings are
 * written and read in the same fixed order, and that order is what a Parcel round trip relies on.
 */
package com.ixderen.read.noveltells.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What the purchase dialogs offer: the top-up goods to choose from.
 */
public class PurchaseDialogBean {

    private PayInfo pay_info;

    public PayInfo getPay_info() {
        return pay_info;
    }

    /** The goods on offer. */
    public static class PayInfo {

        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        /** A top-up goods item: name, price in US dollars ("4.99"), badge text and coupons given with it. */
        public static class Items implements Parcelable {

            private String goods_id;
            private String goods_name;
            private String goods_price;
            private String flag_txt;
            private String giving;

            /**
             * Leaves every field null; no setters exist, so only the Parcel constructor fills one
             * in code.
             */
            public Items() {
            }

            /**
             * The read order must match writeToParcel exactly, because a Parcel holds no field
             * names; swapping two reads would swap their values.
             */
            protected Items(Parcel in) {
                goods_id = in.readString();
                goods_name = in.readString();
                goods_price = in.readString();
                flag_txt = in.readString();
                giving = in.readString();
            }

            /**
             * Android finds this field by name to rebuild Items from a Parcel.
             */
            public static final Creator<Items> CREATOR = new Creator<Items>() {
                @Override
                public Items createFromParcel(Parcel in) {
                    return new Items(in);
                }

                @Override
                public Items[] newArray(int size) {
                    // Returns an array whose entries are all null, for the platform to fill.
                    return new Items[size];
                }
            };

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Same order as the Parcel constructor: id, name, price, flag text, giving.
                dest.writeString(goods_id);
                dest.writeString(goods_name);
                dest.writeString(goods_price);
                dest.writeString(flag_txt);
                dest.writeString(giving);
            }

            @Override
            public int describeContents() {
                // 0 means the parcel holds no file descriptors.
                return 0;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getFlag_txt() {
                return flag_txt;
            }

            public String getGiving() {
                return giving;
            }
        }
    }
}
