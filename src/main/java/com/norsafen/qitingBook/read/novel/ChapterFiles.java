package com.norsafen.qitingBook.read.novel;

import com.norsafen.qitingBook.App;

import java.io.File;

public class ChapterFiles {
    /**
     * files/chapters/&lt;bookId&gt;_&lt;order&gt;.txt: PageFactory.openBook takes the chapter number
     * after the path's last "_".
     */
    public static String getChapterPath(String bookName, String bookUrl, int order, int bookId) {
        return new File(App.getInstance().getFilesDir(), "chapters/" + bookId + "_" + order + ".txt").getPath();
    }
}
