package in.belralia.finder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows how many of the queued shop images UploadOfflineBulkData sent.
 */
class ImageUploadReceiver extends BroadcastReceiver {
    final ProviderDashboardActivity dashboard;

    ImageUploadReceiver(ProviderDashboardActivity dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int totalImages = intent.getIntExtra("TotalImages", 0);
        int syncImages = intent.getIntExtra("TotalSyncImages", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(dashboard);
        builder.setTitle(dashboard.getString(R.string.title_shop_image_upload));
        builder.setMessage(String.format(dashboard.getString(R.string.msg_shop_images_uploaded), syncImages, totalImages));
        builder.setPositiveButton(dashboard.getString(R.string.action_ok), null);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new ImageUploadDialogListener(this, dialog, syncImages));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
