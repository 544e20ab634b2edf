/*
 * Holds one catalogue entry's text, fixed at construction; BookReader fills one with a chapter's
 * first line.
 */
package com.norsafen.qitingBook.read.novel.db;

public class BookCatalogue {
    private String bookCatalogue;

    public BookCatalogue(String bookCatalogue) {
        this.bookCatalogue = bookCatalogue;
    }

    public String getBookCatalogue() {
        return bookCatalogue;
    }
}
