/*
 * Binds each LotteryCalendarHistory to a row_lottery_history row: series and number, type and ul
 * type, draw code and date, prize position and prize. The list from the constructor is read
 * directly at each bind, and its size is the row count.
 */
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

        // Series and number are joined with one space; for example, series "A" and number "100"
        // give "A 100".
        holder.tvSeriesNumber.setText(history.getLtSeries() + " " + history.getLtNumber());
        holder.tvType.setText(history.getLtypeName() + " \u00B7 " + history.getUlType());
        // Two spaces on each side of the bar separate the draw code from the draw date.
        holder.tvDrawCodeDate.setText(history.getDrawCode() + "  |  " + history.getDrawDate());
        // The position is shown on every row, even when there is no prize value.
        holder.tvPrizePosition.setText("Prize position: " + history.getDrbPbreakPosition());
        // prize_value is empty where the draw has no result yet
        holder.tvPrizeValue.setText("Prize: " + history.getPrizeValue());
        // getPrizeValue must not return null, since isEmpty is called on it. Visibility is set in
        // both cases because a recycled row may come from one whose prize was hidden.
        holder.tvPrizeValue.setVisibility(history.getPrizeValue().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return histories.size();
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
