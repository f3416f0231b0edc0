/*
 * Holds one signature entry with its id, text, pattern and two flags, all changeable through
 * setters.
 */
package com.velmeria.addtimestampandtextonvideos.model;

public class SignatureModel {

    private String id;
    private String signature;
    private boolean isSelected;
    private String signaturePattern;
    /**
     * The constructor doesn't set this, so it starts false until setPattern is called.
     */
    private boolean isPattern;

    public SignatureModel(String id, String signature, boolean isSelected,String signaturePattern) {
        this.id = id;
        this.signature = signature;
        this.isSelected = isSelected;
        this.signaturePattern = signaturePattern;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The boolean accessors pair as isSelected with setSelected and isPattern with setPattern.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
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
}
