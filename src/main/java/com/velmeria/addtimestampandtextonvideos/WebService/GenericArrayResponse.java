package com.velmeria.addtimestampandtextonvideos.WebService;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's list envelope, { "error": ..., "data": [ ... ] }, as in PackagesData.
 */
public class GenericArrayResponse<T> {
    private String error;
    /**
     * Null when the key is absent.
     */
    @SerializedName("data")
    private ArrayList<T> data;

    /**
     * Returns the field itself, so changes to the list change this response.
     */
    public ArrayList<T> getValue() {
        return data;
    }
}
