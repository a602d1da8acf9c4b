/*
 * Success callback for a chat photo upload. It takes the storage reference of the uploaded object
 * as text and passes it to the service's sendChatMessage, which writes the chat entry with that
 * photo URL.
 */
package garmevo.infogeonlib.Activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;

class OfflineUploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {

    final PhotoUploadTask task;

    OfflineUploadSuccessListener(PhotoUploadTask task){
        this.task = task;
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
        System.out.println("offline file referenc  path>>>>"+taskSnapshot.getMetadata().getReference().toString());
        String photoUrl = taskSnapshot.getMetadata().getReference().toString();
        task.sever.sendChatMessage(task.bean, photoUrl);
    }

}
