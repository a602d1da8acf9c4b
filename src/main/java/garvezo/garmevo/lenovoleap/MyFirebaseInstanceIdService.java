package garvezo.garmevo.lenovoleap;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Declares nothing of its own; all behaviour is inherited from FirebaseInstanceIdService.
 */
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
}
