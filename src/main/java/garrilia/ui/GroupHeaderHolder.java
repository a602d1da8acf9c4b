/*
 * Group header row that shows an AlertGroupItem's title and an arrow reflecting the toggle state.
 * setExpandedFlag snaps the arrow to 180 or 0 degrees, and animateArrow then plays a 200 ms
 * rotation from an extra -180 or 180 degrees back to that angle. setFillAfter keeps the final
 * frame.
 */
package garrilia.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.IdRes;

/**
 * Group Header Holder
 * <p>
 */
public class GroupHeaderHolder extends ExpandableViewHolder {

    private TextView titleView;
    private final ImageView arrowView;

    public GroupHeaderHolder(View itemView) {
        super(itemView);
        titleView =itemView.findViewById(IdRes.group_name);
        arrowView = itemView.findViewById(IdRes.arrow);
    }

    @Override
    public void animateArrow(boolean shouldExpand) {
        super.animateArrow(shouldExpand);

        RotateAnimation rotate;

        if (shouldExpand) {
            // The rotation runs relative to the view's center and ends at the angle that
            // setExpandedFlag has just set.
            rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        } else {
            rotate = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        rotate.setDuration(200);
        rotate.setFillAfter(true);
        arrowView.startAnimation(rotate);
    }

    @Override
    public void setExpandedFlag(boolean expanded) {
        super.setExpandedFlag(expanded);
        if (expanded) {
            arrowView.setRotation(180);
        } else {
            arrowView.setRotation(0);
        }
    }

    public void bind(AlertGroupItem item) {
        titleView.setText(item.getTitle());
    }
}
