/*
 * Displays a price reward from intent extras and records that it was seen. Creating the screen
 * marks the reward viewed in the local database. Each resume stores the current time as the
 * rewards-last-seen preference. The first resume of a reward not viewed before, with a network,
 * stamps viewedTime. A background thread then inserts a record and hands its id to
 * GloryRewardActivity.uploadViewedTime.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;

import androidx.core.text.HtmlCompat;

import com.airbnb.lottie.LottieAnimationView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.database.LocalDatabase;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import utils.AppUtils;

/**
 * Shows one won reward (a price) passed in through intent extras from the rewards list: its
 * amount, title, description, paid-on date, reference number and sender. Like the glory reward
 * screen, it marks the reward seen, and on a first view records the viewed time and uploads it.
 */
public class PriceRewardActivity extends BaseActivity {
    LottieAnimationView rewardAnimation;
    ImageView backButton;
    LocalDatabase repository;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    CustomFontTextView titleText, amountText, descriptionText, paidOnText, refNoText, sentByText;
    /**
     * "0" means not yet viewed. The extra read in onCreate replaces it and must be present, since
     * equals is called on it.
     */
    String viewedTime = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_reward);
        repository = new LocalDatabase(getApplication());
        backButton = (ImageView) findViewById(R.id.backButton);
        titleText = (CustomFontTextView) findViewById(R.id.titleText);
        amountText = (CustomFontTextView) findViewById(R.id.amountText);
        descriptionText = (CustomFontTextView) findViewById(R.id.descriptionText);
        paidOnText = (CustomFontTextView) findViewById(R.id.paidOnText);
        refNoText = (CustomFontTextView) findViewById(R.id.refNoText);
        sentByText = (CustomFontTextView) findViewById(R.id.sentByText);
        rewardAnimation = (LottieAnimationView) findViewById(R.id.rewardAnimation);
        prefs = getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        Intent intent = getIntent();
        String description = intent.getStringExtra("Description");
        String paidOn = intent.getStringExtra("PaidOn");
        final String rwdid = intent.getStringExtra("rwdid");
        viewedTime = intent.getStringExtra("viewed_time");
        titleText.setText(intent.getStringExtra("Title"));
        amountText.setText(intent.getStringExtra("Currency") + " " + intent.getStringExtra("Price"));
        // Runs on every creation of the screen, whether or not the reward was viewed before.
        repository.markRewardViewed(rwdid);

        // PaidOn is epoch seconds, as the rewards list stores created_on.
        Calendar c = Calendar.getInstance();
        // PaidOn must be a numeric string, or Long.parseLong throws. For example, "90" becomes
        // 90000 milliseconds.
        c.setTimeInMillis(Long.parseLong(paidOn) * 1000);
        paidOnText.setText("Paid On: " + new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime()));
        // The description is HTML. LinkMovementMethod makes its links tappable rather than plain
        // styled text.
        descriptionText.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY));
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        refNoText.setText("Ref No: " + intent.getStringExtra("ReferenceNo"));
        sentByText.setText("Sent By: " + intent.getStringExtra("SentBy"));
        // The celebration animation shows only when the reward had not been viewed before.
        rewardAnimation.setVisibility(viewedTime.equals("0") ? View.VISIBLE : View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PriceRewardActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored in milliseconds on every resume; commit writes it synchronously.
        prefsEditor.putLong("rewards_last_seen_time", System.currentTimeMillis());
        prefsEditor.commit();
        if (AppUtils.isNetworkAvailable(this) && viewedTime.equals("0")) {
            // viewedTime is set before the thread starts, so a later resume of this same screen
            // doesn't upload again.
            viewedTime = String.valueOf(System.currentTimeMillis() / 1000);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Whole seconds by integer division; for example, 5999 milliseconds become 5.
                    long updateTimeSecs = System.currentTimeMillis() / 1000;
                    // The database insert and the upload run off the main thread. The row id
                    // returned here tells uploadViewedTime which record to send.
                    long id = repository.insertRecord(String.valueOf(updateTimeSecs));
                    GloryRewardActivity.uploadViewedTime(PriceRewardActivity.this, repository, id, updateTimeSecs);
                }
            }).start();
        }
    }
}
