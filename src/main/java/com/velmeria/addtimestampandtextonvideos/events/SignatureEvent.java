/*
 * Mutable carrier of a list position, a signature pattern string, and delete and pattern flags,
 * with a getter and a setter for each.
 */
package com.velmeria.addtimestampandtextonvideos.events;

public class SignatureEvent {

    private int position;
    /**
     * The constructor does not set this, so it stays false until setPattern is called.
     */
    private boolean isPattern;

    private String signaturePattern;
    private boolean isDelete;

    public SignatureEvent(int position, String signaturePattern, boolean isDelete) {
        this.position = position;
        this.signaturePattern = signaturePattern;
        this.isDelete = isDelete;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPattern() {
        return isPattern;
    }

    public void setPattern(boolean pattern) {
        isPattern = pattern;
    }

    public String getSignaturePattern() {
        return signaturePattern;
    }

    public void setSignaturePattern(String signaturePattern) {
        this.signaturePattern = signaturePattern;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
