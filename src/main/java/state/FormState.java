package state;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * A live state shown on a form's status text (the recording state of the voice dialog): once
 * applied, the text fades in and out until the view is detached.
 */
public class FormState {

    private final TextView view;
    private Animation animation;

    private FormState(TextView view) {
        this.view = view;
    }

    public static FormState on(TextView view) {
        return new FormState(view);
    }

    public FormState configure() {
        animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(600);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        return this;
    }

    public FormState apply() {
        view.startAnimation(animation);
        return this;
    }
}
