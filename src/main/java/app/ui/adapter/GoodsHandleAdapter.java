/*
 * Shows goods disposal records, one row per disposal. Each holder finds its views once. bind
 * writes the product fields and formats the disposal quantity, then uses the row's type code to
 * pick the quantity and date titles and the state icon, so one layout serves every disposal kind.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.GoodsHandleListApi;

import app.base.BaseListAdapter;
import app.util.NumberUtils;

public final class GoodsHandleAdapter extends BaseListAdapter<GoodsHandleListApi.RowBean> {

    public GoodsHandleAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public GoodsHandleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsHandleViewHolder();
    }

    /**
     *
     * 货品处置列表
     */
    public final class GoodsHandleViewHolder extends ItemHolder {
        /*处置状态图片*/
        private AppCompatImageView stateIcon;
        /*商品名称*/
        private AppCompatTextView produceNameText;
        /*货品编码*/
        private TextView barcodeText;
        /*批次*/
        private TextView batchDateText;
        /*有效期*/
        private TextView expiryDateText;
        /*数量title*/
        private TextView handleSumTitle;
        /*处置数量*/
        private TextView handleSumText;
        /*日期title*/
        private TextView handleDateTitle;
        /*处置日期*/
        private TextView handleDateText;

        private GoodsHandleViewHolder() {
            super(R.layout.adapter_goods_handle);
            stateIcon = findViewById(R.id.iv_state);
            produceNameText = findViewById(R.id.tv_produce_name);
            barcodeText = findViewById(R.id.tv_bar_code);
            batchDateText = findViewById(R.id.tv_date);
            expiryDateText = findViewById(R.id.tv_expiry_date);

            handleSumTitle = findViewById(R.id.tv_handle_sum_title);
            handleSumText = findViewById(R.id.tv_handle_sum);
            handleDateTitle = findViewById(R.id.tv_handle_date_title);
            handleDateText = findViewById(R.id.tv_handle_date);

        }

        @Override
        public void bind(int position) {
            // The name, barcode and batch number are written as received, with no fallback text.
            produceNameText.setText(getItem(position).goodsName);
            barcodeText.setText(getItem(position).barcode);
            batchDateText.setText(getItem(position).batchNumber);
            // A null or empty shelfLife shows "--"; otherwise the value gets the "天" unit
            // appended, so "30" becomes "30天".
            if (!TextUtils.isEmpty(getItem(position).shelfLife))
                expiryDateText.setText(new StringBuffer().append(getItem(position).shelfLife).append("天"));
            else {
                expiryDateText.setText("--");
            }
            // processNum is parsed with Double.valueOf before formatting, so it must be a numeric
            // string. A null value throws NullPointerException, and text such as "abc" throws
            // NumberFormatException while binding.
            handleSumText.setText(NumberUtils.format2Decimals(Double.valueOf(getItem(position).processNum)));
            handleDateText.setText(getItem(position).processTime);

            // type must not be null because equals is called on it. Codes "1", "2" and "3" each
            // select their own titles and icon.
            if (getItem(position).type.equals("1")) {//下架
                handleSumTitle.setText("下架数量");
                handleDateTitle.setText("下架日期");
                stateIcon.setImageResource(R.drawable.ic_off_shelves);
            } else if (getItem(position).type.equals("2")) {//销毁
                handleSumTitle.setText("销毁数量");
                handleDateTitle.setText("销毁日期");
                stateIcon.setImageResource(R.drawable.ic_destroy);
            } else if (getItem(position).type.equals("3")) {//处理
                handleSumTitle.setText("处理数量");
                handleDateTitle.setText("处理日期");
                stateIcon.setImageResource(R.drawable.ic_handle);
            } else {//召回
                // This branch catches every code other than "1", "2" and "3", including empty or
                // unknown codes, so such rows are shown with the recall titles and icon.
                handleSumTitle.setText("召回数量");
                handleDateTitle.setText("召回日期");
                stateIcon.setImageResource(R.drawable.ic_recall);
            }

        }
    }

}
