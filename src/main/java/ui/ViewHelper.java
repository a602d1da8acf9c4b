package ui;

import android.content.Context;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import app.res.ColorRes;

/**
 * Styles views a screen builds in code the way its other inputs are styled.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /** A checkbox option of a form field: the field text colour and size of the form's inputs. */
    public static void styleCheckBox(Context context, CheckBox checkBox) {
        checkBox.setTextColor(ContextCompat.getColor(context, ColorRes.fieldText));
        checkBox.setTextSize(15.0F);
    }
}
