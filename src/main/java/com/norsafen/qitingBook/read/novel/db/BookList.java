package com.norsafen.qitingBook.read.novel.db;

import org.litepal.crud.DataSupport;

import java.util.Map;

/**
 * The chapter a book is open at and where in it; id is the book's id.
 */
public class BookList extends DataSupport {
    private int id;
    private String bookname;
    private String bookpath;
    private int bookSelection;
    private long begin;
    /**
     * Chapter order to 0 for the chapters the reader has written to disk; not stored.
     */
    private transient Map<Integer, Integer> readType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }

    public int getBookSelection() {
        return bookSelection;
    }

    public void setBookSelection(int bookSelection) {
        this.bookSelection = bookSelection;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public Map<Integer, Integer> getReadType() {
        return readType;
    }

    public void setReadType(Map<Integer, Integer> readType) {
        this.readType = readType;
    }
}
