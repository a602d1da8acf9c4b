/*
 * Checks that a CustomFontTextView with a customFont attribute gets the typeface from that file
 * under the assets' fonts folder, and keeps the default typeface when the attribute is absent.
 */
package garmevo.infogeonlib.CustomFonts;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import garmevo.infogeonlib.R;

@RunWith(RobolectricTestRunner.class)
public class CustomFontTextViewTest {
    /**
     * Wraps the application in the app theme so the view's styled attributes resolve while it is
     * built.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private TextView inflate(AttributeSet attrs) throws Exception {
        // createView builds the class by name with the given attributes, as layout inflation does,
        // without a layout file.
        return (TextView) LayoutInflater.from(context).createView(CustomFontTextView.class.getName(), null, attrs);
    }

    private static String fontOf(TextView view) {
        // Robolectric's legacy typeface shadow keeps the path the font was created from, so the
        // family name is the asset path.
        ShadowLegacyTypeface shadow = Shadow.extract(view.getTypeface());
        return shadow.getFontDescription().getFamilyName();
    }

    @Test
    public void theFontAttributeNamesTheAssetFontTheViewGets() throws Exception {
        TextView bold = inflate(Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, "Bold.ttf").build());
        assertEquals("fonts/Bold.ttf", fontOf(bold));
        TextView regular = inflate(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customFont, context.getString(R.string.font_name)).build());
        assertEquals("fonts/Regular.ttf", fontOf(regular));
    }

    @Test
    public void withoutTheAttributeTheDefaultTypefaceStays() throws Exception {
        TextView plain = inflate(Robolectric.buildAttributeSet().build());
        // Compared against a plain TextView's typeface in the same theme.
        assertEquals(new TextView(context).getTypeface(), plain.getTypeface());
    }
}
