package com.velmeria.addtimestampandtextonvideos.WebService;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The list envelope of the app header data, { "error": ..., "data": [ ... ] }; nothing reads it
 * yet.
 */
public class GenericArrayResponseMain<T> {
    private String error;
    /**
     * Private with no accessors, so only the JSON parser fills it.
     */
    @SerializedName("data")
    private ArrayList<T> data;
}
