/*
 * Holds one font name from the server's font list (PackagesData gives a list of these) and can
 * cross Android component boundaries as a Parcel. writeToParcel writes the single string, and the
 * protected constructor, called through CREATOR, reads it back.
 */
package com.velmeria.addtimestampandtextonvideos.WebService;

import android.os.Parcel;
import android.os.Parcelable;

public class FontData implements Parcelable {

    private String font_name;

    protected FontData(Parcel in) {
        font_name = in.readString();
    }

    public static final Creator<FontData> CREATOR = new Creator<FontData>() {
        @Override
        public FontData createFromParcel(Parcel in) {
            return new FontData(in);
        }

        @Override
        public FontData[] newArray(int size) {
            return new FontData[size];
        }
    };

    public String getFontName() {
        return font_name;
    }

    public void setFontName(String font_name) {
        this.font_name = font_name;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(font_name);
    }
}
