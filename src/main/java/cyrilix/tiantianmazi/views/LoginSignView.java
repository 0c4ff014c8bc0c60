/*
 * Shows one form that switches between signing in and creating an account, checks the typed name
 * and password, and sends them to the user web service. mCurrentType holds the current mode. Each
 * call to setStyleByType reads it to set the prompt and button texts, and rebuilds the toggle link
 * and the submit handler. A valid submit goes to loginTTUser or createTTUser. On response code
 * zero, either one saves the returned user locally as logged in and hides this view.
 * showDialogAndInitCurrentView passes a target view to the blur background.
 */
package cyrilix.tiantianmazi.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.Callback;

import dto.ResponseDTO;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

import cyrilix.basecommon.GsonUtils;
import cyrilix.chat.ChatCoreManager;
import cyrilix.chat.model.ChatUser;
import cyrilix.dao.helper.TTDaoService;
import cyrilix.dao.helper.model.DMUser;
import cyrilix.tiantianmazi.R;
import cyrilix.tiantianmazi.net.User;
import cyrilix.tiantianmazi.net.UserRequestService;
import cyrilix.tiantianmazi.rx.DummySubscriber;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.utils.ToastUtils;

public class LoginSignView extends BaseItemView{
    private AppCompatEditText  mTvUserName;
   private  AppCompatEditText   mTvPassWord;
    private AppCompatTextView mSignDetail;
    private AppCompatTextView mBtnSign;
    private BlurView mBlurView;

    /**
     * The toggle only moves between these two values; any other value would leave the texts
     * unchanged and make the submit button do nothing, since neither switch has a default.
     */
    private static final int TYPE_LOGIN = 0;
    private static final int TYPE_SIGN =2;

    /**
     * Starts in login mode; the label setup and the submit handler both read it, and the link
     * flips it.
     */
    private int mCurrentType = TYPE_LOGIN;

    public final class TTResponse {
        public int code;
        public String result;
        public String userId;
    }

    public LoginSignView(Context context) {
        super(context);
    }

    public LoginSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.viewgroup_login_sign;
    }

    @Override
    protected void baseFindView() {
        super.baseFindView();
        // All five views are assigned here, and setStyleByType below relies on them being set.
        mBlurView = findViewById(R.id.blurview);
        mSignDetail = findViewById(R.id.tv_sign_detail);
        mBtnSign = findViewById(R.id.btn_sign);
        mTvUserName = findViewById(R.id.tv_username);
        mTvPassWord = findViewById(R.id.tv_password);

        // Swallows clicks so they don't reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Runs once here so the first layout shows the login texts and already has working link
        // and submit handlers.
        setStyleByType();
    }

    private void setStyleByType(){
        switch (mCurrentType){
            case TYPE_LOGIN:
                mSignDetail.setText(R.string.noaccount_create);
                mBtnSign.setText(R.string.signin);
                break;
            case TYPE_SIGN:
                mSignDetail.setText(R.string.account_sign);
                mBtnSign.setText(R.string.create_account);
        }
        // toString drops any span from an earlier run, so each call builds the link on plain text
        // instead of stacking spans.
        SpannableStringBuilder builder = new SpannableStringBuilder(mSignDetail.getText().toString());
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the black font color with an underline instead of the default
                // link look.
                ds.setColor(getResources().getColor(R.color.font_black));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                // Flips the mode and reruns the whole setup, which replaces the texts, the link
                // span and the submit listener.
                mCurrentType = mCurrentType == TYPE_LOGIN ? TYPE_SIGN : TYPE_LOGIN;
                setStyleByType();
            }
        };
        // The last four characters act as the link that toggles between login and sign-up
        builder.setSpan(clickSpan,mSignDetail.getText().length()-4,mSignDetail.getText().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span only reacts to taps because the builder is set as the text and
        // LinkMovementMethod handles touches on it.
        mSignDetail.setText(builder);
        mSignDetail.setMovementMethod(LinkMovementMethod.getInstance());
        mBtnSign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = mTvUserName.getText().toString();
                // Names need at least 2 characters: "a" is stopped with a toast, "ab" passes.
                if(TextUtils.isEmpty(userName)||!(userName.length()>=2)){
                    ToastUtils.toast(getContext().getString(R.string.length_username_2));
                    mTvUserName.setFocusable(true);
                    return;
                }
                String password = mTvPassWord.getText().toString();
                // Passwords need at least 6 characters, so "12345" stops here and "123456" goes
                // on.
                if(TextUtils.isEmpty(password)||!(password.length()>=6)){
                    ToastUtils.toast(getContext().getString(R.string.pwd_6));
                    mTvPassWord.setFocusable(true);
                    return;
                }
                // The mode is read at click time, so the request matches whichever form was
                // showing when the button was tapped.
                switch (mCurrentType){
                    case TYPE_LOGIN:
                        loginTTUser(userName,password);
                        break;
                    case TYPE_SIGN:
                        createTTUser(userName, password);
                        break;
                }
            }
        });
    }

    /**
     * mBlurView is only assigned in baseFindView, so that must have run before this is called.
     */
    public void showDialogAndInitCurrentView(View aimView) {
        mBlurView.initByView(aimView);
    }

    private void createDMUser(String userId,String password) {
        ChatUser chatUser = new ChatUser();
        chatUser.setUserName(userId);
        chatUser.setPassWord(password);
        ChatCoreManager.getInstance().createUser(chatUser).subscribe(new DummySubscriber<ChatUser>(){
            @Override
            public void onNext(ChatUser createdUser) {
                super.onNext(createdUser);
                DMUser dmUser = new DMUser();
                dmUser.setPassWord(createdUser.getPassWord());
                dmUser.setUserName(createdUser.getUserName());
                dmUser.setLogin(true);
                TTDaoService.getUserDao().save(dmUser);
                setVisibility(GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Sends the typed name as the userbid, together with the password and a fixed phone value.
     */
    private void createTTUser(String username,String password){
        User user = new User();
        user.setPassword(password);
        user.setUserbid(username);
        user.setPhone("123456");

        UserRequestService.registerUser(user, new Callback<ResponseDTO<User>>() {
            @Override
            public ResponseDTO<User> parseNetworkResponse(Response response, int id) throws Exception {
                String str = response.body().string();
                // The anonymous TypeToken keeps the full generic type, so Gson fills the result
                // field as a User.
                ResponseDTO<User> responseDTO = GsonUtils.getGson().fromJson(str, new TypeToken<ResponseDTO<User>>(){}.getType());
                return responseDTO;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only printed; the form stays on screen and the user can submit
                // again.
                e.printStackTrace();

            }

            @Override
            public void onResponse(ResponseDTO<User> response, int id) {
                // Any nonzero code returns here and leaves the form visible. On zero, the stored
                // record uses the name and password the server returned, not the typed input.
                if(response.getResponseCode() != 0)return;
                DMUser dmUser = new DMUser();
                dmUser.setPassWord(response.getResult().getPassword());
                dmUser.setUserName(response.getResult().getUserbid());
                dmUser.setLogin(true);
                TTDaoService.getUserDao().save(dmUser);
                setVisibility(GONE);
            }
        });
    }

    private void loginTTUser(String username,String password){
        User user = new User();
        user.setPassword(password);
        user.setUserbid(username);
        user.setPhone("123456");
        // If either value is empty, this returns before any request is sent.
        if(StringUtils.isEmpty(username)||StringUtils.isEmpty(password))return;
        UserRequestService.loginUser(user, new Callback<ResponseDTO<JsonElement>>() {
            @Override
            public ResponseDTO<JsonElement> parseNetworkResponse(Response response, int id) throws Exception {
                String str = response.body().string();
                // The body is parsed as ResponseDTO<User> even though the callback is typed
                // JsonElement, and all success handling is done inside this method.
                ResponseDTO<User> responseDTO = GsonUtils.getGson().fromJson(str, new TypeToken<ResponseDTO<User>>(){}.getType());
                // Only code 0 counts as success; any other code skips saving and leaves the form
                // visible.
                if(responseDTO.getResponseCode() == 0){
                    DMUser dmUser = new DMUser();
                    dmUser.setPassWord(responseDTO.getResult().getPassword());
                    dmUser.setUserName(responseDTO.getResult().getUserbid());
                    dmUser.setLogin(true);
                    TTDaoService.getUserDao().save(dmUser);
                    // Parsed on the network thread, so the view is hidden on the UI thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                        }
                    });
                }
                // Null is what reaches onResponse, which does nothing with it, as does onError.
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ResponseDTO<JsonElement> response, int id) {

            }
        });
    }
}
