/*
 * A gate screen: the user types the five-digit lock code, and if it matches the keys LockModule
 * has stored, the app goes on to the main page; otherwise a toast reports a wrong password.
 * readKeys turns the typed text into an int array, which Arrays.equals compares with the stored
 * array length first, then element by element.
 */
package cyrilix.tiantianmazi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import cyrilix.basecommon.ui.LockModule;
import cyrilix.tiantianmazi.utils.ActivityHelper;
import cyrilix.tiantianmazi.utils.ToastUtils;

/**
 * Asks for the lock keys saved through LockModule; the right keys go on to the shelf.
 */
public class PasswordProtectActivity extends AppCompatActivity {
    private EditText mLockKeys;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_protect);
        mLockKeys = findViewById(R.id.edit_lock_keys);
        findViewById(R.id.btn_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typing 12345 matches only stored keys {1, 2, 3, 4, 5}; the order of the digits
                // matters.
                if (Arrays.equals(readKeys(), LockModule.getLockKeys(PasswordProtectActivity.this))) {
                    ActivityHelper.goMainPage(PasswordProtectActivity.this);
                } else {
                    ToastUtils.toast("密码错误");
                }
            }
        });
    }

    /**
     * One key per typed digit; null unless all five are typed.
     */
    private int[] readKeys() {
        String input = mLockKeys.getText().toString();
        int[] keys = new int[5];
        // Any length other than five, including empty input, gives null rather than a partial
        // array.
        if (input.length() != keys.length) {
            return null;
        }
        for (int i = 0; i < keys.length; i++) {
            // Character.digit gives -1 for a character that is not a decimal digit, so "12a45"
            // becomes {1, 2, -1, 4, 5}.
            keys[i] = Character.digit(input.charAt(i), 10);
        }
        return keys;
    }
}
