/*
 * Pairs a SlotType with its content string; both are set in the constructor and can be replaced
 * through the setters.
 */
package com.velnono.core.model;

public class SocialSlot {

    private static final String TAG = SocialSlot.class.getSimpleName();

    private SlotType mType;
    private String mContent;

    public SocialSlot(SlotType type, String content) {
        mType = type;
        mContent = content;
    }

    public void setType(SlotType type) {
        mType = type;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public SlotType getType() {
        return mType;
    }

    public String getContent() {
        return mContent;
    }
}
