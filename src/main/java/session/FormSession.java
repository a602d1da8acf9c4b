package session;

/**
 * The session of a form being filled; the form screen declares a field of this type and calls
 * nothing on it.
 */
public class FormSession {
}
