/*
 * Binds each LotteryCalendar to a row_lottery_calendar row showing the draw date, the lottery
 * type, a picks line and Open or Closed. The list passed to the constructor is kept and read
 * directly. There is no setter, so changes to that list show only after the adapter is notified.
 */
package ssp.tt.com.ssp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.model.LotteryCalendar;

/**
 * Lists the draw dates: the date, the lottery type, the pick counts and whether the date is open.
 * A date whose status is not "enabled" is shown dimmed as "Closed".
 */
public class LotteryCalendarAdapter extends RecyclerView.Adapter<LotteryCalendarAdapter.ViewHolder> {

    /**
     * Compared exactly and case-sensitively, so any other status, null included, shows as Closed.
     */
    private static final String STATUS_ENABLED = "enabled";

    private Context context;
    private ArrayList<LotteryCalendar> lotteryCalendars;

    public LotteryCalendarAdapter(Context context, ArrayList<LotteryCalendar> lotteryCalendars) {
        this.context = context;
        this.lotteryCalendars = lotteryCalendars;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lottery_calendar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LotteryCalendar lotteryCalendar = lotteryCalendars.get(position);

        holder.tvDateDisplay.setText(lotteryCalendar.getDateDisplay());
        holder.tvLtypeName.setText(lotteryCalendar.getLtypeName());
        // e.g. "Picked 1 of 3 · 2 left"
        holder.tvCounts.setText("Picked " + lotteryCalendar.getSelectedCount()
                + " of " + orDash(lotteryCalendar.getTotalCount())
                + " \u00B7 " + orDash(lotteryCalendar.getSelectionLeft()) + " left");

        // Calling equals on the constant keeps a null status from throwing. Both branches set the
        // text, background and alpha because rows are recycled; leaving one out would let a closed
        // row's dimming carry over to an open one.
        if (STATUS_ENABLED.equals(lotteryCalendar.getDateStatus())) {
            holder.tvDateStatus.setText("Open");
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.rowNormal));
            holder.itemView.setAlpha(1f);
        } else {
            holder.tvDateStatus.setText("Closed");
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.rowDisabled));
            holder.itemView.setAlpha(0.6f);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, and its size is the row count.
        return lotteryCalendars.size();
    }

    /**
     * total_count and selection_left are null where the server left them out: shown as "-".
     */
    private static String orDash(String value) {
        // For example, selected 1, total "3" and selection left null give "Picked 1 of 3 · -
        // left".
        return value == null ? "-" : value;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDateDisplay;
        TextView tvLtypeName;
        TextView tvCounts;
        TextView tvDateStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on each bind.
            tvDateDisplay = itemView.findViewById(R.id.tv_date_display);
            tvLtypeName = itemView.findViewById(R.id.tv_ltype_name);
            tvCounts = itemView.findViewById(R.id.tv_counts);
            tvDateStatus = itemView.findViewById(R.id.tv_date_status);
        }
    }
}
