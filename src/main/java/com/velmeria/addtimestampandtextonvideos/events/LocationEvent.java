package com.velmeria.addtimestampandtextonvideos.events;

/**
 * Carries a location format code: 0 custom text, 1 area, 2 city, 3 state, 4 country, 5 to 7
 * lat/long formats 1 to 3, 8 save.
 */
public class LocationEvent {
    private int mPosition;

    /**
     * Codes outside 0..8 are kept as given; no check is made.
     */
    public LocationEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
