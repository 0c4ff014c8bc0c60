/*
 * Starts BookDetailActivity for a book that has two chapters while another book has one, then
 * checks the header, the chapter list and the intents its buttons start. Tables are emptied before
 * each test, and activities started through TestSupport are destroyed after it.
 */
package cyrilix.tiantianmazi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cyrilix.dao.helper.model.Book;
import cyrilix.dao.helper.model.Chapter;

import static cyrilix.tiantianmazi.TestSupport.start;
import static cyrilix.tiantianmazi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    @Before
    public void setUp() {
        TestSupport.clearTables();
    }

    @After
    public void tearDown() {
        TestSupport.destroyStarted();
    }

    /**
     * Needs a bound view holder at that position, otherwise it throws; the waitFor above waits for
     * both rows.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheBookAndItsChaptersNewestFirstAndOpensThem() {
        Book book = TestSupport.storeBook("长安", null);
        // Empty name and text, stored first, so it must show last (newest first) with placeholder
        // texts.
        TestSupport.storeChapter(book, "", "");
        Chapter newest = TestSupport.storeChapter(book, "第二章", "    正文");
        // The other book's chapter must not be listed, so the count is exactly 2.
        TestSupport.storeChapter(TestSupport.storeBook("别的书", null), "别的章", "别的");

        BookDetailActivity detail = start(BookDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("book", book));
        final RecyclerView chapters = detail.findViewById(R.id.recycler_view);
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 2
                && chapters.findViewHolderForAdapterPosition(1) != null);

        assertEquals("《长安》", ((TextView) detail.findViewById(R.id.tv_book_name)).getText().toString());
        // The book was stored with a null author, which is shown as "无名氏".
        assertEquals("作者 ：无名氏", ((TextView) detail.findViewById(R.id.tv_author_name)).getText().toString());
        assertEquals("    第二章", text(chapters, 0, R.id.tv_chapter_name));
        assertEquals("    正文", text(chapters, 0, R.id.tv_chapter_content));
        // "6字" matches the 6 characters of "    正文", the four leading spaces included.
        assertEquals("    6字", text(chapters, 0, R.id.tv_chapter_length));
        assertEquals("    无标题", text(chapters, 1, R.id.tv_chapter_name));
        assertEquals("    还什么都没写", text(chapters, 1, R.id.tv_chapter_content));

        // Tapping a row must open the chapter editor with that chapter as the "chapter" extra.
        chapters.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent editor = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChapterDetailActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(newest.getId(), ((Chapter) editor.getSerializableExtra("chapter")).getId());

        // The add button opens the editor with no chapter and with this book.
        detail.findViewById(R.id.btn_add).performClick();
        editor = shadowOf(detail).getNextStartedActivity();
        assertNull(editor.getSerializableExtra("chapter"));
        assertEquals(book.getBookKey(), ((Book) editor.getSerializableExtra("book")).getBookKey());

        // Back does not finish the screen at once; it finishes later.
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
    }
}
