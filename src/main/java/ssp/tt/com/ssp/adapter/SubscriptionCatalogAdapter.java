/*
 * Binds a list of subscription plans to rows inflated from row_subscription_catalog.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the seven views once.
 * onBindViewHolder then fills them from the plan at that position, loading the image with Glide
 * when the plan has one. The list is kept by reference, so the row count and contents follow
 * whatever it holds at bind time.
 */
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
import ssp.tt.com.ssp.model.SubscriptionCatalog;

/**
 * Lists the subscription plans: name, price, tickets, validity, description, status and image.
 */
public class SubscriptionCatalogAdapter extends RecyclerView.Adapter<SubscriptionCatalogAdapter.ViewHolder> {

    private Context context;
    /**
     * Held as passed in, not copied; after changing it, the owner has to notify the adapter so
     * RecyclerView rebinds the rows.
     */
    private ArrayList<SubscriptionCatalog> subscriptionCatalogs;

    public SubscriptionCatalogAdapter(Context context, ArrayList<SubscriptionCatalog> subscriptionCatalogs) {
        this.context = context;
        this.subscriptionCatalogs = subscriptionCatalogs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still passed so the row's layout params come from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subscription_catalog, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubscriptionCatalog subscriptionCatalog = subscriptionCatalogs.get(position);

        holder.tvPlanName.setText(subscriptionCatalog.getSpName());
        // The price text is prefixed, so a price of 499 shows as INR 499.
        holder.tvPlanPrice.setText("INR " + subscriptionCatalog.getSpPrice());
        holder.tvPlanTickets.setText(subscriptionCatalog.getSpTotTickets());
        holder.tvPlanValidity.setText(subscriptionCatalog.getSpValidity());
        holder.tvPlanStatus.setText(subscriptionCatalog.getSpStatus());
        holder.tvPlanDescription.setText(subscriptionCatalog.getSpDescription());

        String imagePath = subscriptionCatalog.getSpImage();
        // Visibility is set on every bind because holders are reused: a row that showed an image
        // for one plan must hide it when rebound to a plan whose path is empty.
        holder.ivPlanImage.setVisibility(imagePath.isEmpty() ? View.GONE : View.VISIBLE);
        if (!imagePath.isEmpty()) {
            Glide.with(context).load(imagePath).into(holder.ivPlanImage);
        }
    }

    @Override
    public int getItemCount() {
        return subscriptionCatalogs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPlanImage;
        TextView tvPlanName;
        TextView tvPlanPrice;
        TextView tvPlanTickets;
        TextView tvPlanValidity;
        TextView tvPlanDescription;
        TextView tvPlanStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPlanImage = itemView.findViewById(R.id.iv_plan_image);
            tvPlanName = itemView.findViewById(R.id.tv_plan_name);
            tvPlanPrice = itemView.findViewById(R.id.tv_plan_price);
            tvPlanTickets = itemView.findViewById(R.id.tv_plan_tickets);
            tvPlanValidity = itemView.findViewById(R.id.tv_plan_validity);
            tvPlanDescription = itemView.findViewById(R.id.tv_plan_description);
            tvPlanStatus = itemView.findViewById(R.id.tv_plan_status);
        }
    }
}
