/*
 * Supplies holders for a goods stock list, each inflating adapter_goods_info_item. The constructor
 * also fetches the system clipboard manager from the given context and keeps it in a field.
 */
package app.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.GoodsStockListApi;

import app.base.BaseListAdapter;

public final class GoodsStockAdapter extends BaseListAdapter<GoodsStockListApi.RowBean> {

    private ClipboardManager clipboardManager;
    private ClipData clipData;

    public GoodsStockAdapter(Context context) {
        super(context);
        // getSystemService returns an Object, so the cast to ClipboardManager is needed. The
        // context must be non-null when the adapter is built, or this line throws
        // NullPointerException.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

    }

    @NonNull
    @Override
    public GoodsStockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsStockViewHolder();
    }

    /**
     * 库存列表
     */
    public final class GoodsStockViewHolder extends ItemHolder {

        private TextView priceText;
        private AppCompatTextView nameText;
        private TextView typeText;
        private TextView codeText;
        private TextView noteText;
        private TextView dateText;
        private TextView locationText;
        private TextView quantityText;
        private TextView numberText;
        private TextView stockText;
        private TextView unitText;
        private TextView statusText;

        private GoodsStockViewHolder() {
            super(R.layout.adapter_goods_info_item);
        }

        @Override
        public void bind(int position) {

        }
    }

}
