package garmevo.infogeonlib.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.res.IdRes;
import res.LayoutRes;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;

/**
 * The submission screen of a module's showcase: shows the showcase ("showcase_name") with the
 * keywords and rating criteria a submission is judged by, and the file name of an earlier
 * submission ("file_name") when one is opened.
 */
public class ShowcaseVideoRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityShowcaseVideoRecord);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("showcase_name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((CustomFontTextView) findViewById(IdRes.showcaseKeywordsText)).setText(getIntent().getStringExtra("keywords"));
        ((CustomFontTextView) findViewById(IdRes.showcaseCriteriaText)).setText(getIntent().getStringExtra("rating_criteria"));
        ((CustomFontTextView) findViewById(IdRes.showcaseFileText)).setText(getIntent().getStringExtra("file_name"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
