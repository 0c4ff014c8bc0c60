/*
 * Lets screen tests start activities through Robolectric and keep track of them, so tearDown can
 * destroy each one still alive. It also lets them wait on work from other threads by running the
 * main looper in short steps while real time passes. Books and chapters are saved with random UUID
 * keys, and each chapter is tied to its book through the book's key.
 */
package cyrilix.tiantianmazi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import cyrilix.dao.helper.TTDaoService;
import cyrilix.dao.helper.model.Book;
import cyrilix.dao.helper.model.Chapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the database and the event bus outlive a single test, so each test
 * starts from empty tables and destroys the screens it started.
 */
public final class TestSupport {
    /**
     * Every controller built through controller, in start order; destroyStarted empties it.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private TestSupport() {
    }

    public static void clearTables() {
        TTDaoService.getBookDao().clearTable();
        TTDaoService.getChapterDao().clearTable();
        TTDaoService.getUserDao().clearTable();
    }

    static <T extends Activity> ActivityController<T> controller(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        STARTED.add(controller);
        return controller;
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return controller(activityClass, intent).get();
    }

    /**
     * The host's part: starts the screen that the given one asked for, as Android would.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Activity from) {
        // Takes and removes the next started intent, so a second call returns the one after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        // T is whatever the caller assigns the result to; a mismatched type shows up as a
        // ClassCastException at the call site.
        return start((Class<T>) shadowOf(next).getIntentClass(), next);
    }

    static void destroyStarted() {
        for (ActivityController<?> controller : STARTED) {
            // Skips screens a test already destroyed itself, as
            // closingTheEditorDisconnectsTheSocket does.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Cleared so the next test starts with no recorded screens.
        STARTED.clear();
    }

    /**
     * Runs the main looper, its clock going on 20 ms at a time, until the condition holds; fails
     * after ten seconds.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The condition is checked after each pass and before the deadline, so one that holds
            // on the last pass still counts; waitFor(() -> true) runs exactly one 20 ms pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // The real sleep gives background threads, such as network callbacks, time to post
                // their results between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static Book storeBook(String name, String author) {
        Book book = new Book();
        // A random UUID gives each stored book its own key; the author may be null.
        book.setBookKey(String.valueOf(UUID.randomUUID()));
        book.setBookName(name);
        book.setBookAuthor(author);
        TTDaoService.getBookDao().save(book);
        return book;
    }

    public static Chapter storeChapter(Book book, String name, String text) {
        Chapter chapter = new Chapter();
        chapter.setBookKey(book.getBookKey());
        chapter.setCharpterKey(String.valueOf(UUID.randomUUID()));
        chapter.setCharpterName(name);
        chapter.setCharpterVaules(text);
        // Length counts chars; for example, "    天下大势" gives 8.
        chapter.setChatperLength(text.length());
        TTDaoService.getChapterDao().save(chapter);
        return chapter;
    }
}
