/*
 * Shared RecyclerView holder base for alert rows; it adds no state.
 */
package garrilia.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseAlertHolder extends RecyclerView.ViewHolder {
    public BaseAlertHolder(View itemView) {
        super(itemView);
    }
}
