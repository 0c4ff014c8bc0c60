package cyrilix.tiantianmazi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cyrilix.tiantianmazi.utils.ActivityHelper;

/**
 * The start: the lock, then the storage permission, come before the shelf.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.checkLock(this);
    }
}
