/*
 * Holds one video-table row as an immutable value: the constructor sets the path and six int flags
 * once, and each getter only returns its field.
 */
package com.velmeria.addtimestampandtextonvideos.model;

/**
 * One row of the video table: the file path and its state flags, in the table's column order.
 */
public class ImageGetSet {

    private String imgPath;
    private int pending;
    private int done;
    private int fired;
    private int date;
    private int sign;
    private int gps;

    /**
     * Arguments follow the field order pending, done, fired, date, sign, gps; all are ints, so
     * swapping two of them still compiles.
     */
    public ImageGetSet(String imgPath, int pending, int done, int fired, int date, int sign, int gps) {
        this.imgPath = imgPath;
        this.pending = pending;
        this.done = done;
        this.fired = fired;
        this.date = date;
        this.sign = sign;
        this.gps = gps;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getPending() {
        return pending;
    }

    public int getDone() {
        return done;
    }

    public int getFired() {
        return fired;
    }

    public int getDate() {
        return date;
    }

    public int getSign() {
        return sign;
    }

    public int getGps() {
        return gps;
    }
}
