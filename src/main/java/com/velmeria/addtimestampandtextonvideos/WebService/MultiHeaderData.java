/*
 * Describes one banner or header entry and can travel as a Parcel. Either public constructor fills
 * only four or five fields, and setters fill the rest. writeToParcel writes fourteen values in a
 * fixed order, thirteen strings plus is_clickable stored as a byte in tenth place. The Parcel
 * constructor must read them back in exactly that order.
 */
package com.velmeria.addtimestampandtextonvideos.WebService;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiHeaderData implements Parcelable {
    /**
     * Every field except is_clickable is kept as raw text, including flag-like and color values;
     * nothing here parses or checks them.
     */
    private  String id,enable,multi_enable,type,user,banner_text,image_url,link,redirection,banner_color,text_color,last_modified_date,offer_inapp_id;
    private boolean is_clickable;

    /**
     * Fields not passed in stay null and is_clickable stays false; they still parcel, because
     * writeString accepts null.
     */
    public  MultiHeaderData(String multi_enable,String type,String link,String redirection){
        this.multi_enable=multi_enable;
        this.type=type;
        this.link=link;
        this.redirection=redirection;
    }
    /**
     * Same as the four-argument constructor, but also sets banner_text.
     */
    public  MultiHeaderData(String multi_enable,String type,String link,String redirection,String banner_text){
        this.multi_enable=multi_enable;
        this.type=type;
        this.link=link;
        this.redirection=redirection;
        this.banner_text=banner_text;

    }
    /**
     * Each read must line up with its write at 429–442. Moving or dropping one read shifts every
     * later field onto the wrong value.
     */
    protected MultiHeaderData(Parcel in) {
        id = in.readString();
        enable = in.readString();
        multi_enable = in.readString();
        type = in.readString();
        user = in.readString();
        banner_text = in.readString();
        image_url = in.readString();
        link = in.readString();
        redirection = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        is_clickable = in.readByte() != 0;
        banner_color = in.readString();
        text_color = in.readString();
        last_modified_date = in.readString();
        offer_inapp_id = in.readString();
    }

    public static final Creator<MultiHeaderData> CREATOR = new Creator<MultiHeaderData>() {
        @Override
        public MultiHeaderData createFromParcel(Parcel in) {
            return new MultiHeaderData(in);
        }

        @Override
        public MultiHeaderData[] newArray(int size) {
            return new MultiHeaderData[size];
        }
    };

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getMulti_enable() {
        return multi_enable;
    }

    public void setMulti_enable(String multi_enable) {
        this.multi_enable = multi_enable;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getBanner_text() {
        return banner_text;
    }

    public void setBanner_text(String banner_text) {
        this.banner_text = banner_text;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRedirection() {
        return redirection;
    }

    public void setRedirection(String redirection) {
        this.redirection = redirection;
    }

    public boolean is_clickable() {
        return is_clickable;
    }

    public void setIs_clickable(boolean is_clickable) {
        this.is_clickable = is_clickable;
    }

    public String getBanner_color() {
        return banner_color;
    }

    public void setBanner_color(String banner_color) {
        this.banner_color = banner_color;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }

    public void setLast_modified_date(String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public String getOffer_inapp_id() {
        return offer_inapp_id;
    }

    public void setOffer_inapp_id(String offer_inapp_id) {
        this.offer_inapp_id = offer_inapp_id;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(enable);
        dest.writeString(multi_enable);
        dest.writeString(type);
        dest.writeString(user);
        dest.writeString(banner_text);
        dest.writeString(image_url);
        dest.writeString(link);
        dest.writeString(redirection);
        // The boolean is stored as one byte, 1 for true and 0 for false, and decoded at 292.
        dest.writeByte((byte) (is_clickable ? 1 : 0));
        dest.writeString(banner_color);
        dest.writeString(text_color);
        dest.writeString(last_modified_date);
        dest.writeString(offer_inapp_id);
    }

}
