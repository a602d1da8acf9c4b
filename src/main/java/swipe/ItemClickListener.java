package swipe;

/**
 * Told which row a swipe opened. Callers also write onItemClicked.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
