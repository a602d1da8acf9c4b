/*
 * Shows a four-page onboarding carousel that advances on its own, with a login button and an
 * invite button below it. onCreate configures the carousel, fills pageTexts and installs
 * pageAdapter. pageAdapter builds each page when asked, taking the image, title and text at the
 * same position. Login replaces this screen with LoginActivity, while invite opens
 * InviteActivityMobileNo on top of it.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.StringRes;
import base.BaseActivity;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.ArrayList;

public class OnBoardAppInfoActivity extends BaseActivity {

    CarouselView carousel;
    CustomFontTextView loginButton,inviteButton;
    int[] pageImages=new int[] {DrawableRes.onboard_image_1,
            DrawableRes.onboard_image_2,DrawableRes.onboard_image_3,DrawableRes.onboard_image_4};
    ArrayList<String> pageTexts=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_onboard_app_info);
        carousel=(CarouselView)findViewById(IdRes.carousel_view);
        loginButton=(CustomFontTextView)findViewById(IdRes.login_button);
        inviteButton=(CustomFontTextView)findViewById(IdRes.invite_button);
        // Pages advance every 6000 ms once playCarousel has started; snapping is turned off.
        carousel.setSlideInterval(6000);
        carousel.setSnap(false);
        carousel.playCarousel();
        // Stroke and fill use an opaque grey, and the page colour has alpha 00, making it fully
        // transparent.
        carousel.setStrokeColor(new Color().parseColor("#FF777777"));
        carousel.setPageColor(new Color().parseColor("#00000000"));
        carousel.setFillColor(new Color().parseColor("#FF777777"));
        pageTexts.add(getString(StringRes.onboardtext1));
        pageTexts.add(getString(StringRes.onboardtext2));
        pageTexts.add(getString(StringRes.onboardtext3));
        pageTexts.add(getString(StringRes.onboardtext4));
        carousel.setViewListener(pageAdapter);
        // The page count comes from pageImages, so pageImages, pageTexts and the titles in
        // setViewForPosition must hold the same number of entries in the same order. Adding a page
        // means adding to all three.
        carousel.setPageCount(pageImages.length);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(OnBoardAppInfoActivity.this,
                        LoginActivity.class);
                startActivity(in);
                // finish removes this screen, so going back from login does not return here. The
                // invite button does not finish, so back from invite does return here.
                finish();
            }
        });
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(OnBoardAppInfoActivity.this,
                        InviteActivityMobileNo.class);
                startActivity(in);
            }
        });
    }
    ViewListener pageAdapter=new ViewListener() {
        @Override
        public View setViewForPosition(int position) {
            // The titles are rebuilt on every page request and indexed by the same position as
            // pageImages and pageTexts.
            String staticTitles[]=new String[]{getString(StringRes.onboardTitle1),
                    getString(StringRes.onboardTitle2),getString(StringRes.onboardTitle3),
            getString(StringRes.onboardTitle4)};
            View view= getLayoutInflater().inflate(PrimaryResourceIds.onboard_page, null);
            ImageView imageView=(ImageView)view.findViewById(IdRes.page_image);
            TextView titleText=(CustomFontTextView)view.findViewById(IdRes.page_title);
            TextView detailText=(CustomFontTextView)view.findViewById(IdRes.page_detail);
            imageView.setImageResource(pageImages[position]);
            titleText.setText(staticTitles[position]);
            detailText.setText(pageTexts.get(position));
            return view;
        }
    };

}
