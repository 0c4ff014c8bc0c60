/*
 * Collects a new book's name, author and cover image, then stores the book and tells the shelf.
 * Tapping the cover opens the device's file picker, and onActivityResult keeps the picked file's
 * path only when its name has an image extension, showing it in the cover view. saveBook needs a
 * non-blank name, gives the book a random key, saves it through the book DAO, posts a BookEvent
 * for MainActivity and closes the screen.
 */
package cyrilix.tiantianmazi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import cyrilix.dao.helper.TTDaoService;
import cyrilix.dao.helper.model.Book;
import cyrilix.tiantianmazi.events.BookEvent;
import cyrilix.tiantianmazi.utils.FileUtils;
import cyrilix.tiantianmazi.utils.GlideUtils;
import cyrilix.tiantianmazi.utils.ToastUtils;

/**
 * Creates a book from its name, author and a cover picked on the device.
 */
public class NewBookActivity extends AppCompatActivity {
    private EditText mBookName;
    private EditText mBookAuthor;
    private ImageView mBookFrame;
    /**
     * Null until a picked image is accepted; a book saved before that has no cover path.
     */
    private String mFramePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_book);
        mBookName = findViewById(R.id.edit_book_name);
        mBookAuthor = findViewById(R.id.edit_book_author);
        mBookFrame = findViewById(R.id.img_book_frame);
        mBookFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.startToFindFileInDevice(NewBookActivity.this);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBook();
            }
        });
    }

    private void saveBook() {
        String name = mBookName.getText().toString().trim();
        // trim makes a name of only spaces count as empty; the toast appears and the screen stays
        // open.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toast("请输入书名");
            return;
        }
        String author = mBookAuthor.getText().toString().trim();
        Book book = new Book();
        // A random UUID, so two books with the same name still get distinct keys.
        book.setBookKey(String.valueOf(UUID.randomUUID()));
        book.setBookName(name);
        // An empty author stays null, so the book shows as written by 无名氏.
        book.setBookAuthor(TextUtils.isEmpty(author) ? null : author);
        book.setBookFrame(mFramePath);
        // Saved before the event is posted, so listeners get the same object the DAO has just
        // stored.
        TTDaoService.getBookDao().save(book);
        EventBus.getDefault().post(new BookEvent(BookEvent.ACTION_CREATE, book));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the answer to this screen's own pick request is handled; a cancelled pick keeps the
        // current cover.
        if (resultCode == RESULT_OK && requestCode == FileUtils.REQUEST_FIND_FILE) {
            File resultFile = FileUtils.findTheFileByIntent(data, this);
            // A missing file, or one without an image extension, is ignored without a message.
            if (FileUtils.isImg(resultFile)) {
                mFramePath = resultFile.getAbsolutePath();
                GlideUtils.showFromPath(mFramePath, mBookFrame, this);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
