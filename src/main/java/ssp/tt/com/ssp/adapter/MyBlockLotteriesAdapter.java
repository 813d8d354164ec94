/*
 * Binds each BlockLottery of one block to a row_block_lottery row with its series, number and
 * prize position. setData replaces the list reference and rebinds every row.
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
import ssp.tt.com.ssp.model.BlockLottery;

/**
 * Lists the tickets of one block with their prize position.
 */
public class MyBlockLotteriesAdapter extends RecyclerView.Adapter<MyBlockLotteriesAdapter.ViewHolder> {

    private Context context;
    private ArrayList<BlockLottery> blockLotteries;

    public MyBlockLotteriesAdapter(Context context, ArrayList<BlockLottery> blockLotteries) {
        this.context = context;
        this.blockLotteries = blockLotteries;
    }

    /**
     * Shows the given list. The screen passes the same list the adapter was built with, so the
     * reference is kept rather than copied (clearing it first would empty it).
     */
    public void setData(ArrayList<BlockLottery> blockLotteries) {
        this.blockLotteries = blockLotteries;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_block_lottery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BlockLottery blockLottery = blockLotteries.get(position);

        // Series and number are joined by one space.
        holder.tvSeriesNumber.setText(blockLottery.getLotterySeries() + " " + blockLottery.getLotteryNumber());
        // Set on every bind, so a recycled row never keeps an earlier ticket's text.
        holder.tvPrizePosition.setText("Prize position: " + blockLottery.getLotteryBreakPosition());
    }

    @Override
    public int getItemCount() {
        // The row count is the current list size, and the list must not be null.
        return blockLotteries.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSeriesNumber;
        TextView tvPrizePosition;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSeriesNumber = itemView.findViewById(R.id.tv_series_number);
            tvPrizePosition = itemView.findViewById(R.id.tv_prize_position);
        }
    }
}
