package com.velmeria.addtimestampandtextonvideos.events;

/**
 * Carries the list position of the FAQ row that was tapped.
 */
public class FrequentQuestionAnswerEvent {
    private int mPosition;

    /**
     * The position is kept as given; no range check is made.
     */
    public FrequentQuestionAnswerEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
