package garmevo.infogeonlib.Activity;

import android.net.Uri;

import garmevo.infogeonlib.POJO.ModuleChatDataBean;

class PhotoUploadTask implements Runnable {
    final ConnectionPushDataToSever sever;
    final com.google.firebase.storage.f_2 fileRef;
    final Uri uri;
    final ModuleChatDataBean bean;

    PhotoUploadTask(ConnectionPushDataToSever sever,com.google.firebase.storage.f_2 fileRef,Uri uri,ModuleChatDataBean bean){
        this.sever = sever;
        this.fileRef = fileRef;
        this.uri = uri;
        this.bean = bean;
    }

    @Override
    public void run() {
        //Upload the photo, then send the chat message
        fileRef.t(uri)
                .j(new OfflineUploadSuccessListener(this))
                .g(new OfflineUploadErrorListener(this));
    }
}
