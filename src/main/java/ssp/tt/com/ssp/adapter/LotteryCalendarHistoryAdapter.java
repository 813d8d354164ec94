package ssp.tt.com.ssp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.model.LotteryCalendarHistory;

/**
 * Lists tickets with their draw and prize: used for the ticket history and for a block's earning
 * breakdown. The prize line is hidden when there is no prize value.
 */
public class LotteryCalendarHistoryAdapter extends RecyclerView.Adapter<LotteryCalendarHistoryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<LotteryCalendarHistory> histories;

    public LotteryCalendarHistoryAdapter(Context context, ArrayList<LotteryCalendarHistory> histories) {
        this.context = context;
        this.histories = histories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lottery_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LotteryCalendarHistory history = histories.get(position);

        holder.tvSeriesNumber.setText(join(" ", history.getLtSeries(), history.getLtNumber()));

        String type = join(" \u00B7 ", history.getLtypeName(), history.getUlType());
        holder.tvType.setText(type);
        holder.tvType.setVisibility(type.isEmpty() ? View.GONE : View.VISIBLE);

        holder.tvDrawCodeDate.setText(join("  |  ", history.getDrawCode(), history.getDrawDate()));

        String prizePosition = history.getDrbPbreakPosition();
        holder.tvPrizePosition.setText("Prize position: " + (isEmpty(prizePosition) ? "-" : prizePosition));

        String prizeValue = history.getPrizeValue();
        if (isEmpty(prizeValue)) {
            holder.tvPrizeValue.setText("");
            holder.tvPrizeValue.setVisibility(View.GONE);
        } else {
            holder.tvPrizeValue.setText("Prize: " + prizeValue);
            holder.tvPrizeValue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return histories == null ? 0 : histories.size();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty() || "null".equals(value);
    }

    /**
     * Joins the non-empty values with the separator, e.g. ("A", "1234") with " " gives "A 1234".
     */
    private static String join(String separator, String... values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (isEmpty(value)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(value);
        }
        return builder.toString();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSeriesNumber;
        TextView tvType;
        TextView tvDrawCodeDate;
        TextView tvPrizePosition;
        TextView tvPrizeValue;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSeriesNumber = itemView.findViewById(R.id.tv_series_number);
            tvType = itemView.findViewById(R.id.tv_type);
            tvDrawCodeDate = itemView.findViewById(R.id.tv_draw_code_date);
            tvPrizePosition = itemView.findViewById(R.id.tv_prize_position);
            tvPrizeValue = itemView.findViewById(R.id.tv_prize_value);
        }
    }
}
