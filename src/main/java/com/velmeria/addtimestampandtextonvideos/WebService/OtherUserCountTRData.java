/*
 * Holds a server reply with an error flag, a count kept as text, two int flags, several string
 * settings and a nested ForceUpdate record. Eight top-level fields travel through a Parcel in the
 * order writeToParcel sets, and the private constructor reads them back in the same order.
 * force_update_data is not written, so an unparceled copy holds the fresh, empty ForceUpdate from
 * the field initializer.
 */
package com.velmeria.addtimestampandtextonvideos.WebService;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherUserCountTRData implements Parcelable {

    private boolean error;
    /**
     * Read and written through getImg_count and setImg_count, whose names differ from the field's.
     */
    private String img_count_new;
    private int isTR;
    private int isTROpen;
    private String CSP;
    private String staticSignatures;
    /**
     * Kept as a String, not a boolean; no conversion happens in this class.
     */
    private String staticSignaturesIsPattern;
    private String staticSignaturesPattern;
    /**
     * ForceUpdate is an inner, non-static class, so this initializer ties the new record to this
     * enclosing object. It starts with every field zero or null.
     */
    private OtherUserCountTRData.ForceUpdate force_update_data = new OtherUserCountTRData.ForceUpdate();

    /**
     * This is the only constructor, and it is private, so in this class only CREATOR builds
     * instances.
     */
    private OtherUserCountTRData(Parcel in) {
        // Any nonzero byte reads as true, matching the 1/0 byte written at 656.
        error = in.readByte() != 0;
        img_count_new = in.readString();
        isTR = in.readInt();
        isTROpen = in.readInt();
        CSP=in.readString();
        staticSignatures = in.readString();
        staticSignaturesIsPattern = in.readString();
        staticSignaturesPattern = in.readString();
    }

    public static final Parcelable.Creator<OtherUserCountTRData> CREATOR = new Parcelable.Creator<OtherUserCountTRData>() {
        @Override
        public OtherUserCountTRData createFromParcel(Parcel in) {
            return new OtherUserCountTRData(in);
        }

        @Override
        public OtherUserCountTRData[] newArray(int size) {
            return new OtherUserCountTRData[size];
        }
    };

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getImg_count() {
        return img_count_new;
    }

    public void setImg_count(String img_count) {
        this.img_count_new = img_count;
    }

    public int getIsTR() {
        return isTR;
    }

    public void setIsTR(int isTR) {
        this.isTR = isTR;
    }

    public int getIsTROpen() {
        return isTROpen;
    }

    public void setIsTROpen(int isTROpen) {
        this.isTROpen = isTROpen;
    }

    public String getCSP() {
        return CSP;
    }

    public void setCSP(String CSP) {
        this.CSP = CSP;
    }

    public String getStaticSignatures() {
        return staticSignatures;
    }

    public void setStaticSignatures(String staticSignatures) {
        this.staticSignatures = staticSignatures;
    }

    public String getStaticSignaturesIsPattern() {
        return staticSignaturesIsPattern;
    }

    public void setStaticSignaturesIsPattern(String staticSignaturesIsPattern) {
        this.staticSignaturesIsPattern = staticSignaturesIsPattern;
    }

    public String getStaticSignaturesPattern() {
        return staticSignaturesPattern;
    }

    public void setStaticSignaturesPattern(String staticSignaturesPattern) {
        this.staticSignaturesPattern = staticSignaturesPattern;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the order the private constructor reads in;
        // force_update_data is left out.
        dest.writeByte((byte) (error ? 1 : 0));
        dest.writeString(img_count_new);
        dest.writeInt(isTR);
        dest.writeInt(isTROpen);
        dest.writeString(CSP);
        dest.writeString(staticSignatures);
        dest.writeString(staticSignaturesIsPattern);
        dest.writeString(staticSignaturesPattern);
    }

    public ForceUpdate getForce_update_data() {
        return force_update_data;
    }

    /**
     * Replaces the whole nested record; a null set here is returned as-is by getForce_update_data.
     */
    public void setForce_update_data(ForceUpdate force_update_data) {
        this.force_update_data = force_update_data;
    }

    /**
     * Not Parcelable and not static: each instance belongs to one OtherUserCountTRData and is lost
     * when that object is parceled.
     */
    public class ForceUpdate {
        private int id;
        private String app_name;
        private String version;
        private int force_update;
        private String update_title;
        private String update_text;
        private int api_level;
        private String update_type;

        public String getUpdate_type() {
            return update_type;
        }

        public void setUpdate_type(String update_type) {
            this.update_type = update_type;
        }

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

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getForce_update() {
            return force_update;
        }

        public void setForce_update(int force_update) {
            this.force_update = force_update;
        }

        public String getUpdate_title() {
            return update_title;
        }

        public void setUpdate_title(String update_title) {
            this.update_title = update_title;
        }

        public String getUpdate_text() {
            return update_text;
        }

        public void setUpdate_text(String update_text) {
            this.update_text = update_text;
        }

        public int getApi_level() {
            return api_level;
        }

        public void setApi_level(int api_level) {
            this.api_level = api_level;
        }
    }
}
