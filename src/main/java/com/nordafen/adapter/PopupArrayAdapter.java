/*
 * Rows show each BibleHelper's getName and getFullName, painted gold when their index equals
 * selected. Taps and setSelect both go through select, which rebinds only the rows whose highlight
 * changes; a tap then passes the item to the optional listener.
 */
package com.nordafen.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nordafen.R;
import com.nordafen.activities.helpers.BibleHelper;
import com.nordafen.databinding.PopupItemBinding;

import java.util.ArrayList;

/**
 * Grid of Bible versions, each with its short name and full name. One item is highlighted; a tap
 * moves the highlight there and reports the item.
 */
public class PopupArrayAdapter extends RecyclerView.Adapter<PopupArrayAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position, BibleHelper item);
    }

    /**
     * Stored as given and read on every bind.
     */
    private final ArrayList<BibleHelper> items;
    /**
     * NO_POSITION means no row is highlighted.
     */
    private int selected = RecyclerView.NO_POSITION;
    private ItemClickListener itemClickListener;

    public PopupArrayAdapter(ArrayList<BibleHelper> items) {
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Highlights the item at position and scrolls it into view.
     */
    public void setSelect(RecyclerView rv, int position) {
        select(position);
        rv.scrollToPosition(position);
    }

    private void select(int position) {
        int old = selected;
        // Moving from 2 to 5 rebinds rows 2 and 5: row 2 loses the gold and row 5 gains it.
        selected = position;
        // With no earlier selection there is no old row to clear.
        if (old != RecyclerView.NO_POSITION)
            notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(PopupItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BibleHelper item = items.get(position);
        holder.binding.tvPopupName.setText(item.getName());
        holder.binding.tvPopupComment.setText(item.getFullName());
        // Set on every bind because holders are reused; otherwise a recycled row could keep
        // another row's gold.
        holder.itemView.setBackgroundColor(position == selected ?
                ContextCompat.getColor(holder.itemView.getContext(), R.color.gold) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time rather than captured at bind, since rows can shift; NO_POSITION
            // while the row has no current place in the adapter.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION)
                return;
            select(pos);
            if (itemClickListener != null)
                itemClickListener.onItemClick(pos, items.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final PopupItemBinding binding;

        ViewHolder(PopupItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
