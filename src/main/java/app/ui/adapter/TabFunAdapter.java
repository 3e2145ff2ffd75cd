/*
 * Shows a mixed list of module headings and tappable function entries, all drawn from one list of
 * TabFunBean items. getItemViewType turns each item's type string into a view type, and
 * onCreateViewHolder inflates a heading or function layout for it. onBindViewHolder checks the
 * type string again and casts the holder to match, so the three methods must agree on the mapping.
 * Taps on function entries go to an optional OnFunClickListener set through setListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talneno.cy.R;
import com.talneno.cy.ui.bean.TabFunListBean;

import java.util.List;

import app.util.IconResolver;
import org.jetbrains.annotations.NotNull;

public class TabFunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept as the caller's own list rather than a copy; the item count and binding read it
     * directly.
     */
    private List<TabFunListBean.TabFunBean> tabFunBeans;
    /**
     * May stay null; clicks are then ignored.
     */
    private OnFunClickListener listener;

    public TabFunAdapter(Context context, List<TabFunListBean.TabFunBean> tabFunBeans) {
        this.context = context;
        this.tabFunBeans = tabFunBeans;
    }

    public void setListener(OnFunClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tabFunBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, "fun" gives 1 and "title" gives 0. Any other type string also falls back to
        // 0 and so gets a heading holder.
        String type = tabFunBeans.get(position).getItemType();
        if (type.equals("title")) {
            return 0;
        } else if (type.equals("fun")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        final TabFunListBean.TabFunBean funBean = tabFunBeans.get(position);
        if (funBean.getItemType().equals("title")) {
            // This cast holds because "title" maps to view type 0, which onCreateViewHolder turns
            // into a TitleViewHolder.
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.titleView.setText(funBean.getModuleName());
        } else if (funBean.getItemType().equals("fun")) {
            FunViewHolder funHolder = (FunViewHolder) holder;
            funHolder.titleView.setText(funBean.getFunName());
            // The icon resource is chosen by IconResolver from the item's tab and function id
            // together.
            funHolder.iconView.setImageResource(IconResolver.getIconResId(funBean.getTab(),funBean.getFunId()));
            funHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener !=null ){
                        // Passes the item and the position captured at bind time.
                        listener.onFunClick(funBean,position);
                    }
                }
            });
        }
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Every view type other than 0 is given the function layout.
        if (viewType == 0) {
            // Inflate the module title layout
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tab_module_title_item, parent, false);
            return new TitleViewHolder(view);
        } else {
            // Inflate the function item layout
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tab_fun_item, parent, false);
            return new FunViewHolder(view);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_module_title);
        }
    }

    public static class FunViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView iconView;
        public TextView titleView;

        public FunViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item);
            iconView = itemView.findViewById(R.id.iv_fun_icon);
            titleView = itemView.findViewById(R.id.tv_fun_title);
        }
    }
    public interface OnFunClickListener{
        void onFunClick(TabFunListBean.TabFunBean funBean, int position);
    }
}
