/*
 * Chat room row. bindItem takes the ChatRoom from the item data and shows its name and current
 * member count. It picks an animated icon by keywords found in the name, and uses a fixed title
 * and icon when the name is null.
 */
package cyrilix.tiantianmazi.adapter.views;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.ImageView;

import cyrilix.chat.model.ChatRoom;
import cyrilix.tiantianmazi.R;
import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;
import cyrilix.tiantianmazi.styleableMsgAdapter.ItemData;
import cyrilix.tiantianmazi.utils.GlideUtils;

public class ChatRoomItemView extends BaseItemView {

   private AppCompatTextView mTvChatName;


   private AppCompatTextView mTvChatNum;
    private ImageView mRoomIcon;

    public ChatRoomItemView(Context context) {
        super(context);
    }

    public ChatRoomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.layout_chatroom;
    }

    @Override
    protected void baseFindView() {
        super.baseFindView();
        mTvChatName = findViewById(R.id.tv_room_name);
        mTvChatNum = findViewById(R.id.tv_room_number);
        mRoomIcon= findViewById(R.id.img_room_icon);
    }

    @Override
    public void bindItem(ItemData itemData) {
        super.bindItem(itemData);


        ChatRoom chatRoom = (ChatRoom) itemData.getData();
        // A null name shows the fixed fallback title, while an empty name is shown as it is.
        mTvChatName.setText(chatRoom.getRoomName() == null ? "私人码字室" : chatRoom.getRoomName());
        mTvChatNum.setText("当前聊天室人数：" + String.valueOf(chatRoom.getCurrentRoomNumber()));
        // The null check must come first, because the later branches call contains on the name.
        // The checks run in order and the first match wins, so a name containing both 修真 and 都市
        // gets the xiuzhen icon.
        if(chatRoom.getRoomName()==null){
            GlideUtils.showGifFromRes(R.drawable.gouzi,mRoomIcon, (Activity) getContext());
        }else if(chatRoom.getRoomName().contains("修真")){
            GlideUtils.showGifFromRes(R.drawable.xiuzhen,mRoomIcon, (Activity) getContext());
        }else if(chatRoom.getRoomName().contains("都市")){
            GlideUtils.showGifFromRes(R.drawable.dushi,mRoomIcon, (Activity) getContext());
        }else if(chatRoom.getRoomName().contains("科幻")){
            GlideUtils.showGifFromRes(R.drawable.kehuan,mRoomIcon, (Activity) getContext());
        }else if(chatRoom.getRoomName().contains("二次元")){
            GlideUtils.showGifFromRes(R.drawable.erciyuan,mRoomIcon, (Activity) getContext());
        }else if(chatRoom.getRoomName().contains("玄幻")){
            // The 玄幻 branch and the final else load the same xianxia image, so any name matching
            // no keyword shows it too.
            GlideUtils.showGifFromRes(R.drawable.xianxia,mRoomIcon, (Activity) getContext());
        }else{
            GlideUtils.showGifFromRes(R.drawable.xianxia,mRoomIcon, (Activity) getContext());
        }

    }
}
