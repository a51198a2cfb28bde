/*
 * Binds info items into rows with icon, title, text and arrow, and flips an item's expanded flag
 * when its row is tapped. The expanded state lives in the ExpandableInfoItem objects, not in the
 * views, so every bind redraws the text visibility and the arrow rotation from it; this keeps
 * reused holders correct.
 */
package com.selvivio.cubatravel.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.view_models.ExpandableInfoItem;

import java.util.ArrayList;

/**
 * Rows of the info side menu. Each row shows an icon and a title; a tap on the row shows or hides
 * its text.
 */
public class ExpandableInfoAdapter extends RecyclerView.Adapter<ExpandableInfoAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ExpandableInfoItem> items;

    public ExpandableInfoAdapter(Context context, ArrayList<ExpandableInfoItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_expandable_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ExpandableInfoItem item = items.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
        holder.text.setText(item.getText());
        holder.text.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
        // The arrow turns half a circle while the text shows and returns to 0 when the text is
        // hidden.
        holder.arrow.setRotation(item.isExpanded() ? 180f : 0f);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind, because rows
                // can move after binding; NO_POSITION means the holder is being removed or awaits
                // layout, so the tap is ignored.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                ExpandableInfoItem tapped = items.get(current);
                tapped.setExpanded(!tapped.isExpanded());
                // Only the tapped row is rebound, which redraws its text visibility and arrow from
                // the flipped flag.
                notifyItemChanged(current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView arrow;
        TextView title;
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_info_icon);
            arrow = itemView.findViewById(R.id.iv_info_arrow);
            title = itemView.findViewById(R.id.tv_info_title);
            text = itemView.findViewById(R.id.tv_info_text);
        }
    }
}
