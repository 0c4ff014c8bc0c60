/*
 * Holds a protected, initially empty list of ItemData for subclasses and has no behavior of its
 * own.
 */
package cyrilix.tiantianmazi.styleableMsgAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * small adapterdata
 */
public class TTAbstractData {

    protected List<ItemData> mDatas = new ArrayList<>();

    public TTAbstractData(){

    }

}
