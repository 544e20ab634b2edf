/*
 * Plain data for one voice entry: a display name, a code that VoicePersonAdapter matches in
 * selectByCode, and a selected flag that the adapter reads when drawing and flips when the
 * selection moves.
 */
package com.norsafen.qitingBook.read.novel.base;

public class VoiceItem {
    private String name;
    private String code;
    private boolean selected = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public VoiceItem(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public VoiceItem(String name, String code, boolean selected) {
        this.name = name;
        this.code = code;
        this.selected = selected;
    }
}
