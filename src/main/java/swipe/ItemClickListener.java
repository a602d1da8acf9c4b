package swipe;

/**
 * Told which row a swipe opened.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
