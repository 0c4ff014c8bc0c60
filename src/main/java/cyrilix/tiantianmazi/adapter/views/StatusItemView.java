/*
 * Status row view with no layout resource, no views of its own and no bind override, so its
 * content depends entirely on BaseItemView.
 */
package cyrilix.tiantianmazi.adapter.views;

import android.content.Context;
import android.util.AttributeSet;

import cyrilix.tiantianmazi.styleableMsgAdapter.BaseItemView;

public class StatusItemView extends BaseItemView {
    public StatusItemView(Context context) {
        super(context);
    }

    public StatusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StatusItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 is not a valid layout id; how it is handled is left to BaseItemView.
     */
    @Override
    protected int setLayoutId() {
        return 0;
    }
}
