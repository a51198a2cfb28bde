/*
 * Turns a tap on any RecyclerView row into one callback that carries the RecyclerView, the row
 * view, its adapter position and its item id. addTo registers a child-attach listener, so every
 * row gets the one shared click listener, including rows recycled back in later. Because the
 * listener field is read only at click time, setOnItemClickListener may be called before or after
 * rows attach.
 */
package com.selvivio.cubatravel.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item click listener for a RecyclerView. Each row view gets a click listener when it is
 * attached, which reports the row's adapter position. The row's own tag is left untouched, so
 * adapters may keep their ViewHolder in it.
 */
public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getChildViewHolder works here because the click listener is only ever set on
                // direct children of this RecyclerView.
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // A row whose position is still pending layout, or that is being removed, reports
                // NO_POSITION and is ignored rather than reported with a stale index.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // getItemId gives RecyclerView.NO_ID unless the adapter uses stable ids.
                    onItemClickListener.onItemClick(recyclerView, v, position, holder.getItemId());
                }
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View v, int position, long id);
    }
}
