/*
 * Covers the app's start path and the bookshelf. SplashActivity leads to MainActivity once storage
 * is granted, to a permission screen and a failure dialog when it is denied, and through
 * PasswordProtectActivity when lock keys are saved. TestSupport.startNext does Android's part by
 * starting whatever screen the previous one asked for. The shelf tests check that the adapter puts
 * an add tile first and a row per book after it, and that a BookEvent adds a row. They also check
 * that a book saved from NewBookActivity with a picked cover lands on a shelf that is already
 * open.
 */
package cyrilix.tiantianmazi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

import cyrilix.basecommon.ui.LockModule;
import cyrilix.dao.helper.TTDaoService;
import cyrilix.dao.helper.model.Book;
import cyrilix.tiantianmazi.adapter.BookAdapter;
import cyrilix.tiantianmazi.adapter.views.BookAddItemView;
import cyrilix.tiantianmazi.events.BookEvent;
import cyrilix.tiantianmazi.utils.FileUtils;

import static cyrilix.tiantianmazi.TestSupport.start;
import static cyrilix.tiantianmazi.TestSupport.startNext;
import static cyrilix.tiantianmazi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.clearTables();
    }

    @After
    public void tearDown() {
        TestSupport.destroyStarted();
    }

    /**
     * Grants through the application shadow, so the permission check passes before any request is
     * made.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void startWithoutLockOpensTheShelfOnceStorageIsGranted() {
        // Granted before the splash starts, so it goes straight on to the shelf.
        grantStorage();
        SplashActivity splash = start(SplashActivity.class, null);
        MainActivity main = startNext(splash);
        assertTrue(splash.isFinishing());
        // Empty tables leave only the add tile.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void deniedStorageShowsTheDialogAndNoShelf() {
        SplashActivity splash = start(SplashActivity.class, null);
        // Without the grant, the splash starts a permission screen instead of the shelf.
        Activity dexter = startNext(splash);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Answers the last request with a single denied result.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals("权限失败", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        Intent started;
        // Drains every screen the splash started and checks that none is MainActivity; an intent
        // without a component counts as not MainActivity.
        while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        // The splash stays open after the denial.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void lockedStartGoesOnOnlyWithTheRightKeys() {
        grantStorage();
        // With lock keys saved, the splash goes to the lock screen first.
        LockModule.saveLockKeys(RuntimeEnvironment.getApplication(), new int[]{1, 2, 3, 4, 5});
        PasswordProtectActivity lock = startNext(start(SplashActivity.class, null));
        EditText keys = lock.findViewById(R.id.edit_lock_keys);

        // Both the empty input and "12354", which has the same digits as the keys with the last
        // two swapped, are refused, so order counts.
        for (String wrong : new String[]{"", "12354"}) {
            keys.setText(wrong);
            lock.findViewById(R.id.btn_unlock).performClick();
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
            assertFalse(lock.isFinishing());
        }
        // The digits in their saved order unlock and start the shelf.
        keys.setText("12345");
        lock.findViewById(R.id.btn_unlock).performClick();
        assertTrue(startNext(lock) instanceof MainActivity);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void shelfShowsTheAddTileThenEachBookAndOpensThem() {
        Book book = TestSupport.storeBook("长安", "某人");
        TestSupport.storeBook("洛阳", null);
        MainActivity main = start(MainActivity.class, null);
        RecyclerView shelf = main.findViewById(R.id.recycler_view);
        // Two books plus the add tile make 3 items.
        assertEquals(3, shelf.getAdapter().getItemCount());
        assertEquals(BookAdapter.TYPE_ADD_NEW, shelf.getAdapter().getItemViewType(0));
        assertTrue(shelf.findViewHolderForAdapterPosition(0).itemView instanceof BookAddItemView);

        Book created = TestSupport.storeBook("汴京", null);
        // Posting the create event adds the book as row 3 without a reload of the shelf.
        EventBus.getDefault().post(new BookEvent(BookEvent.ACTION_CREATE, created));
        assertEquals(4, shelf.getAdapter().getItemCount());
        assertEquals(BookAdapter.TYPE_BOOKS, shelf.getAdapter().getItemViewType(3));
        // Waits until row 3 has a bound view holder.
        waitFor(() -> shelf.findViewHolderForAdapterPosition(3) != null);

        // Row 1 is the first book stored, "长安", and tapping it opens its detail with that book as
        // the extra.
        shelf.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(book.getBookKey(), ((Book) detail.getSerializableExtra("book")).getBookKey());

        // Tapping the add tile opens NewBookActivity.
        shelf.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(NewBookActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newBookNeedsANameAndLandsOnTheShelfWithItsCover() throws Exception {
        // Main is started first so that it is open for the new book to land on.
        MainActivity main = start(MainActivity.class, null);
        NewBookActivity newBook = start(NewBookActivity.class, null);

        newBook.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入书名", ShadowToast.getTextOfLatestToast());
        assertFalse(newBook.isFinishing());

        // Tapping the frame asks for a file with REQUEST_FIND_FILE as the request code.
        newBook.findViewById(R.id.img_book_frame).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(newBook).getNextStartedActivityForResult();
        assertEquals(FileUtils.REQUEST_FIND_FILE, pick.requestCode);
        File cover = new File(FileUtils.getSDPath(), "cover.png");
        // Creates an empty file to act as the picked cover, then feeds it back as the result's
        // data URI.
        new FileOutputStream(cover).close();
        shadowOf(newBook).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));

        ((EditText) newBook.findViewById(R.id.edit_book_name)).setText("新书");
        newBook.findViewById(R.id.btn_save).performClick();
        // With a name entered, save finishes the screen.
        assertTrue(newBook.isFinishing());

        List<Book> books = TTDaoService.getBookDao().getAllBooks();
        assertEquals(1, books.size());
        assertEquals("新书", books.get(0).getBookName());
        // The frame is stored as the absolute path of the picked file.
        assertEquals(cover.getAbsolutePath(), books.get(0).getBookFrame());
        // The key must parse as a UUID; otherwise fromString throws IllegalArgumentException and
        // the test fails.
        UUID.fromString(books.get(0).getBookKey());
        // The open shelf now holds the add tile and the new book.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
