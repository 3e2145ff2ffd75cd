package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the widget library's RecyclerView (not served by any registry): a RecyclerView that
 * shows header views above the adapter's rows.
 */
public class WrapRecyclerView extends RecyclerView {

    private final List<View> headers = new ArrayList<>();
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private Adapter<ViewHolder> realAdapter;

    public WrapRecyclerView(Context context) {
        this(context, null);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        if (realAdapter != null) {
            realAdapter.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        realAdapter = adapter;
        if (realAdapter != null) {
            realAdapter.registerAdapterDataObserver(wrapAdapter.observer);
            realAdapter.onAttachedToRecyclerView(this);
        }
        super.setAdapter(wrapAdapter);
    }

    /** The adapter that was set, without the headers. */
    @Override
    public Adapter getAdapter() {
        return realAdapter;
    }

    /** Adds a header inflated from this layout and returns it. */
    @SuppressWarnings("unchecked")
    public <V extends View> V addHeaderView(int id) {
        View header = LayoutInflater.from(getContext()).inflate(id, this, false);
        addHeaderView(header);
        return (V) header;
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public void addHeaderView(View view) {
        headers.add(view);
        wrapAdapter.notifyDataSetChanged();
    }

    private final class WrapAdapter extends Adapter<ViewHolder> {

        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }
        };

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return Integer.MIN_VALUE + position;
            }
            return realAdapter.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType < Integer.MIN_VALUE + headers.size()) {
                return new ViewHolder(headers.get(viewType - Integer.MIN_VALUE)) { };
            }
            return realAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position >= headers.size()) {
                realAdapter.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + (realAdapter == null ? 0 : realAdapter.getItemCount());
        }
    }
}
