/*
 * Shadows the platform JobSchedulerImpl so that each enqueue first records the work item's intent
 * in the static work list and then runs the usual shadow behaviour. Tests read the list, and
 * FinderTestBase clears it after every test.
 */
package in.belralia.finder;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

/** Keeps the work that JobIntentService enqueues, which Robolectric's scheduler drops. */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    public static final List<Intent> work = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        work.add(item.getIntent());
        return super.enqueue(job, item);
    }
}
