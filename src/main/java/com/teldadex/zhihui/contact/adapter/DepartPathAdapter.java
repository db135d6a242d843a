/*
 * Shows a department path as a list of IxteRoDepartInfo names, each row with a name and an arrow.
 * Every entry except the last is drawn grey with its arrow visible, and the last is drawn in
 * darker text with no arrow. Taps on any entry but the last are passed, with the row index, to the
 * listener set through setOnItemClickListener. onClick calls that listener directly, so it must be
 * registered before the first such tap. setDeparts only swaps the list reference, so the caller
 * has to trigger the redraw.
 */
package com.teldadex.zhihui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.zhihui.R;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;

import java.util.List;

public class DepartPathAdapter extends RecyclerView.Adapter<DepartPathAdapter.DepartPathViewHolder> {

    /**
     * Receives the tapped row view and its index in departs.
     */
    public interface OnDepartPathClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<IxteRoDepartInfo> departs;
    private OnDepartPathClickListener onItemClickListener;

    /**
     * departs must be non-null, since getItemCount reads its size directly.
     */
    public DepartPathAdapter(Context context, List<IxteRoDepartInfo> departs) {
        this.context = context;
        this.departs = departs;
    }

    @Override
    public int getItemCount() {
        return departs.size();
    }

    /**
     * Replaces the reference without notifying RecyclerView; a notify call is needed for rows to
     * change.
     */
    public void setDeparts(List<IxteRoDepartInfo> departs) {
        this.departs = departs;
    }

    @NonNull
    @Override
    public DepartPathViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_depart_path, viewGroup, false);
        return new DepartPathViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepartPathViewHolder departPathViewHolder, final int index) {
        departPathViewHolder.nameText.setText(departs.get(index).getName());
        // With three departs, indices 0 and 1 get the grey colour and a visible arrow, and index 2
        // gets the dark colour with the arrow gone. Both branches set colour and visibility, so a
        // recycled holder never keeps the look of its previous row.
        if (departs.size() - 1 != index) {
            departPathViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_grey_999999));
            departPathViewHolder.arrowView.setVisibility(View.VISIBLE);
        }else {
            departPathViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_text_333333));
            departPathViewHolder.arrowView.setVisibility(View.GONE);
        }
        // The index captured here is the position at bind time, which is also compared against the
        // list size when the tap happens.
        departPathViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 路径的最后一项不响应点击
                if (departs.size() - 1 != index) {
                    onItemClickListener.onItemClick(v, index);
                }
            }
        });

    }

    public void setOnItemClickListener(OnDepartPathClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the name text and arrow once for each inflated row and keeps them for every later
     * bind.
     */
    class DepartPathViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView arrowView;
        public DepartPathViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_depart_path);
            arrowView = itemView.findViewById(R.id.iv_arrow_right);
        }
    }

}
