/*
 * Shows a shop's weekly hours in a RecyclerView, one row per timing with a localized day label and
 * an "open - close" line. The constructor works out today's short English day name once, and each
 * bind compares the row's day string with it to colour today's row in the theme accent. Other rows
 * get the normal colours back, as holders are recycled. An empty open or close time is replaced by
 * the closed label.
 */
package in.belralia.finder.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.belralia.finder.R;
import in.belralia.finder.model.ProviderShopTimingModel;
import in.belralia.finder.utils.AppUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ProviderShopTimingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<ProviderShopTimingModel> timings = new ArrayList<>();
    private final Activity activity;
    /**
     * Two US-locale patterns: 24-hour "HH:mm" and 12-hour "hh:mm a" with an AM/PM marker.
     */
    SimpleDateFormat openTimeFormat, closeTimeFormat;
    /**
     * Upper-case short name of the day the adapter was built, e.g. "WED"; it is not recomputed if
     * the adapter is kept past midnight.
     */
    private final String todayShortName;
    public ProviderShopTimingAdapter(Activity activity, ArrayList<ProviderShopTimingModel> timings) {
        this.activity = activity;
        // Keeps the caller's list, not a copy.
        this.timings = timings;
        openTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        closeTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). This matches getShortWeekdays, where
        // index 0 is unused. For example, a Wednesday gives 4, then "Wed", then "WED"; the names
        // are English, as the day values are, whatever the default locale.
        int todayNameIndex = calendar.get(Calendar.DAY_OF_WEEK);
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.US);
        String[] weekdays = dfs.getShortWeekdays();
        todayShortName = weekdays[todayNameIndex].toUpperCase();
    }

    @Override
    public int getItemCount() {
        return timings.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        return  new TimingViewHolder(inflater.inflate(R.layout.row_provider_shop_timing, parent, false));
    }

    /**
     * The time line joins raw strings with a hyphen, so the text-concatenation lint warning is
     * suppressed.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TimingViewHolder viewHolder = (TimingViewHolder) holder;
        ProviderShopTimingModel timing = timings.get(position);
        // Day strings match ignoring case, e.g. "monday" or "MONDAY", and are shown with the app's
        // localized label.
        if(timing.getDay().equalsIgnoreCase("MONDAY")) {
            viewHolder.dayView.setText(activity.getString(R.string.label_monday));
        } else if(timing.getDay().equalsIgnoreCase("TUESDAY")) {
            viewHolder.dayView.setText(activity.getString(R.string.label_tuesday));
        } else if(timing.getDay().equalsIgnoreCase("WEDNESDAY")) {
            viewHolder.dayView.setText(activity.getString(R.string.label_wednesday));
        } else if(timing.getDay().equalsIgnoreCase("THURSDAY")) {
            viewHolder.dayView.setText(activity.getString(R.string.label_thuresady));
        } else if(timing.getDay().equalsIgnoreCase("FRIDAY")) {
            viewHolder.dayView.setText(activity.getString(R.string.label_friday));
        } else if(timing.getDay().equalsIgnoreCase("SATURDAY")) {
            viewHolder.dayView.setText(activity.getString(R.string.label_saturday));
        } else if(timing.getDay().equalsIgnoreCase("SUNDAY")) {
            viewHolder.dayView.setText(activity.getString(R.string.label_sunday));
        }

        String openText, closeText;
        // Both sides start as the closed label and are replaced only by a non-empty time. For
        // example, open "09:00" and close "" show "09:00 - " followed by the closed label.
        openText = closeText = activity.getString(R.string.label_shop_close);
        if(!timing.getOpenTime().isEmpty()) {
            openText = timing.getOpenTime();
        }
        if(!timing.getCloseTime().isEmpty()) {
            closeText = timing.getCloseTime();
        }
        viewHolder.timeView.setText(openText + " - " + closeText);
        // Highlight today's row
        if(timing.getDay().startsWith(todayShortName)) {
            // The prefix test is case-sensitive on the stored day, so "WEDNESDAY" matches "WED" on
            // a Wednesday while "Wednesday" would not.
            viewHolder.dayView.setTextColor(
                    AppUtils.getThemeColor(activity, R.attr.colorAccent));
            viewHolder.timeView.setTextColor(
                    AppUtils.getThemeColor(activity, R.attr.colorAccent));
        } else {
            // A recycled row loses the highlight of the day it showed before
            viewHolder.dayView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryText));
            viewHolder.timeView.setTextColor(ContextCompat.getColor(activity, R.color.colorSecondaryText));
        }
    }

    /**
     * Caches the day and time views of one row.
     */
    public class TimingViewHolder extends RecyclerView.ViewHolder{
        TextView dayView, timeView;

        public TimingViewHolder(View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.tv_day);
            timeView = itemView.findViewById(R.id.tv_time);
        }

    }
}
