/*
 * Binds product rows into cards showing name, barcode, traceability QR code, producer name and
 * batch number. onCreateViewHolder builds each holder from the goods info layout, and bind copies
 * the row's fields as text. There are no placeholders, visibility changes or click handling.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.ProductListBeanApi;

import app.base.BaseListAdapter;

public final class ProductListAdapter extends BaseListAdapter<ProductListBeanApi.RowBean> {

    public ProductListAdapter(Context context){
        super(context);
    }
    @NonNull
    @Override
    public ProductListAdapter.ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder();
    }

    public final class ProductViewHolder extends ItemHolder{

        private AppCompatTextView productName;
        private TextView barCode;
        private TextView handleDate;
        private TextView qrCode;
        private TextView entName;
        private TextView date;

        private ProductViewHolder(){
            super(R.layout.adapter_goods_info_item);
            productName = findViewById(R.id.tv_product_name);
            barCode = findViewById(R.id.tv_bar_code);
            handleDate = findViewById(R.id.tv_handle_date_title);
            qrCode = findViewById(R.id.tv_qr_code);
            entName = findViewById(R.id.tv_ent_name);
            date = findViewById(R.id.tv_date);
        }

        @Override
        public void bind(int position) {
            // Each field is fetched by position and written as-is, with no empty-value
            // placeholder.
            productName.setText(getItem(position).goodsName);
            barCode.setText(getItem(position).barcode);
            qrCode.setText(getItem(position).traceabilityQrcode);
            entName.setText(getItem(position).proEntName);
            // The view named date receives the row's batch number, not a date.
            date.setText(getItem(position).batchNumber);
        }
    }
}
