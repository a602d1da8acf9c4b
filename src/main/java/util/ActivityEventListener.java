package util;

/**
 * A listener for a screen's events; its callers construct it with no arguments and call nothing
 * on it.
 */
public interface ActivityEventListener {
}
