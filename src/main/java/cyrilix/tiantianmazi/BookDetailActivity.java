/*
 * Shows the detail screen for one book, which arrives as the serializable intent extra "book". A
 * shared-element transition plays onto the fake cover frame, and only when it ends are the real
 * views revealed and the chapter list built. Chapters are read from the database on a new thread
 * and shown in reversed order on the main thread, both after the enter animation and on every
 * onResume. A back press first closes the chat room list if it is showing; otherwise it plays the
 * zoom-out animations once and then the exit transition. The activity is registered with EventBus
 * from onCreate until onDestroy.
 */
package cyrilix.tiantianmazi;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.kogitune.activity_transition.ActivityTransition;
import com.kogitune.activity_transition.ExitActivityTransition;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import cyrilix.chat.ChatCoreManager;
import cyrilix.chat.model.ChatRoom;
import cyrilix.dao.helper.TTDaoService;
import cyrilix.dao.helper.model.Book;
import cyrilix.dao.helper.model.Chapter;
import cyrilix.tiantianmazi.adapter.ChapterAdapter;
import cyrilix.tiantianmazi.adapter.ChatRoomAdapter;
import cyrilix.tiantianmazi.events.ChapterEvent;
import cyrilix.tiantianmazi.rx.DummySubscriber;
import cyrilix.tiantianmazi.styleableMsgAdapter.TTSuperAdapterListener;
import cyrilix.tiantianmazi.utils.ActivityHelper;
import cyrilix.tiantianmazi.utils.DialogUtils;
import cyrilix.tiantianmazi.utils.GlideUtils;
import cyrilix.tiantianmazi.utils.MobUtils;
import cyrilix.tiantianmazi.views.ShareBookDialogView;

public class BookDetailActivity extends AppCompatActivity{
    private Book mBook;
    /**
     * Real cover frame: made visible when the enter transition ends and hidden again just before
     * the exit transition.
     */
    private View mFrameDiv;
    /**
     * Transition target: it carries the cover during the enter animation, is hidden when that
     * ends, and is shown again before the exit transition.
     */
    private View mFakeFrameDiv;
    private AppCompatTextView mBookAuthor;
    private AppCompatTextView mBookName;
    private RecyclerView mRecyclerView;
    private ChapterAdapter mChapterAdapter;
    private ChatRoomAdapter mChatRoomAdapter;
    private RoundedImageView mFrameImg;
    /**
     * Returned by the enter transition's start and used in onBackPressed to run the matching exit.
     */
    private ExitActivityTransition mExitTransition;
    private View mBtnExit;
    private View mBtnShare;
    private View mBtnAdd;
    private RecyclerView mChatRoomRecycler;
    /**
     * Last chapter clicked in the list, passed on to the chapter details screen.
     */
    private Chapter mCurrentChapter;
    /**
     * Set by the back press that starts the exit, so further presses during the animations do
     * nothing.
     */
    private boolean mIsFinishing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_details);
        EventBus.getDefault().register(this);
        // Must be read before findViews, which dereferences mBook for the cover, title and author.
        mBook = (Book) getIntent().getSerializableExtra("book");
        findViews();
        // Animates over 300 ms from the transition data in the launch intent onto the fake frame;
        // the end callback then reveals the real views.
        mExitTransition = ActivityTransition.with(getIntent())
                .duration(300)
                .to(findViewById(R.id.div_book_frame_fake))
                .enterListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Swaps the fake frame for the real one and shows the text and buttons.
                        // initViews runs here, so the chapter adapter exists only after the enter
                        // animation ends.
                        mFakeFrameDiv.setVisibility(View.INVISIBLE);
                        mBookName.setVisibility(View.VISIBLE);
                        mBookAuthor.setVisibility(View.VISIBLE);
                        mBtnExit.setVisibility(View.VISIBLE);
                        mFrameDiv.setVisibility(View.VISIBLE);
                        mBtnShare.setVisibility(View.VISIBLE);
                        initViews();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start(savedInstanceState);

        // The 300 ms delay matches the 300 ms transition, so the zoom-in starts as the transition
        // finishes.
        YoYo.with(Techniques.ZoomIn)
                .duration(300)
                .delay(300)
                .playOn(mBookName);
        YoYo.with(Techniques.ZoomIn)
                .duration(300)
                .delay(300)
                .playOn(mBookAuthor);
        YoYo.with(Techniques.ZoomIn)
                .duration(300)
                .delay(300)
                .playOn(mBtnExit);

        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so this button gets the same chat-list closing and
                // exit animation.
                onBackPressed();
            }
        });
    }

    private void findViews() {
        mBookAuthor = findViewById(R.id.tv_author_name);
        mBookName = findViewById(R.id.tv_book_name);
        mBtnExit = findViewById(R.id.btn_return);
        mRecyclerView = findViewById(R.id.recycler_view);
        mFrameImg = findViewById(R.id.img_book_frame);
        mFrameDiv = findViewById(R.id.div_book_frame);
        mFakeFrameDiv = findViewById(R.id.div_book_frame_fake);
        mBtnShare = findViewById(R.id.btn_share);
        mBtnAdd= findViewById(R.id.btn_add);
        mChatRoomRecycler = findViewById(R.id.chat_room);

        // The same cover path is loaded into both the real and the fake image, so both frames show
        // the cover.
        GlideUtils.showFromPath(mBook.getBookFrame(), mFrameImg, this);
        GlideUtils.showFromPath(mBook.getBookFrame(), findViewById(R.id.img_fake), this);
        mBookName.setText("《" + mBook.getBookName() +"》");
        // A null author is shown as a fixed placeholder name.
        mBookAuthor.setText("作者 ：" + (mBook.getBookAuthor() == null ? "无名氏" : mBook.getBookAuthor()));

        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens chapter details with no chapter, unlike a list click, which passes the
                // clicked chapter.
                ActivityHelper.goChapterDetails(BookDetailActivity.this,mBook,null,null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // If the chat room list is open, the back press only hides it and goes no further.
        if(mChatRoomRecycler.getVisibility() == View.VISIBLE) {
            mChatRoomRecycler.setVisibility(View.INVISIBLE);
            return;
        }

        // The zoom-outs and the list fade each last 300 ms. Only the author animation has a
        // listener, and its end starts the exit.
        if (!mIsFinishing) {
            mIsFinishing = true;
            YoYo.with(Techniques.ZoomOut)
                    .duration(300)
                    .playOn(mBookName);
            YoYo.with(Techniques.ZoomOut)
                    .duration(300)
                    .playOn(mBtnExit);
            YoYo.with(Techniques.FadeOutDown)
                    .duration(300)
                    .playOn(mRecyclerView);
            YoYo.with(Techniques.ZoomOut)
                    .duration(300)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Puts the fake frame back in place of the real one so the exit
                            // transition has its target visible.
                            mFakeFrameDiv.setVisibility(View.VISIBLE);
                            mFrameDiv.setVisibility(View.INVISIBLE);
                            mExitTransition.exit(BookDetailActivity.this);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .playOn(mBookAuthor);
        }
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mChapterAdapter = new ChapterAdapter();
        // Attached empty, so the list exists before the database load returns; loaded data later
        // uses the same type.
        mChapterAdapter.setDatas(null, ChapterAdapter.TYPE_CHAPTER);
        mRecyclerView.setAdapter(mChapterAdapter);
        // The chat room list gets its own adapter and layout manager and stays empty until
        // refreshChatRoom fills it.
        mChatRoomAdapter = new ChatRoomAdapter();
        LinearLayoutManager chatRoomManager= new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChatRoomRecycler.setLayoutManager(chatRoomManager);
        mChatRoomRecycler.setAdapter(mChatRoomAdapter);
        // Both calls use mChapterAdapter, so they must come after it is created.
        updateChapters();
        initChapterAction();
    }

    private void updateChapters() {
        // Emits the book once. map runs the DAO query on a new thread, and observeOn returns the
        // result to the main thread before the adapter is touched.
        Observable.just(mBook)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<Book, List<Chapter>>() {
                    @Override
                    public List<Chapter> call(Book book) {
                        return TTDaoService.getChapterDao().findChapterByBook(book);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DummySubscriber<List<Chapter>>() {
                    @Override
                    public void onNext(List<Chapter> chapters) {
                        super.onNext(chapters);
                        // reverse changes the returned list in place, so the adapter shows
                        // chapters in the opposite order from findChapterByBook; for example,
                        // query order A, B, C is displayed as C, B, A.
                        Collections.reverse(chapters);
                        mChapterAdapter.setDatas(chapters, ChapterAdapter.TYPE_CHAPTER);
                        // notifyDataSetChanged makes the list redraw after the data swap.
                        mChapterAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initChapterAction(){
        mChapterAdapter.setOnTTSuperAdapterListener(new TTSuperAdapterListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each row's wrapped data is cast to Chapter, since this adapter is only given
                // chapter lists.
                mCurrentChapter=(Chapter)mChapterAdapter.getRealData(position).getData();
                // Passes the book and the clicked chapter; the third argument is null here, as it
                // is for the add button.
                ActivityHelper.goChapterDetails(BookDetailActivity.this,mBook,null,mCurrentChapter);

            }

            @Override
            public void onScrollToBottom() {

            }
        });
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBookDialogView shareBookDialogView=new ShareBookDialogView(BookDetailActivity.this);
                shareBookDialogView.setBook(mBook);
                DialogUtils.createCenterDialog(BookDetailActivity.this, R.style.inputDialog,shareBookDialogView).show();
                // Logs a "book_share" event, keyed by the book's name, on every share tap.
                Map<String,String> map = new HashMap<String,String>();
                map.put("book", mBook.getBookName());
                MobUtils.sendEvent(BookDetailActivity.this, map, "book_share");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the chapters each time the screen comes back to the foreground.
        updateChapters();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChapterEvent(ChapterEvent chapterEvent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void refreshChatRoom(){
        // Shows the list with a status entry while the rooms load; this visibility is what
        // onBackPressed checks.
        mChatRoomRecycler.setVisibility(View.VISIBLE);
        mChatRoomAdapter.setData(null, ChatRoomAdapter.TYPE_CHAT_STATUS);
        mChatRoomAdapter.notifyDataSetChanged();
        // In onNext the room list replaces the status entry; on error the status entry stays.
        ChatCoreManager.getInstance().getChatRoomList()
                .subscribe(new DummySubscriber<List<ChatRoom>>() {

                    @Override
                    public void onNext(List<ChatRoom> emChatRooms) {
                        super.onNext(emChatRooms);
                        mChatRoomAdapter.setDatas(emChatRooms, ChatRoomAdapter.TYPE_CHAT_ROOM);
                        mChatRoomAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

        mChatRoomAdapter.setOnTTSuperAdapterListener(new TTSuperAdapterListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onScrollToBottom() {

            }
        });
    }
}
