/*
 * Stores a gesture-lock key sequence in private SharedPreferences as this class serialized to JSON
 * under the "lockkeys" key, and reads it back.
 */
package cyrilix.basecommon.ui;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.commons.lang3.StringUtils;

import cyrilix.basecommon.GsonUtils;

/**
 * Lock model.
 */
public class LockModule {

    private int[] mLockKyes;

    public static final String LOCK_KEYS = "lockkeys";


    /**
     * Returns a fresh five-element zero array while no keys are set, so this getter never returns
     * null.
     */
    public int[] getLockKyes() {
        return null == mLockKyes ? new int[5] : mLockKyes;
    }

    public void setLockKyes(int[] lockKyes) {
        mLockKyes = lockKyes;
    }



    /**
     * Get lock keys.
     */
    public static int[] getLockKeys(Context ctx){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(LockModule.LOCK_KEYS, Context.MODE_PRIVATE);
        String lockStr = sharedPreferences.getString(LockModule.LOCK_KEYS, "");
        LockModule lockModule = GsonUtils.getGson().fromJson(lockStr, LockModule.class);
        // fromJson returns null for the empty default string, so with nothing saved the result is
        // five zeros.
        return null == lockModule ? new int[5] : lockModule.getLockKyes();
    }

    /**
     * Save the lock keys.
     */
    public static void saveLockKeys(Context ctx, int[] lockKeys){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(LockModule.LOCK_KEYS, Context.MODE_PRIVATE);
        LockModule lockModule = new LockModule();
        lockModule.setLockKyes(lockKeys);
        sharedPreferences.edit().putString(LOCK_KEYS, GsonUtils.getGson().toJson(lockModule)).apply();
    }

    public static boolean hasBeenLocked(Context ctx){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(LockModule.LOCK_KEYS, Context.MODE_PRIVATE);
        String lockStr = sharedPreferences.getString(LOCK_KEYS, "");
        // Only checks that some string was saved, not that it parses; even a saved null array
        // writes a non-empty JSON object.
        return StringUtils.isNotEmpty(lockStr);
    }
}
