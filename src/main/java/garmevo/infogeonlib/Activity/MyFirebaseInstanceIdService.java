package garmevo.infogeonlib.Activity;

import com.google.firebase.iid.j_2;

/**
 * Adds no members of its own to the class it extends.
 */
public class MyFirebaseInstanceIdService extends j_2 {
}
