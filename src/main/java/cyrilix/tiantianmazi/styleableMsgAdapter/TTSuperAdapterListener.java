/*
 * Callbacks the adapters use to report reaching the list's end and item clicks.
 */
package cyrilix.tiantianmazi.styleableMsgAdapter;

import android.view.View;

public interface TTSuperAdapterListener {

    /***
     * 滚动到底部
     */
    void onScrollToBottom();

    /**
     * 获取点击数据的 Item view
     */
    void onItemClick(View v,int position);

}
