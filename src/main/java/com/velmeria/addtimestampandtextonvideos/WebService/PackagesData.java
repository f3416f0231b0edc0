/*
 * Gson maps the reply's "data" array to FontData objects returned by getPackages, beside an error
 * string.
 */
package com.velmeria.addtimestampandtextonvideos.WebService;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PackagesData<T> {
    private String error;
    @SerializedName("data")
    private ArrayList<FontData> data;

    public ArrayList<FontData> getPackages() {
        return data;
    }

}
