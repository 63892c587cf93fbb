/*
 * Checks that onStartJob, called with null parameters on a service set up under Robolectric, logs
 * "JobSchedulerService" under tag "NX" once the main looper is drained.
 */
package com.nx.main.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulerServiceTest {

    @Test
    public void aStartedJobRunsTheCallback() {
        // The app schedules the job at every start (AppTest).
        JobSchedulerService service = Robolectric.setupService(JobSchedulerService.class);
        // Clearing first keeps log lines written during service setup out of the match.
        ShadowLog.clear();
        service.onStartJob(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("NX").stream().anyMatch(l -> l.msg.equals("JobSchedulerService")));
    }
}
