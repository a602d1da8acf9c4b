/*
 * Declares an instance-ID service subclass that adds nothing to its base class.
 */
package garmevo.infogeonlib.Activity;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
}
