/*
 * Drives the chapter editor's danmu feature end to end under Robolectric against a local
 * DanmuServer. Each test starts from empty tables, a stored logged-in user, and an editor whose
 * socket has already reached the server. A sent message goes through the input dialog, comes back
 * over the socket, and shows in both the message list and the flying view. The day's send count,
 * kept in shared preferences, gates sending, and an ad screen raises it. The editor's controller
 * is kept so a test can drive its lifecycle itself.
 */
package cyrilix.tiantianmazi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cyrilix.basecommon.utils.TimeUtils;
import cyrilix.dao.helper.TTDaoService;
import cyrilix.dao.helper.model.DMUser;
import cyrilix.tiantianmazi.views.DanMuView;
import dm.DmManager;
import stubs.DanmuServer;

import static cyrilix.tiantianmazi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class DanmuTest {
    /**
     * System property name under which setUp publishes the server's port and which tearDown clears
     * again.
     */
    private static final String HOST = "loopback.chat-server.example";
    private DanmuServer mServer;
    private ActivityController<ChapterDetailActivity> mEditor;

    @Before
    public void setUp() {
        TestSupport.clearTables();
        // Port 0 leaves the choice of port open; the port actually bound is read back with getPort
        // for the property.
        mServer = new DanmuServer(0);
        mServer.start();
        System.setProperty(HOST, String.valueOf(mServer.getPort()));
        // A stored user already marked logged in lets the danmu button open the input dialog at
        // once instead of the login view.
        DMUser user = new DMUser();
        user.setUserName("码字人");
        user.setLogin(true);
        TTDaoService.getUserDao().save(user);
        mEditor = TestSupport.controller(ChapterDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChapterDetailActivity.class).putExtra("book", TestSupport.storeBook("长安", null)));
        // Every test relies on the socket being connected before it sends, so setUp waits for
        // exactly one connection on the server.
        waitFor(() -> mServer.getConnections().size() == 1);
    }

    @After
    public void tearDown() throws Exception {
        // Screens, the editor among them, are destroyed before the server is stopped.
        TestSupport.destroyStarted();
        // Turns test ad fill off again after adScreenAddsSendsAndClosesWithTheAd turned it on, so
        // it cannot reach later tests.
        MobileAds.setTestFill(false);
        System.clearProperty(HOST);
        mServer.stop(1000);
    }

    /**
     * Stores the count of sends left under today's key in "DMKEY"; commit writes synchronously, so
     * the next read already sees it.
     */
    private static void setTimesLeft(int times) {
        RuntimeEnvironment.getApplication().getSharedPreferences("DMKEY", 0).edit().putInt(TimeUtils.getToady(), times).commit();
    }

    /**
     * Opens the input dialog, types the text and presses send, returning the dialog so a test can
     * tell it apart from any dialog opened afterwards.
     */
    private Dialog send(String text) {
        mEditor.get().findViewById(R.id.btn_dm_msg).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText value = input.findViewById(R.id.dialog_value);
        value.setText(text);
        input.findViewById(R.id.btn_send).performClick();
        return input;
    }

    @Test
    public void sentDanmuComesBackOverTheSocketAndShows() {
        mEditor.get().findViewById(R.id.btn_dm_msg).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Send stays disabled while the input is empty and becomes enabled once text is typed.
        assertFalse(input.findViewById(R.id.btn_send).isEnabled());
        ((EditText) input.findViewById(R.id.dialog_value)).setText("好看");
        assertTrue(input.findViewById(R.id.btn_send).isEnabled());
        // Cleared so that the send event is the first one recorded.
        ShadowMobclickAgent.EVENTS.clear();
        input.findViewById(R.id.btn_send).performClick();
        // Pressing send disables the button again.
        assertFalse(input.findViewById(R.id.btn_send).isEnabled());
        assertTrue(ShadowMobclickAgent.EVENTS.get(0).startsWith("send_dm {dm=DanMuMsg{"));

        final RecyclerView rows = mEditor.get().findViewById(R.id.recycler_danmu);
        // Waits for both the row and its bound view holder, since a row the adapter already counts
        // may not be laid out yet.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        // A row reads the user name, a colon, then the text.
        assertEquals("码字人:好看", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message_content)).getText().toString());
        DanMuView flying = mEditor.get().findViewById(R.id.danmaku_container_broadcast);
        assertEquals("好看", flying.mDanMuList.get(0).getDmValue());
        // After this one send the count of sends left reads 9.
        assertEquals(9, new DmManager().getDmTimes());
    }

    @Test
    public void withNoSendsLeftNothingIsSentAndAnAdIsOffered() throws Exception {
        setTimesLeft(0);
        Dialog input = send("好看");
        // With zero left, a toast reports the count and an AlertDialog other than the input dialog
        // offers the ad.
        assertEquals("当前还剩下: 0", ShadowToast.getTextOfLatestToast());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer != input && offer.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.go_ad), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // A real sleep plus one looper pass gives any echo from the server time to arrive; the
        // list must still be empty afterwards.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(0, ((RecyclerView) mEditor.get().findViewById(R.id.recycler_danmu)).getAdapter().getItemCount());

        // The ad button is expected to start GetDmTimesActivity.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(mEditor.get()).peekNextStartedActivity() != null);
        assertEquals(GetDmTimesActivity.class.getName(), shadowOf(mEditor.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adScreenAddsSendsAndClosesWithTheAd() {
        setTimesLeft(0);
        // Without ad fill, opening the ad screen still brings the count from 0 to 10.
        TestSupport.start(GetDmTimesActivity.class, null);
        waitFor(() -> new DmManager().getDmTimes() == 10);

        // With test ads filled, a second start brings the count to 110; dismissing the latest
        // dialog then finishes the ad screen.
        MobileAds.setTestFill(true);
        GetDmTimesActivity ad = TestSupport.start(GetDmTimesActivity.class, null);
        waitFor(() -> new DmManager().getDmTimes() == 110);
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(ad::isFinishing);
    }

    @Test
    public void closingTheEditorDisconnectsTheSocket() {
        // Runs pause, stop and destroy in order; destroyStarted later skips this controller
        // because it is already destroyed.
        mEditor.pause().stop().destroy();
        waitFor(() -> mServer.getConnections().isEmpty());
    }
}
