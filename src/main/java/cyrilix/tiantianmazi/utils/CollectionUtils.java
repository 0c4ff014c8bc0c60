/*
 * Null-safe emptiness test: a null collection counts as empty.
 */
package cyrilix.tiantianmazi.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection list){
        return list == null || list.isEmpty();
    }
}
