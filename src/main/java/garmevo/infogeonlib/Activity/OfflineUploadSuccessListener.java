package garmevo.infogeonlib.Activity;

import com.google.firebase.storage.s_2;

class OfflineUploadSuccessListener implements g7.h_2<s_2.b_2> {

    final PhotoUploadTask task;

    OfflineUploadSuccessListener(PhotoUploadTask task){
        this.task = task;
    }

    @Override
    public void b(s_2.b_2 taskSnapshot) {
        System.out.println("offline file referenc  path>>>>"+taskSnapshot.d().y().toString());
        String photoUrl = taskSnapshot.d().y().toString();
        task.sever.sendChatMessage(task.bean, photoUrl);
    }

}
