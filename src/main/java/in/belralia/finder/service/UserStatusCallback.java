/*
 * Decides, for a status update that ChangeUserStatusService ran synchronously, whether to enqueue
 * that service again through requeueSelf.
 */
package in.belralia.finder.service;

import in.belralia.finder.model.OutputModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserStatusCallback implements Callback<OutputModel> {
    final ChangeUserStatusService service;

    UserStatusCallback(ChangeUserStatusService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Call<OutputModel> call, Response<OutputModel> response) {
        // An HTTP success whose body has IsSuccess "1", or that has no body, ends the work; an
        // HTTP error or any other IsSuccess value requeues, and a null response does nothing.
        if(response != null) {
            if(response.isSuccessful()) {
                OutputModel resdata = response.body();

                if(resdata != null) {
                    if(resdata.getIsSuccess().equals("1")) {
                        return;
                    } else {
                        this.service.requeueSelf();
                        return;
                    }
                } else {
                    return;
                }
            } else {
                this.service.requeueSelf();
                return;
            }
        }
    }

    @Override
    public void onFailure(Call<OutputModel> call, Throwable t) {
        // Reached when execute throws an IOException, such as a lost connection, and always
        // requeues.
        this.service.requeueSelf();

    }
}
