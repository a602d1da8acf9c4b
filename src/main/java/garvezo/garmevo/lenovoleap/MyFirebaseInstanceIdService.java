package garvezo.garmevo.lenovoleap;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Declares nothing of its own; all behaviour is inherited from j_2.
 */
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
}
