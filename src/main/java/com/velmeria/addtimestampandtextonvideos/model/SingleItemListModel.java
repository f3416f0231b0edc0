/*
 * Carries one list entry's text and selection flag between components through a Parcel:
 * writeToParcel writes the text and then a byte, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.velmeria.addtimestampandtextonvideos.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a single-choice list: its text (a format, size, font file name or language) and
 * whether it is the chosen one.
 */
public class SingleItemListModel implements Parcelable {

    private String itemData;
    private boolean isSelected;

    public SingleItemListModel(String itemData, boolean isSelected) {
        this.itemData = itemData;
        this.isSelected = isSelected;
    }

    /**
     * Reads must mirror writeToParcel's order; any nonzero byte counts as selected.
     */
    protected SingleItemListModel(Parcel in) {
        itemData = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<SingleItemListModel> CREATOR = new Creator<SingleItemListModel>() {
        @Override
        public SingleItemListModel createFromParcel(Parcel in) {
            return new SingleItemListModel(in);
        }

        @Override
        public SingleItemListModel[] newArray(int size) {
            return new SingleItemListModel[size];
        }
    };

    public String getItemData() {
        return itemData;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The only field that can change after construction; nothing here clears the other rows when
     * one is selected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemData);
        // True is written as byte 1 and false as 0, matching the != 0 check on reading.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
