/*
 * Runnable that starts a Firebase Storage upload of one chat photo from its local file URI and
 * attaches the success and error listeners. uploadChatPhoto posts it to the main thread's Handler,
 * and the success listener later sends the chat message through the service reference held here.
 */
package garmevo.infogeonlib.Activity;

import android.net.Uri;

import com.google.firebase.storage.StorageReference;

import garmevo.infogeonlib.POJO.ModuleChatDataBean;

class PhotoUploadTask implements Runnable {
    final ConnectionPushDataToSever sever;
    final StorageReference fileRef;
    final Uri uri;
    final ModuleChatDataBean bean;

    PhotoUploadTask(ConnectionPushDataToSever sever,StorageReference fileRef,Uri uri,ModuleChatDataBean bean){
        this.sever = sever;
        this.fileRef = fileRef;
        this.uri = uri;
        this.bean = bean;
    }

    @Override
    public void run() {
        //Upload the photo, then send the chat message
        fileRef.putFile(uri)
                .addOnSuccessListener(new OfflineUploadSuccessListener(this))
                .addOnFailureListener(new OfflineUploadErrorListener(this));
    }
}
