/*
 * Fills a read-only details screen from the local database. The "type" extra picks which lookup
 * the "chid" id goes to: module documents or modules. Only the first row returned is used. Each
 * lookup supplies the name, description, tags and formatted date, plus the author for modules
 * only. It also yields an image URL that Glide loads, or a placeholder when none is found.
 */
package garmevo.infogeonlib.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.database.LocalDatabase;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import utils.AppUtils;

/**
 * Shows the stored fields of a module ("type" 1) or of a module document ("type" 2), whose id
 * comes in the "chid" extra. The image takes the "channelImageInfo" transition of the screen that
 * opened it.
 */
public class ChannelModuleInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityChannelModuleInfo);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        // The title is set to empty so the toolbar shows only the up arrow.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because this toolbar was just set. The base
        // theme has no action bar of its own.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView infoImage = findViewById(IdRes.infoImage);
        CustomFontTextView nameText = findViewById(IdRes.infoNameText);
        CustomFontTextView descriptionText = findViewById(IdRes.infoDescriptionText);
        CustomFontTextView tagsText = findViewById(IdRes.infoTagsText);
        CustomFontTextView authorText = findViewById(IdRes.infoAuthorText);
        CustomFontTextView dateText = findViewById(IdRes.infoDateText);
        LocalDatabase database = new LocalDatabase(this);
        String id = getIntent().getStringExtra("chid");
        // Starts empty so that an id with no stored row ends with the placeholder image.
        String image = "";
        // Any value other than 2 takes the module branch, including a missing extra, which
        // defaults to 1.
        if (getIntent().getIntExtra("type", 1) == 2) {
            ArrayList<ModuleDocumentsDataBean> documents = database.getModuleDocumentById(id);
            // With no matching row, the text views keep whatever the layout gives them.
            if (documents.size() > 0) {
                nameText.setText(documents.get(0).getDoc_name());
                descriptionText.setText(documents.get(0).getDoc_desc());
                tagsText.setText(documents.get(0).getDoc_tags());
                dateText.setText(AppUtils.formatDueDate(documents.get(0).getCreated_on()));
                // Documents carry no author, so the author view is hidden instead of left blank.
                authorText.setVisibility(View.GONE);
                image = documents.get(0).getDoc_image();
            }
        } else {
            ArrayList<ModulesDataBean> modules = database.getModuleById(id);
            if (modules.size() > 0) {
                nameText.setText(modules.get(0).getModule_name());
                descriptionText.setText(modules.get(0).getModule_desc());
                tagsText.setText(modules.get(0).getModule_tags());
                authorText.setText(modules.get(0).getAuthor_name());
                dateText.setText(AppUtils.formatDueDate(modules.get(0).getCreated_date()));
                image = modules.get(0).getModule_image();
            }
        }
        // Covers a null or empty image from the row as well as the unchanged initial value.
        if (image != null && !image.isEmpty()) {
            Glide.with(this).load(image).into(infoImage);
        } else {
            infoImage.setImageResource(DrawableRes.modulePlaceholder);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
