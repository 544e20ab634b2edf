/*
 * Callback contract for a two-choice prompt that also reports whether automatic buying is on.
 */
package com.norsafen.qitingBook.read.novel.dialog;

public interface ActionListener {
    void onPositive();

    void onNegative();

    Boolean getAutoBuy();
}
