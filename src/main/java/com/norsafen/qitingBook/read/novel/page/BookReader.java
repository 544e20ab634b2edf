package com.norsafen.qitingBook.read.novel.page;

import com.norsafen.qitingBook.read.novel.db.BookCatalogue;
import com.norsafen.qitingBook.read.novel.db.BookList;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A chapter file held as text. The position is the offset of the last character read (-1 before
 * the first), so a page's start and end are the offsets of its first and last characters, and a
 * page read to the end of the text ends at getLength().
 */
public class BookReader {
    private char[] text = new char[0];
    private long position = -1;
    private List<BookCatalogue> catalogue = new ArrayList<>();

    public void openBook(BookList book) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(book.getBookpath()), "UTF-8");
        StringBuilder builder = new StringBuilder();
        try {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, n);
            }
        } finally {
            reader.close();
        }
        String all = builder.toString();
        List<BookCatalogue> titles = new ArrayList<>();
        titles.add(new BookCatalogue(all.split("\r?\n", 2)[0]));
        catalogue = titles;
        text = all.toCharArray();
        position = -1;
    }

    /**
     * The offset of the last character.
     */
    public long getLength() {
        return text.length - 1;
    }

    public void seek(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    /**
     * The character after the position, or -1 at the end; peek leaves the position as it is.
     */
    public int read(boolean peek) {
        if (position + 1 >= text.length) {
            return -1;
        }
        char c = text[(int) (position + 1)];
        if (!peek) {
            position++;
        }
        return c;
    }

    /**
     * The text from the last "\r\n" before the position up to the position, without either end.
     * The position moves to that "\r\n"'s "\r", or to 0 when no "\r\n" comes before; null at 0.
     */
    public char[] readPreviousParagraph() {
        if (position <= 0) {
            return null;
        }
        int end = (int) position;
        int i = end - 1;
        while (i > 0 && !(text[i - 1] == '\r' && text[i] == '\n')) {
            i--;
        }
        if (i > 0) {
            position = i - 1;
            return Arrays.copyOfRange(text, i + 1, end);
        }
        position = 0;
        return Arrays.copyOfRange(text, 0, end);
    }

    public List<BookCatalogue> getCatalogue() {
        return catalogue;
    }
}
