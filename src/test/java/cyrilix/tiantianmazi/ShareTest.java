/*
 * Checks the share flow of the book detail screen. The share button records an analytics event and
 * opens a dialog whose export button stays disabled while chapters are packed. The test then
 * advances the RxJava computation clock until that button is enabled. Pressing export writes each
 * chapter to a text file, zips them and starts a chooser wrapping ACTION_SEND with the zip, while
 * a book with no chapters exports nothing. tearDown resets the RxJava hooks so later tests get the
 * normal scheduler back.
 */
package cyrilix.tiantianmazi;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import cyrilix.dao.helper.model.Book;
import cyrilix.dao.helper.model.Chapter;
import cyrilix.tiantianmazi.utils.FileUtils;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static cyrilix.tiantianmazi.TestSupport.start;
import static cyrilix.tiantianmazi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class ShareTest {
    /**
     * Virtual clock handed out by the hook installed in setUp; its time moves only when
     * openShareDialog advances it.
     */
    private final TestScheduler mClock = new TestScheduler();

    @Before
    public void setUp() {
        TestSupport.clearTables();
        // The export button waits ten seconds on the computation scheduler; the test moves that clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> mClock);
    }

    @After
    public void tearDown() {
        // Restores the normal computation scheduler before the screens are destroyed.
        RxJavaHooks.reset();
        TestSupport.destroyStarted();
    }

    /**
     * Opens the share dialog from the book detail and waits out the export button's ten seconds.
     */
    private static TextView openShareDialog(BookDetailActivity detail, TestScheduler clock) {
        // The share button only counts once it is visible.
        waitFor(() -> detail.findViewById(R.id.btn_share).getVisibility() == android.view.View.VISIBLE);
        ShadowMobclickAgent.EVENTS.clear();
        detail.findViewById(R.id.btn_share).performClick();
        // The event value is the book name from the intent's extra, in ShadowMobclickAgent's "id
        // {values}" form.
        assertEquals("book_share {book=" + ((Book) detail.getIntent().getSerializableExtra("book")).getBookName() + "}", ShadowMobclickAgent.EVENTS.get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView export = dialog.findViewById(R.id.btn_share_app);
        assertFalse(export.isEnabled());
        assertEquals("在打包导出中,请稍等……", export.getText().toString());
        // Each round runs the looper, moves the clock ten seconds and then checks the button,
        // repeating until it is enabled.
        waitFor(() -> {
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            return export.isEnabled();
        });
        assertEquals("成功导出,点击同步到其它app", export.getText().toString());
        return export;
    }

    private static BookDetailActivity detail(Book book) {
        return start(BookDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("book", book));
    }

    @Test
    public void exportWritesEachChapterZipsThemAndSharesTheZip() throws Exception {
        Book book = TestSupport.storeBook("长安", null);
        Chapter first = TestSupport.storeChapter(book, "第一章", "    天下大势");
        Chapter second = TestSupport.storeChapter(book, "第二章", "    分久必合");
        BookDetailActivity detail = detail(book);

        openShareDialog(detail, mClock).performClick();

        // Chapter files go into a folder named book name plus id, and each file is named chapter
        // name plus chapter key plus ".txt".
        File dir = new File(FileUtils.getSDPath(), "长安" + book.getId());
        assertEquals("    天下大势", read(new File(dir, "第一章" + first.getCharpterKey() + ".txt")));
        ZipFile zip = new ZipFile(new File(FileUtils.getSDPath(), "长安" + book.getId() + ".zip"));
        Map<String, String> entries = new HashMap<>();
        // Reads each entry whole: "\\A" matches only at the start of input, so next() returns the
        // full stream.
        for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
            entries.put(entry.getName(), new Scanner(zip.getInputStream(entry), "UTF-8").useDelimiter("\\A").next());
        }
        zip.close();
        // Exactly one entry per chapter, so two here.
        assertEquals(2, entries.size());
        assertEquals("    分久必合", entries.get("第二章" + second.getCharpterKey() + ".txt"));

        // The zip is shared through a chooser wrapping the send intent.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".zip"));
    }

    @Test
    public void bookWithoutChaptersExportsNothing() {
        Book book = TestSupport.storeBook("空书", null);
        BookDetailActivity detail = detail(book);

        openShareDialog(detail, mClock).performClick();

        // For an empty book there is no zip file and no chooser.
        assertFalse(new File(FileUtils.getSDPath(), "空书" + book.getId() + ".zip").exists());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * Reads the whole file; an empty file makes next() throw NoSuchElementException.
     */
    private static String read(File file) throws Exception {
        return new Scanner(file, "UTF-8").useDelimiter("\\A").next();
    }
}
