/*
 * Binds each policy's name and description into a row. The list is kept as given and may be null.
 * In that case getItemCount reports zero, so RecyclerView never asks for a row and the list is
 * never indexed.
 */
package com.selvivio.cubatravel.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.hotels.Policy;

import java.util.List;

/**
 * Rows of a rate's policies: name and description. A rate without policies gives a null list,
 * shown as an empty one.
 */
public class PoliciesAdapter extends RecyclerView.Adapter<PoliciesAdapter.ViewHolder> {

    private List<Policy> policies;

    public PoliciesAdapter(List<Policy> policies) {
        // Kept by reference, so changes to this list show up after the adapter is notified.
        this.policies = policies;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reached only when getItemCount is positive, which means the list is non-null.
        Policy policy = policies.get(position);
        holder.name.setText(policy.getName());
        holder.description.setText(policy.getDescription());
    }

    @Override
    public int getItemCount() {
        return policies == null ? 0 : policies.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_policy_name);
            description = itemView.findViewById(R.id.tv_policy_description);
        }
    }
}
