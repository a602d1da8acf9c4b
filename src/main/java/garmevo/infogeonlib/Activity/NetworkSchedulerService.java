/*
 * Listens for connectivity broadcasts while its job is running, and starts
 * JobIntentConnectionService whenever the network is reported as connected. onCreate builds the
 * receiver with this service as its listener, onStartJob registers it for CONNECTIVITY_ACTION, and
 * onStopJob unregisters it.
 */
package garmevo.infogeonlib.Activity;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

public class NetworkSchedulerService extends JobService implements
        NetworkChangeReceiver.NetworkChangeListener {
    private static final String TAG = NetworkSchedulerService.class.getSimpleName();

    private NetworkChangeReceiver receiver;

    /**
     * Called by NetworkChangeReceiver. A disconnected state is ignored.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            System.out.println("net appli content>>"+getApplicationContext());
            if(getApplicationContext() != null) {
                JobIntentConnectionService.start(getApplicationContext());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Service created");
        receiver = new NetworkChangeReceiver(this);
    }

    /**
     * Returning true tells the job scheduler the work is still running, so the receiver stays
     * registered until onStopJob.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(TAG, "onStartJob" + receiver);

        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i(TAG, "onStopJob");

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example if onStopJob comes without an earlier onStartJob.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True to indicate to the JobManager whether you'd like to reschedule this job based on the retry criteria provided at insertion time.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY applies only when the service is started directly. It asks the system to
        // recreate the service after it is killed.
        Log.i(TAG, "onStartCommand");
        return START_STICKY;
    }
}
