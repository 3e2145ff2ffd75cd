/*
 * Binds waste-disposal records into adapter_waste_material_item: material type, processing date
 * and quantity as text, and the processing method translated from a code into a Chinese label.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.WasteMaterialListBeanApi;

import app.base.BaseListAdapter;

public final class WasteMaterialAdapter extends BaseListAdapter<WasteMaterialListBeanApi.RowBean> {

    public WasteMaterialAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public WasteMaterialAdapter.WasteMaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WasteMaterialAdapter.WasteMaterialViewHolder();
    }

    public final class WasteMaterialViewHolder extends ItemHolder {

        private AppCompatTextView materialTypeView = findViewById(R.id.tv_material_type);
        private TextView handleDateView = findViewById(R.id.tv_handle_date);
        private TextView materialVolumeView = findViewById(R.id.tv_material_volume);
        private TextView handleTypeView = findViewById(R.id.tv_handle_type);

        private TextView remarkView;

        private WasteMaterialViewHolder() {
            super(R.layout.adapter_waste_material_item);
        }

        @Override
        public void bind(int position) {
            materialTypeView.setText(getItem(position).type);
            handleDateView.setText(getItem(position).processDate);
            // String.valueOf turns the quantity into text; if it is an int, passing it straight to
            // setText would be taken as a string resource id.
            materialVolumeView.setText(String.valueOf(getItem(position).quantity));
            // processType 1 means handled by the unit itself (自行), 2 by an entrusted organisation
            // (委托单位), 3 by an entrusted individual (委托个人); any other code leaves the label from
            // the row this holder showed before.
            if (getItem(position).processType.equals("1")) {
                handleTypeView.setText("自行");
            } else if (getItem(position).processType.equals("2")) {
                handleTypeView.setText("委托单位");
            } else if (getItem(position).processType.equals("3")) {
                handleTypeView.setText("委托个人");
            }
        }
    }
}
