package broadcast;

/**
 * Broadcast helper of the form screen; the screen declares a field of this type and calls
 * nothing on it.
 */
public class BroadcastHelper {
}
