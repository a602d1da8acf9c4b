/*
 * An auto-complete field whose suggestion items are string maps; choosing one fills the text with
 * the map's description entry.
 */
package garmevo.infogeonlib.LocationParser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //shows the selected location's description in the text field
    @Override
    protected CharSequence convertSelectionToString(Object item)
    {
        // Each adapter item must be a HashMap of strings, or the cast throws. A map without a
        // description key yields null.
        HashMap<String,String> hash = (HashMap<String,String>) item;

        return hash.get("description");
    }
}
