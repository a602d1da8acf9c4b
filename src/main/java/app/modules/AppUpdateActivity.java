package app.modules;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import base.BaseActivity;

/**
 * Opened from the home screen's "update available" dialog with the extra "update" = true, when
 * the server's app version (server_app_ver) is above the installed one: it opens the app's store
 * listing, as the home screen's own update prompt does, and returns to the home screen.
 */
public class AppUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("update", false)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        finish();
    }
}
