// Stand-in for the range picker library's TimePickerDialog: a dialog with a "from" and a "to"
// Android TimePicker whose OK reports both times.
package com.borax12.materialdaterangepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment {
    private OnTimeSetListener listener;
    private int hourOfDay, minute;
    private boolean is24HourMode;

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = callback;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity());
        LinearLayout pickers = new LinearLayout(getActivity());
        pickers.setOrientation(LinearLayout.VERTICAL);
        final TimePicker from = picker(pickers), to = picker(pickers);
        layout.addView(pickers);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(layout);
        return new AlertDialog.Builder(getActivity())
                .setTitle("From \u2013 To")
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) listener.onTimeSet(layout, from.getCurrentHour(), from.getCurrentMinute(), to.getCurrentHour(), to.getCurrentMinute());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private TimePicker picker(LinearLayout parent) {
        TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(is24HourMode);
        picker.setCurrentHour(hourOfDay);
        picker.setCurrentMinute(minute);
        parent.addView(picker);
        return picker;
    }

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd);
    }
}
