package com.norsafen.qitingBook.read.novel.page;

import java.util.List;

/**
 * One page: the offsets of its first and last characters in the chapter, and its lines.
 */
public class PageData {
    private long start;
    private long end;
    private List<String> lines;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }
}
