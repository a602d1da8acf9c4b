/*
 * Failure callback for a chat photo upload started by PhotoUploadTask. It only prints the error,
 * so no chat message is sent for that photo in this run.
 */
package garmevo.infogeonlib.Activity;

import com.google.android.gms.tasks.OnFailureListener;

class OfflineUploadErrorListener implements OnFailureListener {

    final PhotoUploadTask task;

    OfflineUploadErrorListener(PhotoUploadTask task){
        this.task = task;
    }

    @Override
    public void onFailure(Exception e) {
        System.out.println("offline error image upload>>>>");
        e.printStackTrace();
    }

}
