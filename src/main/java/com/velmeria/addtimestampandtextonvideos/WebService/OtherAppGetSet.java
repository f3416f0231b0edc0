/*
 * Describes another app to list, with a numeric id, a name, a package name, a short URL and an
 * icon URL. It can be passed between components as a Parcel. writeToParcel writes the int first
 * and then the four strings, and the Parcel constructor reads them back in the same order.
 */
package com.velmeria.addtimestampandtextonvideos.WebService;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherAppGetSet implements Parcelable {

    private int id;
    private String app_name;
    private String app_package_name;
    private String app_short_url;
    private String app_icon_url;

    /**
     * Fills all five fields; no value is checked, so null strings are kept as given.
     */
    public OtherAppGetSet(int id, String app_name, String app_package_name, String app_short_url, String app_icon_url) {
        this.id = id;
        this.app_name = app_name;
        this.app_package_name = app_package_name;
        this.app_short_url = app_short_url;
        this.app_icon_url = app_icon_url;
    }

    /**
     * The int is read before the strings to match writeToParcel; changing the order on one side
     * only mixes up the fields.
     */
    protected OtherAppGetSet(Parcel in) {
        id = in.readInt();
        app_name = in.readString();
        app_package_name = in.readString();
        app_short_url = in.readString();
        app_icon_url = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<OtherAppGetSet> CREATOR = new Creator<OtherAppGetSet>() {
        @Override
        public OtherAppGetSet createFromParcel(Parcel in) {
            return new OtherAppGetSet(in);
        }

        @Override
        public OtherAppGetSet[] newArray(int size) {
            return new OtherAppGetSet[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public String getApp_short_url() {
        return app_short_url;
    }

    public void setApp_short_url(String app_short_url) {
        this.app_short_url = app_short_url;
    }


    public String getApp_icon_url() {
        return app_icon_url;
    }

    public void setApp_icon_url(String app_icon_url) {
        this.app_icon_url = app_icon_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract that the constructor at 468 reads back.
        dest.writeInt(id);
        dest.writeString(app_name);
        dest.writeString(app_package_name);
        dest.writeString(app_short_url);
        dest.writeString(app_icon_url);
    }

}
