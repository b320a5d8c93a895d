/*
 * Sends a user's online or offline status to the server as queued background work. Callers enqueue
 * an intent whose extras carry the user id, user type and online flag; onHandleWork turns them
 * into a UserStatusInputModel, runs the request synchronously on the worker thread, and hands the
 * outcome to UserStatusCallback, which calls requeueSelf when the request fails.
 */
package in.belralia.finder.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import in.belralia.finder.e.ApiClient;
import in.belralia.finder.e.ApiService;
import in.belralia.finder.model.OutputModel;
import in.belralia.finder.model.UserStatusInputModel;
import in.belralia.finder.utils.AppUtils;

import java.io.IOException;

import retrofit2.Call;

public class ChangeUserStatusService extends JobIntentService {

    public static void enqueueStatusUpdate(Context context, Intent intent) {
        // JobIntentService requires every enqueue for the same class to use the same job id, here
        // 1000.
        JobIntentService.enqueueWork(context, ChangeUserStatusService.class,
                1000, intent);
    }

    final void requeueSelf() {
        // Re-enqueue this service with an empty intent
        Intent intent = new Intent(this, ChangeUserStatusService.class);
        ChangeUserStatusService.enqueueStatusUpdate(this, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Without a network connection the work is dropped, not retried.
        if (AppUtils.isNetworkAvailable(this)) {
            Bundle bundle = intent.getExtras();
            if (bundle == null)
                return;

            // Missing keys fall back to an empty id, an empty type and offline, so a bundle
            // without KEY_USER_ID takes the requeue branch below.
            String mobileOrKey = bundle.getString("KEY_USER_ID", "");

            if (mobileOrKey.trim().length() > 0) {
                String userType = bundle.getString("KEY_USER_TYPE", "");

                boolean isUserOnline = bundle.getBoolean("KEY_IS_USER_ONLINE", false);

                UserStatusInputModel inputData = new UserStatusInputModel();
                inputData.setMobileNo(mobileOrKey);
                inputData.setUserType(userType);
                inputData.setUserStatus(isUserOnline);

                ApiService service = ApiClient.createService(ApiService.class);

                Call<OutputModel> call = service.updateUserStatus(inputData);

                // Sent synchronously, as the work counts as done once this method returns
                UserStatusCallback callback = new UserStatusCallback(this);
                try {
                    callback.onResponse(call, call.execute());
                } catch (IOException e) {
                    callback.onFailure(call, e);
                }
            } else {
                this.requeueSelf();
            }
        }
    }
}
