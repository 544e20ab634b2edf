/*
 * Holds layout and appearance values for rendering a reading page, such as font size, spacing,
 * margins, text colour, the usable text area and brightness. Every instance field is public, with
 * a getter and setter that pass the value through unchanged. Nothing here checks ranges or derives
 * one value from another.
 */
package com.norsafen.qitingBook.read.novel.base;

import android.graphics.Color;

public class ReadConfig {

    public char indentChar;
    public char getIndentChar() { return indentChar; }
    public void setIndentChar(char indentChar) { this.indentChar = indentChar; }

    public int fontSize;

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public float lineSpacing = 0f;

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int marginLeft;

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    /**
     * An ARGB colour int in the form android.graphics.Color uses, defaulting to opaque black.
     */
    public int textColor = Color.BLACK;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int marginTop; // space above text

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int value) {
        this.marginTop = value;
    }

    public int marginRight;

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int value) {
        this.marginRight = value;
    }

    public int marginBottom;

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int value) {
        this.marginBottom = value;
    }

    public int pageWidth;  // 可用正文的宽

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int width) {
        this.pageWidth = width;
    }

    public int pageHeight; //可用正文的高

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int value) {
        pageHeight = value;
    }

    /*
        指定阅读模式
     */
    public static final int MODE_DAY = 1;
    /**
     * No field in this class stores a mode; these three constants are only values for callers to
     * compare against.
     */
    public static final int MODE_NIGHT = 2;
    public static final int MODE_EYE_CARE = 3;

    public int brightness;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int value) {
        brightness = value;
    }

}
