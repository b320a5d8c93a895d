/*
 * Positive-button handler for the add-shop input dialog that appends the typed value to the
 * activity's list adapter.
 */
package in.belralia.finder;

import android.view.View;

import in.belralia.finder.utils.AppUtils;

class AddShopInputConfirmListener implements View.OnClickListener {
    final AddShopInputDialogShowListener holder;

    AddShopInputConfirmListener(AddShopInputDialogShowListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String priceValue = holder.editText.getText().toString().trim();
        // Input is trimmed first, so "  500 " is added as "500" and blank input shows a toast
        // instead; the field is cleared after adding while the dialog stays open.
        if (priceValue.length() > 0) {
            // With no adapter yet, the text stays in the field and nothing is added.
            if (holder.activity.havingAdapter != null) {
                holder.activity.havingAdapter.addItem(priceValue);
                holder.editText.getText().clear();
            }
        }
        else {
            AppUtils.showToast(holder.activity.getApplicationContext(), holder.activity.getString(R.string.msg_enter_detail));
        }
    }
}
