package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import app.database.LocalDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start screen's routing of a deep link: the linked module once logged in. */
@RunWith(RobolectricTestRunner.class)
public class StartLauncherTest {

    @Test
    public void deepLinkOpensTheModuleOnceLoggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putBoolean("already_login", true).commit();
        new LocalDatabase(context);
        ContentValues module = new ContentValues();
        module.put("mid", 42);
        module.put("module_name", "Safety basics");
        module.put("module_status", 0);
        module.put("module_channel_status", 0);
        module.put("module_enddate", 0);
        ((SQLiteOpenHelper) LocalDatabase.dbHelper).getWritableDatabase().insert("module_data_table", null, module);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/users_documents/42"));
        Intent opened = LaunchTestData.next(Robolectric.buildActivity(LauncherActivity.class, link).setup().get());
        assertEquals(ModuleDocumentShowcaseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("42", opened.getStringExtra("mid"));
        assertEquals("Safety basics", opened.getStringExtra("doc_name"));
    }
}
