package garmevo.infogeonlib.Activity;

class OfflineUploadErrorListener implements g7.g_2 {

    final PhotoUploadTask task;

    OfflineUploadErrorListener(PhotoUploadTask task){
        this.task = task;
    }

    @Override
    public void d(Exception e) {
        System.out.println("offline error image upload>>>>");
        e.printStackTrace();
    }

}
