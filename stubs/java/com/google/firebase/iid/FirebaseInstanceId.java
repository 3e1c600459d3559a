// Stand-in for Firebase's instance id, which no registry here serves: one random id for the
// process, handed out as a completed task of the served play-services-tasks.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String id = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Firebase's task holds an InstanceIdResult, not the bare id.
     */
    public Task<String> getInstanceId() {
        return Tasks.forResult(id);
    }
}
