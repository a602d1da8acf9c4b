package garrilia;

/**
 * Listeners of the instant alert list.
 */
public final class AlertListeners {

    private AlertListeners() {
    }

    /**
     * Told the position, in the shown rows, of an alert row that was tapped or long-pressed.
     */
    public interface OnAlertClickListener {
        void onAlertClick(int position);

        void onAlertLongClick(int position);
    }
}
