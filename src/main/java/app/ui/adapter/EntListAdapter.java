/*
 * Binds enterprise list rows from EntListBeanApi.RowBean into the ent_list_item layout, one holder
 * per row, filling name, licence number, director and contact phone on each bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.EntListBeanApi;

import app.base.BaseListAdapter;

public final class EntListAdapter extends BaseListAdapter<EntListBeanApi.RowBean> {

    public EntListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public EntListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntListViewHolder();
    }

    public final class EntListViewHolder extends ItemHolder {

        private AppCompatTextView entNameView = findViewById(R.id.tv_ent_name);
        private TextView licenceNoView = findViewById(R.id.tv_licence_no);
        private TextView corporateView = findViewById(R.id.tv_corporate);

        private TextView telView = findViewById(R.id.tv_tel);

        private TextView dateView = findViewById(R.id.tv_date);

        private EntListViewHolder() {
            super(R.layout.ent_list_item);
        }

        @Override
        public void bind(int position) {
            // Each of these four texts is set on every bind, so a reused holder shows none of the
            // earlier row's values in these views; the licence-number view takes uniscid.
            licenceNoView.setText(getItem(position).uniscid);
            entNameView.setText(getItem(position).entName);
            corporateView.setText(getItem(position).director);
            telView.setText(getItem(position).contactTel);
        }
    }
}
