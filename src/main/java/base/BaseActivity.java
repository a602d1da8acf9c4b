package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens. Each screen sets its own Toolbar with setSupportActionBar and
 * reaches it through getSupportActionBar(), so the theme must have no action bar of its own.
 */
public class BaseActivity extends AppCompatActivity {
}
