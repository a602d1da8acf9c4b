/*
 * Hosts a multi-step invite flow in one fragment container and returns the user list it was given
 * to the search screen when the user leaves. onCreate reads the "allAttributes" map and the
 * "filteredlist" users from the starting intent and sets up the toolbar. It adds the first step
 * only on a fresh start. The static titleText view and filterAttributes map are package-visible,
 * and titleText is cleared in onDestroy. The toolbar home button goes through onBackPressed, and a
 * granted result for request code 125 is forwarded to the first step when that step is showing.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.UserListItemBean;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteUserActivity extends BaseActivity
{
    /**
     * Users received under the "filteredlist" extra; they are put back into the same extra on back
     * so the search screen gets the list it handed over.
     */
    private ArrayList<UserListItemBean> filteredUsers;
    static CustomFontTextView titleText;
    static HashMap<String, HashMap<String, String>> filterAttributes;

    @Override
    public void onBackPressed() {
        // All three static flags are set to 1 before startActivity, so they are already in place
        // when UserSearchActivity handles the returned intent; what each flag selects is decided
        // there.
        UserSearchActivity.restoreSearch = 1;
        UserSearchActivity.searchMode = 1;
        UserSearchActivity.hasFilteredList = 1;
        Intent i = new Intent(InviteUserActivity.this, UserSearchActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing UserSearchActivity in the task has the
        // activities above it cleared instead of a second search screen being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("filteredlist", filteredUsers);
        startActivity(i);
        overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim );
        finish();
    }

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(PrimaryResourceIds.inviteUserLayout);
        Toolbar myToolbar = (Toolbar) findViewById(IdRes.toolbar);
        myToolbar.setTitle(getResources().getString(ResourceIds.toolbarTitle));
        myToolbar.setTitleTextColor(getResources().getColor(ColorRes.titleTextColor));
        getIntent();
        filterAttributes = new HashMap<String, HashMap<String, String>>();
        Intent intentZ=getIntent();
        // Replaces the empty map created just above with the extra; if the intent carries no
        // "allAttributes" extra, the field becomes null.
        filterAttributes =(HashMap<String,HashMap<String,String>>)intentZ.getSerializableExtra("allAttributes");
        filteredUsers = (ArrayList<UserListItemBean>) intentZ.getSerializableExtra("filteredlist");
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        titleText=(CustomFontTextView)findViewById(IdRes.titleText);
        // the first step goes into the container as the later steps do, so each replaces the one before
        if (icicle == null) {
            getFragmentManager().beginTransaction().add(IdRes.idFragmentContainer, new InviteFragmentOne()).commit();
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the class no longer holds a view of this destroyed
        // activity.
        titleText = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Returns true for every item, so no selection is passed on to the superclass or to
        // fragments.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 125 is handled; other codes reach just the superclass call above.
        if (requestCode == 125) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(InviteUserActivity.this, getString(ResourceIds.permissionGrantedMessage)+" ", Toast.LENGTH_SHORT).show();
                Object current = getFragmentManager().findFragmentById(IdRes.idFragmentContainer);
                // Only the first step is told about the grant; if a later step is in the
                // container, the toast is the only effect.
                if (current instanceof InviteFragmentOne) {
                    ((InviteFragmentOne) current).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            } else {
                Toast.makeText(this, getString(ResourceIds.permissionDeniedMessage), Toast.LENGTH_SHORT).show();

            }
        }
    }
}
