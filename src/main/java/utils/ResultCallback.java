package utils;

/**
 * A result callback a screen keeps as a field; its callers construct it with no arguments and
 * call nothing on it.
 */
public interface ResultCallback {
}
