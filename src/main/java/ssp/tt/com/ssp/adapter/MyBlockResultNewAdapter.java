package ssp.tt.com.ssp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.model.MyBlockResultDao;

/**
 * Lists the user's blocks between a header view (position 0) and a footer view (last position),
 * both supplied by the screen. Row i of the list is at adapter position i + 1, so there are always
 * list size + 2 items.
 */
public class MyBlockResultNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private ArrayList<MyBlockResultDao> myBlockResults;
    private View headerView;
    private View footerView;

    public MyBlockResultNewAdapter(Context context, ArrayList<MyBlockResultDao> myBlockResults) {
        this.context = context;
        this.myBlockResults = myBlockResults;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    /**
     * Shows the given list. The screen passes the same list the adapter was built with, so the
     * reference is kept rather than copied (clearing it first would empty it).
     */
    public void setData(ArrayList<MyBlockResultDao> myBlockResults) {
        this.myBlockResults = myBlockResults;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return rowCount() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new SupplementaryViewHolder(supplementaryView(headerView, parent));
        }
        if (viewType == TYPE_FOOTER) {
            return new SupplementaryViewHolder(supplementaryView(footerView, parent));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_block_result, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof ItemViewHolder)) {
            // The header and footer show whatever the screen put in them.
            return;
        }
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        MyBlockResultDao myBlockResult = myBlockResults.get(position - 1);

        String label = (myBlockResult.getBlockType() + " " + myBlockResult.getNoOfWeek()).trim();
        holder.tvBlockType.setText(label);
        holder.tvBlockType.setVisibility(label.isEmpty() ? View.GONE : View.VISIBLE);
        holder.tvBlockName.setText(myBlockResult.getBlockName());
        holder.tvTicketTypeName.setText(myBlockResult.getTicketTypeName());
        holder.tvDrawCodeDate.setText(myBlockResult.getDrawCode() + "  |  " + myBlockResult.getDrawDate());
        holder.tvMembers.setText(myBlockResult.getTotalNumbers());
        Glide.with(context).load(myBlockResult.getDrawImagePath()).into(holder.ivDrawImage);
    }

    private int rowCount() {
        return myBlockResults.size();
    }

    /**
     * The screen's header or footer view itself. Set both before the list is first laid out. A
     * view can have only one parent, so if the RecyclerView ever asks for a second holder while the
     * view is still attached (or no view was set) an empty placeholder stands in.
     */
    private View supplementaryView(View view, ViewGroup parent) {
        if (view != null && view.getParent() == null) {
            return view;
        }
        View placeholder = new View(parent.getContext());
        placeholder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return placeholder;
    }

    static class SupplementaryViewHolder extends RecyclerView.ViewHolder {
        SupplementaryViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvBlockType;
        TextView tvBlockName;
        TextView tvTicketTypeName;
        TextView tvDrawCodeDate;
        TextView tvMembers;
        ImageView ivDrawImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvBlockType = itemView.findViewById(R.id.tv_block_type);
            tvBlockName = itemView.findViewById(R.id.tv_block_name);
            tvTicketTypeName = itemView.findViewById(R.id.tv_ticket_type_name);
            tvDrawCodeDate = itemView.findViewById(R.id.tv_draw_code_date);
            tvMembers = itemView.findViewById(R.id.tv_members);
            ivDrawImage = itemView.findViewById(R.id.iv_draw_image);
        }
    }
}
