/*
 * Shows function tiles from a list given at construction. onCreateViewHolder inflates
 * tab_fun_item, and onBindViewHolder sets the function name and an icon picked from the tab and
 * function id. A tap on the tile's layout is forwarded to whichever listener is set at that
 * moment.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.IconResolver;

import com.talneno.cy.R;
import com.talneno.cy.ui.bean.TabFunListBean;

import java.util.List;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

public class TabFunAdapter2 extends RecyclerView.Adapter<TabFunAdapter2.TabFunViewHolder> {

    private Context context;
    /**
     * Kept as passed, not copied. getItemCount and binding read it directly, so changes to the
     * list need a notify call before they show.
     */
    private List<TabFunListBean.TabFunBean> items;
    /**
     * Null until setOnItemClickListener is called, and taps before then do nothing.
     */
    private TabFunAdapter2.TabFunClickListener listener;

    public TabFunAdapter2(Context context, List<TabFunListBean.TabFunBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @NotNull
    @Override
    public TabFunAdapter2.TabFunViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_fun_item, parent, false);
        return new TabFunViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull TabFunAdapter2.TabFunViewHolder holder, int position) {
        TabFunListBean.TabFunBean bean = items.get(position);
        holder.title.setText(bean.getFunName());
        holder.icon.setImageResource(IconResolver.getIconResId(bean.getTab(), bean.getFunId()));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position this holder had when it was bound.
                    listener.onItemClick(bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(TabFunAdapter2.TabFunClickListener listener) {
        this.listener = listener;
    }

    public interface TabFunClickListener {
        void onItemClick(TabFunListBean.TabFunBean bean, int position);
    }

    public static class TabFunViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public LinearLayout layout;

        public TabFunViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_item);
            icon = itemView.findViewById(R.id.iv_fun_icon);
            title = itemView.findViewById(R.id.tv_fun_title);
        }
    }
}
