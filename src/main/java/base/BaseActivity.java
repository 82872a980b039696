/*
 * Tracks whether the activity is between onResume and onPause, so callers can check isReady before
 * touching its UI.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public boolean ready = false;

    /**
     * True while the activity is resumed.
     */
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.ready = true;
    }

    @Override
    public void onPause() {
        this.ready = false;
        super.onPause();
    }
}
