/*
 * Edits one chapter of a book: its title, its text and the book's short summary. It also shows a
 * live count of non-blank characters, undo and redo, a typing-speed gauge, and a danmu (bullet
 * comment) panel tied to a chat room. onCreate reads the chapter, book and chat room from intent
 * extras, reloads the chapter and its book from the DAO, and wires the views and text watchers. It
 * then enters the chat room and starts the speed manager. Each watcher copies its text into a
 * field and sets mNeedSave, which checkChapter's polling subscription later turns into a chapter
 * create or update and a book save. Danmu events arrive through EventBus on the main thread, and
 * onDestroy releases everything onCreate acquired.
 */
package cyrilix.tiantianmazi;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import dm.DanMuEvent;
import dm.DanMuMsg;
import dm.DmManager;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import cyrilix.basecommon.PerformEdit;
import cyrilix.chat.ChatCoreManager;
import cyrilix.chat.model.ChatRoom;
import cyrilix.chat.model.ChatUser;
import cyrilix.dao.helper.TTDaoService;
import cyrilix.dao.helper.model.Book;
import cyrilix.dao.helper.model.Chapter;
import cyrilix.dao.helper.model.DMUser;
import cyrilix.tiantianmazi.adapter.DMMessageAdapter;
import cyrilix.tiantianmazi.events.ChapterEvent;
import cyrilix.tiantianmazi.managers.SpeedManager;
import cyrilix.tiantianmazi.rx.DummySubscriber;
import cyrilix.tiantianmazi.utils.DialogUtils;
import cyrilix.tiantianmazi.utils.FileUtils;
import cyrilix.tiantianmazi.utils.GlideUtils;
import cyrilix.tiantianmazi.utils.ToastUtils;
import cyrilix.tiantianmazi.views.BasePopWindow;
import cyrilix.tiantianmazi.views.ChapterMoreMenu;
import cyrilix.tiantianmazi.views.DMView;
import cyrilix.tiantianmazi.views.DanMuView;
import cyrilix.tiantianmazi.views.DashboardView;
import cyrilix.tiantianmazi.views.LoginSignView;

public class ChapterDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView mDmRecyclerView;//消息集合
    private DMMessageAdapter mDMMessageAdapter;//消息 Adapter(添加消息,提交)
    private View mBtnDmMsg;//发弹幕

    private DanMuView mDanMuContainerBroadcast;//广播

    private DrawerLayout mDrawerLayout;

    private Chapter mChapter;//章节
    private Book mBook;//书籍
    /**
     * Handoff between threads: the text watchers set it on the UI thread, and the polling save
     * clears it with getAndSet, so each batch of edits is saved once.
     */
    private AtomicBoolean mNeedSave = new AtomicBoolean(false);
    /**
     * mTitleStr, mBookContentStr and mBookShortDetailStr hold the latest text of their fields and
     * stay null until that field's watcher first fires.
     */
    private String mTitleStr = null;
    private String mBookContentStr = null;
    private String mBookShortDetailStr = null;
    /**
     * Kept so onDestroy can stop the save polling.
     */
    private Subscription mCheckSubscription;
    private PerformEdit mPerformEdit;//撤销 redo

    private DMView mDmView;//文字输入
    private LoginSignView mLoginSignView;//登录注册选择
    //tools
    private View mBtnReturn;
    private View mBtnUndo;
    private View mBtnRedo;
    private View mBtnSetting;
    //speedtest
    private SpeedManager mSpeedManager;
    private DashboardView mSpeedView;
    //title
    private AppCompatEditText mTvTitle;
    private AppCompatEditText mTvContent;
    //chapter length
    private AppCompatTextView mTvChapterLength;

    //book short details
    private EditText mBookShortDetails;

    //DmManager
    private DmManager mDmManager;
    //chatVo
    private ChatRoom mChatRoom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_details);
        EventBus.getDefault().register(this);

        // mDmView must exist before initData's DmManager is bound to it in initDanMuLayout, and
        // before loginChatRoom sets its room id.
        mDmView = new DMView(this);
        // The order matters: baseFindView needs mChapter and mBook from initData, loginChatRoom's
        // callback needs the adapter built in baseFindView, and showChapterLength needs the length
        // view.
        initData();
        baseFindView();
        loginChatRoom();
        initSpeedManager();
        showChapterLength();
    }

    private void initData() {
        //chapter
        mChapter = (Chapter) getIntent().getSerializableExtra("chapter");
        if (mChapter != null) {
            // Replaces the intent's copy with the stored row for the same id, so the editor starts
            // from what is saved.
            mChapter = TTDaoService.getChapterDao().findByKey(mChapter.getId());
        }
        //book
        mBook = (Book) getIntent().getSerializableExtra("book");
        // The intent's book is kept only when there is no chapter; otherwise the book is looked up
        // by the chapter's book key.
        if (mChapter != null) {
            mBook = TTDaoService.getBookDao().findByBookKey(mChapter.getBookKey());
        }
        //ChatRoom
        mChatRoom = (ChatRoom) getIntent().getSerializableExtra("chatroom");

        mDmManager = new DmManager();
        // Created and initialised here and released by destory() in onDestroy.
        mDmManager.init();
    }

    private void loginChatRoom() {
        // Without a chatroom extra, no room is entered and the message list stays empty.
        if (mChatRoom != null) {
            mDmView.setChatRoomId(mChatRoom.getRoomId());
            ChatCoreManager.getInstance().enterChatRoom(mChatRoom.getRoomId(), new EMValueCallBack<EMChatRoom>() {
                @Override
                public void onSuccess(EMChatRoom emChatRoom) {
                    // Runs in the chat library's callback, so the list is filled and refreshed on the
                    // UI thread.
                    List<EMMessage> messageList = ChatCoreManager.getInstance().getCacheMessageByRoomId(emChatRoom.getId());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDMMessageAdapter.setDatas(messageList, 0);
                            mDMMessageAdapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void onError(int i, String s) {
                    // A failed entry is only logged; the message list is left as it was.
                    Log.e("xx", "xxxx");
                }
            });


        }

    }

    private void baseFindView() {
        mTvTitle = findViewById(R.id.tv_title);

        mTvContent = findViewById(R.id.tv_content);
        mBtnReturn = findViewById(R.id.btn_return);
        mBtnUndo = findViewById(R.id.btn_undo);
        mBtnRedo = findViewById(R.id.btn_redo);
        mDrawerLayout = findViewById(R.id.div_drawer);
        mLoginSignView = findViewById(R.id.view_login_sign);
        mDmRecyclerView = findViewById(R.id.recycler_danmu);
        mBtnDmMsg = findViewById(R.id.btn_dm_msg);
        mDanMuContainerBroadcast = findViewById(R.id.danmaku_container_broadcast);


        mBtnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be built before setChapterContent, which loads the stored text through
        // setDefaultText.
        mPerformEdit = new PerformEdit(mTvContent);
        mSpeedView = findViewById(R.id.view_speed);
        mTvChapterLength = findViewById(R.id.tv_chapter_length);
        mBookShortDetails = findViewById(R.id.edit_short);
        setChapterTitle();
        // setChapterContent ends by starting the save polling, so it runs after the title watcher
        // is attached.
        setChapterContent();
        mBtnDmMsg.setOnClickListener(this);
        mBtnRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPerformEdit.redo();
            }
        });
        mBtnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPerformEdit.undo();
            }
        });
        // The drawer callbacks are empty; only the transparent scrim below changes how the drawers
        // look.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        //阴影去除
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        // 初始化弹幕布局
        initDanMuLayout();


        // heightDiff is the root view's height minus the content view's height. For example, 1920
        // - 1100 = 820 is above 200, so the danmu button fades to 0.1; a difference of 150 keeps
        // it at full opacity.
        final View activityRootView = findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        // 软键盘显示时淡化弹幕按钮
                        if (heightDiff > 200) {
                            mBtnDmMsg.setAlpha(0.1f);
                        } else {
                            mBtnDmMsg.setAlpha(1f);
                        }
                    }
                });
        // btn_more and btn_dm_msg share the activity's onClick, which tells them apart by id.
        mBtnSetting = findViewById(R.id.btn_more);
        mBtnSetting.setOnClickListener(this);
    }

    private void initDanMuLayout() {
        // The adapter has to exist before loginChatRoom runs, because its success callback fills
        // it.
        mDMMessageAdapter = new DMMessageAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mDmRecyclerView.setLayoutManager(manager);
        mDmRecyclerView.setAdapter(mDMMessageAdapter);
        mDmView.bindDmManager(mDmManager);
    }


    private void setChapterTitle() {
        if (mChapter != null) {
            // The stored name is set before the watcher below is added, so loading it does not set
            // mNeedSave or overwrite mTitleStr.
            mTvTitle.setText(mChapter.getCharpterName());
            //如果有名称光标直接跳过
            if (!TextUtils.isEmpty(mChapter.getCharpterName())) {
                // With a non-empty title, focus goes straight to the content field.
                mTvContent.setFocusable(true);
                mTvContent.setFocusableInTouchMode(true);
                mTvContent.requestFocus();
                mTvContent.findFocus();
            }
        }
        mTvTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTitleStr = s.toString();
                mNeedSave.set(true);
            }
        });
    }

    private void setChapterContent() {
        if (mChapter != null) {
            // Stored content that is null or empty is replaced by a four-space indent. It is
            // loaded before the content watcher is attached, so loading marks nothing for saving.
            mPerformEdit.setDefaultText(StringUtils.isEmpty(mChapter.getCharpterVaules()) ? "    " : mChapter.getCharpterVaules());
        }
        if (mBook != null) {
            // As with the title, the stored summary is set before its watcher exists.
            mBookShortDetails.setText(mBook.getBookShortDetail());
            mBookShortDetails.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mBookShortDetailStr = s.toString();
                    mNeedSave.set(true);
                }
            });
        }
        mTvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Besides marking the text for saving, each change refreshes the character count.
                mBookContentStr = s.toString();
                mNeedSave.set(true);
                showChapterLength();
            }
        });

        //添加自动空格
        mTvContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the send or done IME actions, or to an Enter key press on ACTION_DOWN.
                // The indent is posted so it is inserted after the newline is applied, at the
                // cursor's position then. Returning false lets the default handling add the
                // newline.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //处理事件  换行
                    mTvContent.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvContent.getEditableText().insert(mTvContent.getSelectionStart(), "    ");
                        }
                    });
                }
                return false;
            }
        });
        //空内容 添加 缩进
        mTvContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On focus with empty content, a four-space indent is inserted at position 0 after
                // 100 ms.
                if (hasFocus && StringUtils.isEmpty(mTvContent.getText())) {
                    mTvContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTvContent.getEditableText().insert(0, "    ");
                        }
                    }, 100);

                }
            }
        });

        // Polling starts only after every watcher is attached.
        checkChapter();


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open left drawer first, then an open right drawer, and only otherwise
        // leaves the activity.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 定时检查并保存当前章节
     */
    private void checkChapter() {
        // Polls mNeedSave on an io thread until onDestroy and takes the flag as a tick begins, so an
        // edit made while a save runs sets it again for a later tick. The summary is saved only when
        // it is non-empty, so clearing it is never written.
        mCheckSubscription = Observable.interval(100, TimeUnit.MICROSECONDS)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long aLong) {
                        // getAndSet(false) reads and clears the flag in one step, so a flag set by
                        // the UI thread during the save below is not lost.
                        if (mNeedSave.getAndSet(false)) {
                            // With no chapter yet, createNewChapter may return without saving when
                            // there is no book or nothing has been typed; the flag is already
                            // cleared by then.
                            if (mChapter == null) {
                                createNewChapter();
                            } else {
                                updateChapter();
                            }
                            if (mBook != null && !StringUtils.isEmpty(mBookShortDetailStr)) {
                                mBook.setBookShortDetail(mBookShortDetailStr);
                                TTDaoService.getBookDao().save(mBook);
                            }

                        }
                        return null;
                    }
                })
                .subscribe(new DummySubscriber());


    }

    /**
     * 更新章节
     */
    private void updateChapter() {
        // Writes the fields as they are, so one that has not changed since opening is written as
        // null. For example, after editing only the text, the name becomes null.
        mChapter.setCharpterName(mTitleStr);
        mChapter.setCharpterVaules(mBookContentStr);
        // The length counts whitespace, unlike the on-screen count: "    abc" gives 7 here.
        mChapter.setChatperLength(mBookContentStr == null ? null : mBookContentStr.length());
        TTDaoService.getChapterDao().save(mChapter);


    }

    /**
     * 显示章节字数
     */
    private void showChapterLength() {
        // Whitespace is dropped before counting, so indents and line breaks are not counted: "
        // Hello world" shows 10.
        mTvChapterLength.setText(getString(R.string.total_num_chapter) + StringUtils.deleteWhitespace(mTvContent.getText().toString()).length());
    }

    /**
     * 新建一个章节
     */
    private void createNewChapter() {
        // A new chapter needs a book and at least one of a title or text.
        if (mBook == null || (TextUtils.isEmpty(mTitleStr) && TextUtils.isEmpty(mBookContentStr))) {
            return;
        }
        Chapter chapter = new Chapter();
        chapter.setBookKey(mBook.getBookKey());
        // The chapter key is a random UUID string.
        chapter.setCharpterKey(String.valueOf(UUID.randomUUID()));
        chapter.setCharpterName(mTitleStr == null ? "" : mTitleStr);
        chapter.setCharpterVaules(mBookContentStr == null ? "" : mBookContentStr);
        chapter.setChatperLength(mBookContentStr == null ? 0 : mBookContentStr.length());
        TTDaoService.getChapterDao().save(chapter);
        // Kept so later ticks update this chapter rather than creating another.
        mChapter = chapter;
        // Posted from the polling thread, so other screens can add the new chapter.
        EventBus.getDefault().post(new ChapterEvent(ChapterEvent.TYPE_CHAPTER_ADD, chapter));
    }

    /**
     * 发言
     */
    private void clickDmBtn() {
        // The first stored user decides the branch. With no user, the login/sign view is shown. A
        // user who is not logged in is logged in to chat, and on success groups and conversations
        // are loaded and the user is saved as logged in; that tap opens no dialog. A logged-in
        // user gets the input dialog.
        DMUser dmUser = TTDaoService.getUserDao().getFirstUser();
        if (dmUser == null) {//去登录、
            mLoginSignView.showDialogAndInitCurrentView(mDrawerLayout);
            mLoginSignView.setVisibility(View.VISIBLE);
        } else if (!dmUser.isLogin()) {
            ToastUtils.toast(getString(R.string.signing_now));
            ChatUser chatUser = new ChatUser();
            chatUser.setPassWord(dmUser.getPassWord());
            chatUser.setUserName(dmUser.getUserName());
            ChatCoreManager.getInstance().loginChat(chatUser, new EMCallBack() {
                @Override
                public void onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    dmUser.setLogin(true);
                    TTDaoService.getUserDao().save(dmUser);
                }

                @Override
                public void onError(int i, String s) {
                    Log.e(s, s);
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });

        } else {
            DialogUtils.createDialog(this, R.style.inputDialog, mDmView);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessageEvent(DanMuEvent danMuEvent) {
        // TYPE_DM_SEND carries a DanMuMsg in its tag. It is shown both as a flying danmu and in
        // the message list. Any other type offers the dialog to get more send times.
        if (danMuEvent.getActionType() == DanMuEvent.TYPE_DM_SEND) {
            // The tag is cast without a check, so a TYPE_DM_SEND event must carry a DanMuMsg.
            DanMuMsg danMuMsg = (DanMuMsg) danMuEvent.getTag();
            mDanMuContainerBroadcast.addDanMu(danMuMsg);
            mDMMessageAdapter.addData(danMuMsg, 0);
            mDMMessageAdapter.notifyDataSetChanged();
        } else {
            showDmTimesDialog();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the DmManager and the speed gauge, stops saving and events, and leaves the chat
        // room entered in loginChatRoom.
        mDmManager.destory();
        mSpeedManager.destory();
        mCheckSubscription.unsubscribe();
        EventBus.getDefault().unregister(this);
        //退出弹幕聊天室
        if (mChatRoom != null) {
            ChatCoreManager.getInstance().leaveChatRoom(mChatRoom.getRoomId());
        }
    }

    @Override
    public void onClick(View v) {
        // Only btn_more and btn_dm_msg use this listener; return, undo and redo have their own.
        switch (v.getId()) {
            case R.id.btn_more:
                showMoreMenu();
                break;
            case R.id.btn_dm_msg:
                clickDmBtn();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initSpeedManager() {
        // The gauge reads the raw content length, whitespace included, unlike the on-screen count.
        mSpeedManager = new SpeedManager() {
            @Override
            public int getCurrentLength() {
                return mTvContent.getText().length();
            }
        };
        // mChapter is null when editing a new chapter that has not been saved yet.
        mSpeedManager.init(mChapter, mSpeedView);
    }


    /**
     * Called from onChatMessageEvent for any event that is not a send. The positive button opens
     * GetDmTimesActivity, and the null negative listener only closes the dialog.
     */
    public void showDmTimesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dm_title);
        builder.setMessage(R.string.dm_value);
        builder.setPositiveButton(R.string.go_ad, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent=new Intent(ChapterDetailActivity.this,GetDmTimesActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel_dm_send,null);
        builder.show();
    }

    private void showMoreMenu() {
        // A new menu and popup are built on each tap and anchored under the more button with no
        // offset.
        ChapterMoreMenu chapterMoreMenu = new ChapterMoreMenu(this);
        BasePopWindow basePopWindow = new BasePopWindow();
        basePopWindow.setDirectionType(BasePopWindow.DIRECTION_DOWN);
        basePopWindow.init(chapterMoreMenu, this);
        basePopWindow.showAsDropDown(mBtnSetting, 0, 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REQUEST_FIND_FILE is handled, and a picked file that is not an image
        // is ignored.
        if (resultCode == RESULT_OK && requestCode == FileUtils.REQUEST_FIND_FILE) {
            File resultFile = FileUtils.findTheFileByIntent(data, this);
            if (FileUtils.isImg(resultFile)) {
                // The chosen image is loaded into the img_bg view through GlideUtils.
                GlideUtils.showFromPath(resultFile.getAbsolutePath(), findViewById(R.id.img_bg), ChapterDetailActivity.this);
            }

        }
        // super runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
