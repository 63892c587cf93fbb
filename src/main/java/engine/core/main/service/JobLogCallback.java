package engine.core.main.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nx.main.service.JobSchedulerService;

/**
 * Handler callback that logs one fixed line under the tag NX for every message and returns true,
 * marking the message handled. The stored service is never read.
 */
public class JobLogCallback implements Handler.Callback {
    public final JobSchedulerService service;

    public JobLogCallback(JobSchedulerService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.i("NX", "JobSchedulerService");
        return true;
    }
}
