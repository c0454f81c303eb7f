/*
 * Adapter for the contact list. items holds the full list and shown holds the rows on display;
 * filter rebuilds shown from items. Each bound row writes its name and number into the item
 * binding, and a tap on it passes that entry to the click listener set at that moment.
 */
package com.zenralio.callme.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenralio.callme.binding.ItemViewBinding;
import com.zenralio.callme.model.ContactEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists ContactEntry rows, each with its name and number, narrowed by the last filter.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ContactEntry item);
    }

    private List<ContactEntry> items;
    /**
     * Starts as the same list as items, so until filter runs every item is shown.
     */
    private List<ContactEntry> shown;
    private OnItemClickListener listener;

    public ContactAdapter(List<ContactEntry> items) {
        this.items = items;
        this.shown = items;
    }

    /**
     * A new list drops any earlier filter, because shown is reset to the whole list.
     */
    public void setItems(List<ContactEntry> items) {
        this.items = items;
        this.shown = items;
        notifyDataSetChanged();
    }

    /**
     * Keeps the rows whose name holds the query, which comes trimmed and in lower case. An empty
     * query keeps all.
     */
    public void filter(String query) {
        // A fresh list, so filtering never changes items, and a later filter always starts from
        // the full list.
        shown = new ArrayList<>();
        for (ContactEntry item : items) {
            // Only the name is lower-cased here, so a query holding upper case matches nothing:
            // "бор" finds "Борис", "Бор" does not.
            if (item.getName().toLowerCase().contains(query)) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContactEntry item = shown.get(position);
        holder.binding.text1.setText(item.getName());
        holder.binding.text2.setText(item.getNumber());
        // The listener is read when the tap happens, not when the row is bound, so a listener set
        // after binding still gets the tap.
        holder.binding.getRoot().setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemViewBinding binding;

        ViewHolder(ItemViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
