/*
 * Binds enterprise-check rows: each holder inflates adapter_ent_list_item and shows the enterprise
 * name plus its licence number and business address, each behind a fixed Chinese label.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.EntCheckListBeanApi;

import app.base.BaseListAdapter;

public final class EntCheckAdapter extends BaseListAdapter<EntCheckListBeanApi.RowBean> {

    public EntCheckAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public EntCheckAdapter.EntCheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntCheckAdapter.EntCheckViewHolder();
    }

    public final class EntCheckViewHolder extends ItemHolder {

        private AppCompatTextView entNameView = findViewById(R.id.tv_ent_name);
        private TextView uniscidView = findViewById(R.id.tv_uniscid);
        private TextView addressView = findViewById(R.id.tv_ent_address);

        private EntCheckViewHolder() {
            super(R.layout.adapter_ent_list_item);
        }

        @Override
        public void bind(int position) {
            entNameView.setText(getItem(position).entName);
            // The label is joined with plain string concatenation, so a null uniscid or
            // businessAddr appears as the text null after the label rather than failing.
            uniscidView.setText("证照号码：" + getItem(position).uniscid);
            addressView.setText("地址：" + getItem(position).businessAddr);
        }
    }


}
