/*
 * Tests sign-in and sign-up in the chapter editor, and UserRequestService, against a local
 * WriterServiceServer whose port is published as a system property. With no user stored, the danmu
 * button shows a login view that checks input lengths. That view switches between sign-in and
 * create-account through a link at the end of its detail text, and a successful answer hides it
 * and stores the user as logged in. A stored user is instead logged in to chat, and only the next
 * tap opens the input dialog. updateUser is checked to send the stored token in the AuthToken
 * header and pass the server's answer on.
 */
package cyrilix.tiantianmazi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zhy.http.okhttp.callback.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cyrilix.dao.helper.TTDaoService;
import cyrilix.dao.helper.model.DMUser;
import cyrilix.network.TTResponseListener;
import cyrilix.tiantianmazi.net.User;
import cyrilix.tiantianmazi.net.UserRequestService;
import dto.ResponseDTO;
import okhttp3.Call;
import okhttp3.Response;
import stubs.WriterServiceServer;

import static cyrilix.tiantianmazi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * System property name for the server's port, set in setUp and cleared in tearDown.
     */
    private static final String HOST = "loopback.www.writer-service.example";
    private WriterServiceServer mServer;
    private ChapterDetailActivity mEditor;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearTables();
        mServer = new WriterServiceServer(0);
        mServer.start();
        System.setProperty(HOST, String.valueOf(mServer.getPort()));
        // No user is stored here, so the danmu button shows the login view rather than the input
        // dialog.
        mEditor = TestSupport.start(ChapterDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChapterDetailActivity.class).putExtra("book", TestSupport.storeBook("长安", null)));
    }

    @After
    public void tearDown() {
        TestSupport.destroyStarted();
        System.clearProperty(HOST);
        mServer.stop();
    }

    private View loginView() {
        return mEditor.findViewById(R.id.view_login_sign);
    }

    /**
     * Fills both fields, then presses the sign button, which signs in or creates an account
     * depending on the current toggle.
     */
    private void sign(String name, String password) {
        ((EditText) mEditor.findViewById(R.id.tv_username)).setText(name);
        ((EditText) mEditor.findViewById(R.id.tv_password)).setText(password);
        mEditor.findViewById(R.id.btn_sign).performClick();
    }

    private void toggleLink() {
        TextView detail = mEditor.findViewById(R.id.tv_sign_detail);
        Spanned text = (Spanned) detail.getText();
        // Takes the first clickable span and checks that it starts four characters before the end,
        // so the link covers the tail of the text.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(text.length() - 4, text.getSpanStart(link));
        // Calling onClick directly acts as a tap on the link.
        link.onClick(detail);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Registers through the app's own request, as the sign-up button does.
     */
    private void register(String name, String password) {
        // parseNetworkResponse returns null, so onResponse receives null and only the fact of
        // success is recorded.
        User user = new User();
        user.setUserbid(name);
        user.setPassword(password);
        final AtomicReference<Object> answer = new AtomicReference<>();
        UserRequestService.registerUser(user, new Callback<ResponseDTO<User>>() {
            @Override
            public ResponseDTO<User> parseNetworkResponse(Response response, int id) throws Exception {
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // An error stores the exception, which never equals "ok", so the wait below fails
                // once its ten seconds run out.
                answer.set(e);
            }

            @Override
            public void onResponse(ResponseDTO<User> response, int id) {
                answer.set("ok");
            }
        });
        waitFor(() -> "ok".equals(answer.get()));
    }

    @Test
    public void noStoredUserShowsTheLoginViewAndChecksTheInput() {
        // With empty tables the tap brings up the login view.
        mEditor.findViewById(R.id.btn_dm_msg).performClick();
        assertEquals(View.VISIBLE, loginView().getVisibility());
        // The blur image has a drawable while the login view shows.
        assertNotNull(((ImageView) mEditor.findViewById(R.id.blurview)).getDrawable());
        assertEquals(text(R.string.signin), ((TextView) mEditor.findViewById(R.id.btn_sign)).getText().toString());

        // A one-character name is refused with its own toast.
        sign("码", "123456");
        assertEquals(text(R.string.length_username_2), ShadowToast.getTextOfLatestToast());
        // A two-character name passes, but a five-character password is refused.
        sign("码字", "12345");
        assertEquals(text(R.string.pwd_6), ShadowToast.getTextOfLatestToast());

        // The first toggle switches both texts to create-account; the second switches the button
        // back to sign-in.
        toggleLink();
        assertEquals(text(R.string.create_account), ((TextView) mEditor.findViewById(R.id.btn_sign)).getText().toString());
        assertEquals(text(R.string.account_sign), ((TextView) mEditor.findViewById(R.id.tv_sign_detail)).getText().toString());
        toggleLink();
        assertEquals(text(R.string.signin), ((TextView) mEditor.findViewById(R.id.btn_sign)).getText().toString());
        // None of the refused inputs stores a user.
        assertNull(TTDaoService.getUserDao().getFirstUser());
    }

    @Test
    public void signUpRegistersAndStoresTheLoggedInUser() {
        mEditor.findViewById(R.id.btn_dm_msg).performClick();
        // Switches to create-account before signing, so this sign registers a new user.
        toggleLink();
        sign("码字人", "secret1");
        // The login view hides once the registration answer is handled.
        waitFor(() -> loginView().getVisibility() == View.GONE);
        DMUser user = TTDaoService.getUserDao().getFirstUser();
        assertEquals("码字人", user.getUserName());
        assertEquals("secret1", user.getPassWord());
        assertTrue(user.isLogin());
        // The server holds a token for the new name.
        assertNotNull(mServer.tokenOf("码字人"));
    }

    @Test
    public void logInTakesTheRightPasswordOnly() throws Exception {
        // Registers on the server only, so the local tables stay empty and the login view still
        // appears.
        register("码字人", "secret1");
        mEditor.findViewById(R.id.btn_dm_msg).performClick();

        sign("码字人", "wrong-pw");
        // A sleep plus one looper pass lets the rejection arrive; no user is stored and the view
        // stays up.
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(TTDaoService.getUserDao().getFirstUser());
        assertEquals(View.VISIBLE, loginView().getVisibility());

        ((EditText) mEditor.findViewById(R.id.tv_password)).setText("secret1");
        // Runs all pending main-looper work before the correct password is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // With no layout pending when the answer comes, the screen lays out again once the view hides.
        mEditor.findViewById(R.id.btn_sign).performClick();
        // Waits for the view to hide and for the root to have no layout request pending.
        waitFor(() -> loginView().getVisibility() == View.GONE && !loginView().getRootView().isLayoutRequested());
        assertTrue(TTDaoService.getUserDao().getFirstUser().isLogin());
    }

    @Test
    public void storedUserLogsInToChatThenOpensTheDanmuInput() throws Exception {
        // The nanoTime suffix makes the chat account name new on each run, so createAccount never
        // meets an existing one.
        String name = "码字人" + System.nanoTime();
        com.hyphenate.chat.EMClient.getInstance().createAccount(name, "secret1");
        // Stored with name and password but without the login flag; the first tap is what sets it.
        DMUser user = new DMUser();
        user.setUserName(name);
        user.setPassWord("secret1");
        TTDaoService.getUserDao().save(user);

        mEditor.findViewById(R.id.btn_dm_msg).performClick();
        // The first tap logs in with the stored credentials, shows the signing_now toast, sets the
        // flag and opens no dialog.
        assertEquals(text(R.string.signing_now), ShadowToast.getTextOfLatestToast());
        assertTrue(TTDaoService.getUserDao().getFirstUser().isLogin());
        assertNull(ShadowDialog.getLatestDialog());

        // The second tap, with the flag set, opens the input dialog.
        mEditor.findViewById(R.id.btn_dm_msg).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        assertNotNull(input.findViewById(R.id.dialog_value));
    }

    @Test
    public void updateUserSendsTheStoredTokenAndHandsOnTheAnswer() {
        register("码字人", "secret1");
        final List<Object> answers = new ArrayList<>();
        TTResponseListener<User> listener = new TTResponseListener<User>() {
            @Override
            public void getResult(ResponseDTO<User> dto) {
                answers.add(dto);
            }

            @Override
            public void onError(Throwable e) {
                answers.add(e);
            }
        };
        User change = new User();
        change.setPhone("13800000000");

        // With no stored user the request carries no AuthToken, and the listener receives an
        // exception.
        UserRequestService.updateUser(change, listener);
        waitFor(() -> answers.size() == 1);
        assertNull(mServer.lastRequestHeader("AuthToken"));
        assertTrue(answers.get(0) instanceof Exception);

        DMUser user = new DMUser();
        user.setUserName("码字人");
        // Stores the token the server issued at registration, so the next update has one to send.
        user.setToken(mServer.tokenOf("码字人"));
        TTDaoService.getUserDao().save(user);
        UserRequestService.updateUser(change, listener);
        waitFor(() -> answers.size() == 2);
        // The second call sends that token, and the listener receives code 0 with a result echoing
        // the name and the new phone.
        assertEquals(mServer.tokenOf("码字人"), mServer.lastRequestHeader("AuthToken"));
        ResponseDTO<User> dto = (ResponseDTO<User>) answers.get(1);
        assertEquals(0, dto.getResponseCode());
        assertEquals("码字人", dto.getResult().getUserbid());
        assertEquals("13800000000", dto.getResult().getPhone());
    }
}
