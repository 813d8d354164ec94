/*
 * Binds each Lottery to a row_lottery_selection row with the ticket text, an optional type and a
 * selected state. Selection is read from each Lottery at bind time, so after a ticket is picked or
 * unpicked the row changes only when the adapter is notified, as setData does for the whole list.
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
import ssp.tt.com.ssp.model.Lottery;

/**
 * Lists the tickets of a draw. A picked ticket gets the rowSelected background and a check mark.
 */
public class LotterySelectionListAdapter extends RecyclerView.Adapter<LotterySelectionListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Lottery> lotteries;

    public LotterySelectionListAdapter(Context context, ArrayList<Lottery> lotteries) {
        this.context = context;
        this.lotteries = lotteries;
    }

    /**
     * Shows the given list. The screens pass the same list the adapter was built with, so the
     * reference is kept rather than copied (clearing it first would empty it).
     */
    public void setData(ArrayList<Lottery> lotteries) {
        // notifyDataSetChanged rebinds every visible row, so a selection change anywhere in the
        // list shows.
        this.lotteries = lotteries;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lottery_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Lottery lottery = lotteries.get(position);

        holder.tvTicketText.setText(lottery.getTicketText());

        holder.tvTicketType.setText(lottery.getTicketType());
        // An empty type hides its view; getTicketType must not return null.
        holder.tvTicketType.setVisibility(lottery.getTicketType().isEmpty() ? View.GONE : View.VISIBLE);

        // Background and check mark are set in both branches because holders are recycled;
        // otherwise an unpicked ticket could keep a previous row's check.
        if (lottery.isTicketSelected()) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.rowSelected));
            holder.tvTicketCheck.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.rowNormal));
            holder.tvTicketCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return lotteries.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTicketText;
        TextView tvTicketType;
        TextView tvTicketCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTicketText = itemView.findViewById(R.id.tv_ticket_text);
            tvTicketType = itemView.findViewById(R.id.tv_ticket_type);
            tvTicketCheck = itemView.findViewById(R.id.tv_ticket_check);
        }
    }
}
