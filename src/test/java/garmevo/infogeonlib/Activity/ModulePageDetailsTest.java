/*
 * A single Robolectric test. ModulePageTest.store first fills the database with module 41. The
 * test then opens ModuleDocumentsDetailsActivity directly with mid 41 and checks the module title
 * and the document list.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.Ids;

/** The other module page, opened by an intent with the "mid" extra. */
@RunWith(RobolectricTestRunner.class)
public class ModulePageDetailsTest {

    @Test
    public void opensModuleWithItsDocuments() throws Exception {
        // Stores module 41 with seven rows: one section and six documents.
        ModulePageTest.store();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleDocumentsDetailsActivity.class).putExtra("mid", "41");
        ModuleDocumentsDetailsActivity activity = Robolectric.buildActivity(ModuleDocumentsDetailsActivity.class, intent).setup().get();
        // Advancing the main looper two seconds lets posted loading work finish before views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Safe driving", ((TextView) activity.findViewById(Ids.moduleName)).getText().toString());
        RecyclerView list = activity.findViewById(Ids.documentsList);
        // A RecyclerView has no child views until measured and laid out; 1000 by 8000 px leaves
        // room for all seven rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        assertEquals(7, list.getChildCount());
        // Row 0 is the Basics section, so the first document, Guide, sits at index 1.
        assertEquals("Guide", ((TextView) list.getChildAt(1).findViewById(Ids.docTitle)).getText().toString());
    }
}
