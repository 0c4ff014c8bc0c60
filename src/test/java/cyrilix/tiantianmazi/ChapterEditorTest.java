/*
 * Drives ChapterDetailActivity: autosave of new and stored chapters, word counts, undo and redo,
 * the book's short detail, the speed gauge, and night mode and background picking from the more
 * menu. Each test begins with empty tables and one book, "长安", in mBook, and registers itself on
 * the default EventBus so that ChapterEvents land in mChapterEvents. tearDown() unregisters,
 * destroys started activities and restores the follow-system night mode, a static setting that
 * would otherwise carry into later tests.
 */
package cyrilix.tiantianmazi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.app.AppCompatDelegate;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import cyrilix.dao.helper.TTDaoService;
import cyrilix.dao.helper.model.Book;
import cyrilix.dao.helper.model.Chapter;
import cyrilix.tiantianmazi.events.ChapterEvent;
import cyrilix.tiantianmazi.utils.FileUtils;

import static cyrilix.tiantianmazi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChapterEditorTest {
    private final List<ChapterEvent> mChapterEvents = new ArrayList<>();
    private Book mBook;

    @Before
    public void setUp() {
        TestSupport.clearTables();
        mBook = TestSupport.storeBook("长安", null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TestSupport.destroyStarted();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Subscribe
    public void onChapterEvent(ChapterEvent event) {
        mChapterEvents.add(event);
    }

    /**
     * Always passes mBook; a null chapter opens the editor for a new chapter.
     */
    private ActivityController<ChapterDetailActivity> editor(Chapter chapter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterDetailActivity.class).putExtra("book", mBook);
        if (chapter != null) {
            intent.putExtra("chapter", chapter);
        }
        return TestSupport.controller(ChapterDetailActivity.class, intent);
    }

    private static Chapter stored(Chapter chapter) {
        return TTDaoService.getChapterDao().findByKey(chapter.getId());
    }

    @Test
    public void typingInAnEmptyEditorCreatesOneChapterAndKeepsSavingIt() {
        ChapterDetailActivity editor = editor(null).get();
        ((EditText) editor.findViewById(R.id.tv_title)).setText("第一章");
        // Typing a title in an empty editor must create exactly one chapter; saving is
        // asynchronous, hence waitFor.
        waitFor(() -> TTDaoService.getChapterDao().findChapterByBook(mBook).size() == 1);
        Chapter created = TTDaoService.getChapterDao().findChapterByBook(mBook).get(0);
        assertEquals("第一章", created.getCharpterName());
        // Throws, and so fails the test, unless the new chapter's key is a UUID string.
        UUID.fromString(created.getCharpterKey());
        waitFor(() -> mChapterEvents.size() == 1);
        // The event's tag is the chapter that was created.
        assertEquals(created.getId(), ((Chapter) mChapterEvents.get(0).getTag()).getId());

        ((EditText) editor.findViewById(R.id.tv_content)).setText("    正文");
        waitFor(() -> "    正文".equals(stored(created).getCharpterVaules()));
        // Later edits update the same row and keep the title.
        assertEquals(1, TTDaoService.getChapterDao().findChapterByBook(mBook).size());
        assertEquals("第一章", stored(created).getCharpterName());
    }

    @Test
    public void storedChapterLoadsAndEditsKeepItsTitle() {
        final Chapter chapter = TestSupport.storeChapter(mBook, "第一章", "    ab c");
        ChapterDetailActivity editor = editor(chapter).get();
        EditText content = editor.findViewById(R.id.tv_content);
        TextView length = editor.findViewById(R.id.tv_chapter_length);
        assertEquals("第一章", ((EditText) editor.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("    ab c", content.getText().toString());
        // The counter skips spaces: "    ab c" gives a, b, c = 3, and appending "d" gives 4.
        assertEquals("本章字数：3", length.getText().toString());

        content.getText().append("d");
        assertEquals("本章字数：4", length.getText().toString());
        waitFor(() -> "    ab cd".equals(stored(chapter).getCharpterVaules()));
        assertEquals("第一章", stored(chapter).getCharpterName());
        // The stored length counts every character: "    ab cd" is 4 + 2 + 1 + 2 = 9.
        assertEquals(Integer.valueOf(9), stored(chapter).getChatperLength());

        content.setSelection(content.length());
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter at the end adds a newline and then a four-space indent.
        waitFor(() -> content.getText().toString().equals("    ab cd\n    "));

        // The first undo removes the indent and the second the newline; redo restores the newline.
        editor.findViewById(R.id.btn_undo).performClick();
        assertEquals("    ab cd\n", content.getText().toString());
        editor.findViewById(R.id.btn_undo).performClick();
        assertEquals("    ab cd", content.getText().toString());
        editor.findViewById(R.id.btn_redo).performClick();
        assertEquals("    ab cd\n", content.getText().toString());

        ((EditText) editor.findViewById(R.id.edit_short)).setText("一本书的简介");
        // The short detail is saved on the book row, not on the chapter.
        waitFor(() -> "一本书的简介".equals(TTDaoService.getBookDao().findByKey(mBook.getId()).getBookShortDetail()));
    }

    @Test
    public void renamingAStoredChapterKeepsItsTextAndLength() throws Exception {
        final Chapter chapter = TestSupport.storeChapter(mBook, "旧章", "    从前有座山");
        ActivityController<ChapterDetailActivity> controller = editor(chapter);
        EditText title = controller.get().findViewById(R.id.tv_title);
        title.setText("旧章（改）");
        waitFor(() -> "旧章（改）".equals(stored(chapter).getCharpterName()));
        assertEquals("    从前有座山", stored(chapter).getCharpterVaules());
        // "    从前有座山" is 4 spaces plus 5 characters = 9, unchanged by the rename.
        assertEquals(Integer.valueOf(9), stored(chapter).getChatperLength());

        // A closed editor stops saving.
        controller.pause().stop().destroy();
        title.setText("关闭后");
        Thread.sleep(300);
        assertEquals("旧章（改）", stored(chapter).getCharpterName());
    }

    @Test
    public void speedGaugeShowsWordsPerHour() {
        Chapter chapter = TestSupport.storeChapter(mBook, "第一章", "    ab c");
        ChapterDetailActivity editor = editor(chapter).get();
        ((EditText) editor.findViewById(R.id.tv_content)).getText().append("天下大势分久必合");
        final android.view.View gauge = editor.findViewById(R.id.view_speed);
        // Appending text must move the gauge off a reading that starts with "0".
        waitFor(() -> gauge.getContentDescription() != null && !gauge.getContentDescription().toString().startsWith("0"));
        assertTrue(gauge.getContentDescription().toString().endsWith("字/小时"));
    }

    /**
     * Opens the popup with the more button, takes the latest popup from Robolectric's application
     * shadow, and clicks the item in it.
     */
    private static void clickMenu(Activity activity, int itemId) {
        activity.findViewById(R.id.btn_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(itemId).performClick();
    }

    private static boolean isNight(Activity activity) {
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void moreMenuSwitchesNightModeAndPicksABackground() throws Exception {
        ActivityController<ChapterDetailActivity> controller = editor(null);
        clickMenu(controller.get(), R.id.div_nightmode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // controller.get() is read again on each poll.
        waitFor(() -> isNight(controller.get()));
        clickMenu(controller.get(), R.id.div_nightmode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        waitFor(() -> !isNight(controller.get()));

        ChapterDetailActivity editor = controller.get();
        // An empty text file is not an image, so picking it must leave no tag on the background
        // view.
        File text = new File(FileUtils.getSDPath(), "notes.txt");
        new FileOutputStream(text).close();
        pick(editor, text);
        assertNull(editor.findViewById(R.id.img_bg).getTag());

        File image = new File(FileUtils.getSDPath(), "bg0.png");
        // A 20 by 28 PNG written with ImageIO must end up as the background drawable.
        ImageIO.write(new BufferedImage(20, 28, BufferedImage.TYPE_INT_RGB), "png", image);
        pick(editor, image);
        final ImageView background = editor.findViewById(R.id.img_bg);
        waitFor(() -> background.getDrawable() != null);
    }

    /**
     * Opens the background item, expects a start-for-result with REQUEST_FIND_FILE, and answers
     * RESULT_OK with the file's Uri.
     */
    private static void pick(Activity editor, File file) {
        clickMenu(editor, R.id.div_change_bg);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FileUtils.REQUEST_FIND_FILE, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
