/*
 * Mutable holder for a single string, which may be null, read and replaced through its getter and
 * setter.
 */
package com.norsafen.qitingBook.readNative.tabs;

public class TextHolder{
    /*
     * 内容
     * */
    private String text;

    public TextHolder(String text){
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String s) {
        this.text = s;
    }
}
