/*
 * Shows the user's digital ID card from the "garvezo" shared preferences. The name is first and
 * last name joined by a space, shown with the vendor, the tech id and a round profile picture. Any
 * missing key reads as an empty string.
 */
package garmevo.infogeonlib.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import base.BaseActivity;
import app.res.AnimRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

public class DigitalIdActivity extends BaseActivity {

    ImageView backButton;
    CircleImageView profileImage;

    CustomFontTextView techIdView, nameView, vendorView;

    String vendorName, fullName, techId;

    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private void loadProfilePicture() {
        try {
            // Glide loads the stored picture reference, resized to 180 by 180 pixels. Load errors
            // during setup are only printed.
            Glide.with(this).load(prefs.getString("user_pic", "")).override(180).into(profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The system back key and the on-screen back button both close the screen with the same slide
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_digital_id);

        prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        backButton = findViewById(IdRes.back_button);
        profileImage = findViewById(IdRes.profile_image);

        techIdView = findViewById(IdRes.tech_id_text);
        nameView = findViewById(IdRes.name_text);
        vendorView = findViewById(IdRes.vendor_text);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The two names are always joined with a space, so the space is there even when one of
        // them is missing.
        fullName = prefs.getString("first_name", "") + " " + prefs.getString("last_name", "");
        vendorName = prefs.getString("Primary Vendor Name", "");
        techId = prefs.getString("Tech ID", "");

        nameView.setText(fullName);
        vendorView.setText(vendorName);
        techIdView.setText(techId);

        loadProfilePicture();
    }
}
