/*
 * Shows a list of AppItem entries in a RecyclerView. Each row has an icon loaded through Universal
 * Image Loader, the app name, and an unread badge. The host can register an ItemClickListener,
 * which receives the adapter position of the tapped row.
 */
package com.teldadex.zhihui.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.bean.AppItem;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, and getItemCount reads its size directly, so after the caller changes
     * this list it must notify the adapter for the rows to match.
     */
    private List<AppItem> items;
    private ItemClickListener listener;

    public AppListAdapter(Context context, List<AppItem> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only rows bound after this call get the click handler, so set it before the first layout
     * pass.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AppListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.rv_layout_applist_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AppListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The handler captures the position as it was when the row was bound. The lint check for
        // that is suppressed on the parameter.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
        AppItem appItem = items.get(position);
        ImageLoader.getInstance().displayImage(appItem.getAppInfo().getIcon(), holder.iconView);
        holder.nameView.setText(appItem.getAppInfo().getName());
        // A count of zero hides the badge with GONE, so it takes no space. Any other value,
        // negative included, is shown as its digits; for example 3 is shown as "3".
        if (items.get(position).getUnreadCount() != 0) {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(String.valueOf(appItem.getUnreadCount()));
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the three child views once when the row is created, so each bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final ImageView iconView;
        private final TextView unreadView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_applist_name);
            iconView = itemView.findViewById(R.id.iv_applist_icon);
            unreadView = itemView.findViewById(R.id.tv_applist_unread);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
