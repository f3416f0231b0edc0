/*
 * Holds one shared address: a single instance is created eagerly, and the private constructor
 * prevents any other.
 */
package com.velmeria.addtimestampandtextonvideos.model;

public class LocationModel {

    private static LocationModel ourInstance = new LocationModel();

    public static LocationModel getInstance() {
        return ourInstance;
    }

    private String mArea,mCity,mState,mCountry;

    public void setAddress(String area,String city,String state,String country, String address){

        mArea = area;
        mCity = city;
        mState = state;
        mCountry = country;
        // The parts are kept beside the full address the caller gives.
        mAddress = address;
    }

    /**
     * The short form resets the four parts to empty strings, so parts from an earlier full call
     * don't stay beside a new address.
     */
    public void setAddress(String address){

        mArea = "";
        mCity = "";
        mState = "";
        mCountry = "";
        mAddress = address;
    }

    /**
     * Only the full address has a getter; the four parts can be set but are not read back through
     * this class.
     */
    public String getAddress() {
        return mAddress;
    }

    private String mAddress;

    private LocationModel() {
    }
}
