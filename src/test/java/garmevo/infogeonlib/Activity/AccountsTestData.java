/*
 * Builds the server data and local state that each accounts test starts from. start() resets the
 * app through BrowseTestData.fresh(), seeds and starts an AppServer, and signs in. It then reads
 * the Cookie and token that sign-in stored and runs three syncs with them. It returns only once
 * the local database holds what those syncs write. account() fills every account with the same
 * fixed fields apart from the ones passed in.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;


import app.database.LocalDatabase;
import app.modules.AccountFieldsLoader;
import app.modules.AccountSyncer;
import app.modules.ProfileFieldSyncer;
import appserver.AppServer;

/**
 * The stand-in for the accounts tests: alice, three accounts ("North Store" a1, "South Depot" a2,
 * "East Market" a3), two account profile fields ("Owner" text 1, "Size" options 2: Small 5,
 * Large 6) with a value for North Store, and a place to search ("12 Market Street, Pune").
 * start() signs alice in and runs the account syncs the accounts screen's refresh runs.
 */
class AccountsTestData {

    /**
     * The caller owns the returned server and has to stop it.
     */
    static AppServer start() throws Exception {
        BrowseTestData.fresh();
        AppServer server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}"))
                .put("accounts", account("a1", "North Store", "Store Group", "Main Road 1", "555101"))
                .put("accounts", account("a2", "South Depot", "Depot Group", "Harbour Lane 2", "555102"))
                .put("accounts", account("a3", "East Market", "Store Group", "Market Square 3", "555103"))
                .put("account_fields", new JSONObject("{id:'1',att_name:'Owner',is_options:'0',status:'0',weight:'1'}"))
                .put("account_fields", new JSONObject("{id:'2',att_name:'Size',is_options:'1',status:'0',weight:'2',"
                        + "values:[{op_id:'5',op_value:'Small'},{op_id:'6',op_value:'Large'}]}"))
                .put("account_field_data", new JSONObject("{eaid:'1',eaoid:'0',entity_id:'1',guid:'a1',"
                        + "attribute_value:'Marie Curie',status:'0'}"))
                .put("places", new JSONObject("{reference:'p1',description:'12 Market Street, Pune',"
                        + "formatted_address:'12 Market Street, Pune 411001',lat:18.52,lng:73.85}"))
                .start();
        // uid and values are committed together with the sign-in, so the syncs below can read
        // them.
        LaunchTestData.signIn("alice", "secret1").putString("uid", "12").putString("values", "111").commit();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        // Both fall back to an empty string if sign-in stored nothing under these keys.
        String cookie = prefs.getString("Cookie", "");
        String token = prefs.getString("token", "");
        new AccountSyncer().syncAccounts(context, cookie, token);
        new ProfileFieldSyncer().syncProfileFields(context, cookie, token);
        new AccountFieldsLoader().loadAccountProfileFields(context, cookie, token, null);
        LocalDatabase db = new LocalDatabase(context);
        // The syncs finish in the background, so this waits for three accounts, two profile fields
        // and a1's one field value; a test that began earlier would see partial lists.
        LaunchTestData.waitFor(() -> db.getAccountDetails("").size() == 3 && db.getProfileFields("0").size() == 2
                && db.getProfileFieldData("a1").size() == 1);
        return server;
    }

    private static JSONObject account(String guid, String name, String master, String street, String contact) throws Exception {
        // customer_id is derived from the guid, so a1 gets C-a1; the locality, lat_lng and status
        // values are the same for every account.
        return new JSONObject().put("guid", guid).put("account_name", name).put("master_account_name", master)
                .put("customer_id", "C-" + guid).put("street", street).put("locality", "Pune").put("contact_no", contact)
                .put("email", "").put("website", "").put("lat_lng", "18.5,73.8").put("status", "0");
    }
}
