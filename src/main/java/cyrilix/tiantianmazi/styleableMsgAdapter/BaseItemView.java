/*
 * Base for RelativeLayout item views. Every constructor inflates the subclass's layout into the
 * view itself and then runs baseFindView, so a subclass only supplies a layout id and looks up its
 * children. bindItem and bindTag are empty hooks for subclasses.
 */
package cyrilix.tiantianmazi.styleableMsgAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 所有的itemview都建立在这上面
 */
public abstract class BaseItemView extends RelativeLayout {


    public BaseItemView(Context context) {
        super(context);
        // Inflation has to come before baseFindView so that the child views exist. Both run from
        // the super constructor, before any subclass field initializers.
        initLayout();
        baseFindView();
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        baseFindView();
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        baseFindView();
    }

    abstract protected int setLayoutId();

    private void initLayout() {
        int layoutId = setLayoutId();
        // When setLayoutId returns 0, inflation is skipped and the view has no children.
        if (layoutId != 0) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(layoutId, this);
        }
    }

    protected void baseFindView(){
        //基本的findview
    }

    /**
     * bind item
     *
     * @param itemData
     */
    public void bindItem(ItemData itemData) {
    }

    /**
     * 绑定tag 如果itemData的类型并不想被关心 则可以调用它
     *
     * @param tag
     */
    public void bindTag(Object tag){

    }

}
