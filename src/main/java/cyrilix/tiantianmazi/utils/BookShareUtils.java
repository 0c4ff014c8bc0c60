/*
 * Exports a book for sharing. Each chapter's saved text is written to a .txt file in a folder
 * named after the book name plus id on the SD path. That folder is then zipped into a sibling .zip
 * file, and the zip is handed to other apps. An unknown id or a book with no chapters produces
 * nothing.
 */
package cyrilix.tiantianmazi.utils;

import android.app.Activity;

import java.io.File;
import java.util.List;

import cyrilix.basecommon.utils.ZipUtils;
import cyrilix.dao.helper.TTDaoService;
import cyrilix.dao.helper.model.Book;
import cyrilix.dao.helper.model.Chapter;

/**
 * 用来分享的
 *
 */
public class BookShareUtils {


    public static void share(Long bookId, Activity activity){
        Book book = TTDaoService.getBookDao().findByKey(bookId);
        if (book != null) {
            File file = getShareDir(book);


            List<Chapter> chapterList = TTDaoService.getChapterDao().findChapterByBook(book);
            if(chapterList != null && !chapterList.isEmpty()) {

                for (Chapter chapter : chapterList) {
                    // The file name is the chapter name followed by the chapter key, e.g. name
                    // "Intro" and key "3" give "Intro3.txt", so chapters with the same name stay
                    // apart while their keys differ.
                    File chapterSaveFile = new File(file.getAbsolutePath() +
                            "/" + chapter.getCharpterName() + chapter.getCharpterKey() + ".txt");
                    FileUtils.writeToTxt(chapter.getChapterSaveVaule(), chapterSaveFile);
                }
                try {
                    File zipFile = new File(FileUtils.getSDPath() + "/" + book.getBookName() + book.getId() + ".zip");
                    ZipUtils.zip(file.getAbsolutePath(), zipFile.getAbsolutePath());
                    FileUtils.shareFileToOtherApps(zipFile, activity);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private static File getShareDir(Book book){
        String bookKey = book.getBookName() + book.getId();
        File file = new File(FileUtils.getSDPath() + "/" + bookKey);
        // mkdir creates only the last directory level, and its result is not checked.
        if(!file.exists()){
            file.mkdir();
        }
        return file;
    }
}
