/*
 * Input bar for sending danmaku messages. baseFindView looks up the send button and text field and
 * wires their listeners. The send button is enabled and darkened only while the field holds text.
 * On send, the text and the first stored user's name are serialized to JSON for the DmManager
 * bound through bindDmManager, an analytics event is reported, and the field is cleared.
 */
package cyrilix.tiantianmazi.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import dm.DanMuMsg;
import dm.DmManager;

import java.util.HashMap;
import java.util.Map;

import cyrilix.basecommon.GsonUtils;
import cyrilix.dao.helper.TTDaoService;
import cyrilix.tiantianmazi.R;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.utils.MobUtils;

public class DMView extends BaseItemView{
    private View mBtnSend;
    private AppCompatEditText mTvValue;
    private DmManager mDmManager;
    private String mChatRoomId;

    public DMView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DMView(Context context) {
        super(context);
    }

    public DMView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChatRoomId(String chatRoomId){
        mChatRoomId = chatRoomId;
    }


    @Override
    protected int setLayoutId() {
        return R.layout.dialog_dm;
    }

    @Override
    protected void baseFindView() {
        // The base setup runs first; the lookups below need the inflated dialog_dm layout.
        super.baseFindView();

         mBtnSend = findViewById(R.id.btn_send);
         mTvValue = findViewById(R.id.dialog_value);
        initListeners();
    }

    public void bindDmManager(DmManager dmManager){
        mDmManager = dmManager;
    }

    private void initListeners(){
        mTvValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button follows the text: non-empty text enables it with font_black, and
                // empty text disables it with font_gray.
                if (s.toString().length()> 0) {
                    mBtnSend.setBackgroundColor(getResources().getColor(R.color.font_black));
                    mBtnSend.setEnabled(true);

                } else {
                    mBtnSend.setBackgroundColor(getResources().getColor(R.color.font_gray));
                    mBtnSend.setEnabled(false);
                }
            }
        });

        mBtnSend.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(mTvValue.getText().toString().length() > 0){
                            // Without a bound manager nothing is sent, but the field is still
                            // cleared below.
                            if(mDmManager != null) {
                                DanMuMsg muMsg = new DanMuMsg();
                                muMsg.setDmUserName(TTDaoService.getUserDao().getFirstUser().getUserName());
                                muMsg.setDmValue(mTvValue.getText().toString());
                                // The manager receives the Gson JSON string of the message, not
                                // the object itself.
                                mDmManager.sendMsg(GsonUtils.getGson().toJson(muMsg));
                                Map<String, String> pars = new HashMap<>();
                                // The analytics payload uses the message's toString, not the JSON
                                // that was sent.
                                pars.put("dm", muMsg.toString());
                                MobUtils.sendEvent(getContext(), pars, "send_dm");


                            }
                            // Clearing the text fires afterTextChanged with empty text, which
                            // disables the button again.
                            mTvValue.setText("");
                        }
                    }
                });
    }
}
