/*
 * An edit text field whose typeface comes from a font file in the assets fonts folder. The font is
 * chosen either by a styled attribute when the field is inflated from XML, or by a name passed to
 * a constructor in code. Both paths end in setTypeface with the asset path fonts/ plus the name.
 */
package garmevo.infogeonlib.CustomFonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.res.FontResources;

public class CustomFontEditTextView extends AppCompatEditText {
    public CustomFontEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttribute(attrs);
    }

    /**
     * Reads the font attribute from the XML attributes and recycles the TypedArray afterwards. The
     * context-only constructor passes null here, which leaves the default typeface.
     */
    private void applyFontAttribute(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    FontResources.FontStyleable);
            String customFont = a.getString(FontResources.FontAttr);
            if (customFont != null){
                setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/" + customFont));
            }
            a.recycle();
        }
    }

    /**
     * Builds the asset path by plain concatenation, so the name must match a file under fonts.
     */
    private void applyFontAsset(Context context, String customFont) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/"
                + customFont));
    }

    /**
     * This constructor has no XML attributes, so no custom font is applied.
     */
    public CustomFontEditTextView(Context context) {
        super(context);
        applyFontAttribute(null);
    }

    /**
     * Used from code, where the font name is given directly rather than through attributes.
     */
    public CustomFontEditTextView(Context context, String customFont) {
        super(context);
        applyFontAsset(context, customFont);
    }
}
