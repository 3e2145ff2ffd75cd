/*
 * Base adapter holding a mutable List<T>, the RecyclerView it is attached to, a last-page flag for
 * paging and one item click listener. onBindViewHolder passes the position to the holder's bind.
 * ItemHolder is an inner class: it inflates rows against the attached RecyclerView and reports row
 * clicks with header views subtracted. The data helpers change the list and fire the matching
 * notify call.
 */
package app.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 列表适配器基类：数据、分页状态、条目点击、条目视图
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter<?>.ItemHolder> {

    private final Context context;
    /**
     * setData stores the caller's list itself, and getData returns it, so changes made here and by
     * the caller affect the same list.
     */
    private List<T> data = new ArrayList<>();
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    /** 是否最后一页 */
    private boolean lastPage;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseListAdapter<?>.ItemHolder holder, int position) {
        // Each holder reads its own row through getItem(position).
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Subclasses may override this to add cells that are not data rows, as ImageAdapter does.
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A layout manager set beforehand is kept; createLayoutManager may return null to leave
        // none set.
        if (recyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager manager = createLayoutManager(context);
            if (manager != null) {
                recyclerView.setLayoutManager(manager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // After detach getRecyclerView returns null, and ItemHolder(int) then inflates with no
        // parent.
        this.recyclerView = null;
    }

    /** 列表没有布局管理器时使用的布局管理器 */
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    // ---------------------------------------------------------------- data

    public void setData(List<T> list) {
        // Null becomes an empty list, so getItemCount and getItem never see null.
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void addData(List<T> list) {
        // Null or empty input changes nothing and triggers no refresh.
        if (list == null || list.isEmpty()) {
            return;
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        data.add(item);
        // data.size() - 1 is the index of the item just appended; for example, it becomes 3 after
        // the fourth add.
        notifyItemInserted(data.size() - 1);
    }

    public void removeItem(int position) {
        // position must be in range, or List.remove throws IndexOutOfBoundsException before any
        // notify.
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean last) {
        // Only stored for paging code to read; rendering does not use it.
        lastPage = last;
    }

    // ---------------------------------------------------------------- clicks

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** 条目点击监听 */
    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /** 条目视图 */
    public abstract class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ItemHolder(int layoutId) {
            // Inflating against the RecyclerView gives the row layout params suited to its parent,
            // while attachToRoot false leaves the adding to RecyclerView.
            this(LayoutInflater.from(context).inflate(layoutId, recyclerView, false));
        }

        public ItemHolder(View itemView) {
            super(itemView);
            // The whole row reports clicks by default; a subclass that sets another listener on
            // itemView replaces this one.
            itemView.setOnClickListener(this);
        }

        /** 绑定这一位置的数据 */
        public abstract void bind(int position);

        public View getItemView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(int id) {
            return (V) itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            // the row's place in the data: a list with header views counts them first
            int position = getLayoutPosition() - (recyclerView instanceof WrapRecyclerView
                    ? ((WrapRecyclerView) recyclerView).getHeaderViewsCount() : 0);
            // Example: with 2 header views, layout position 5 gives data position 3; headers give
            // negative values and are dropped. getItemCount is the adapter's, including any
            // subclass override.
            if (itemClickListener != null && position >= 0 && position < getItemCount()) {
                itemClickListener.onItemClick(recyclerView, view, position);
            }
        }
    }
}
