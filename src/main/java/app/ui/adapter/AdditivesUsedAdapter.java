/*
 * Binds additive-usage rows into list cards and lets the user copy a row's barcode. The
 * constructor fetches the clipboard service once. onCreateViewHolder builds each holder from the
 * usage-info layout. Each holder's bind fills its text views from the row at the given position
 * and attaches the copy handler. An empty trademark is hidden and an empty purpose is replaced
 * with "--", so neither shows as a blank field.
 */
package app.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.AdditivesUsedListApi;

import app.base.BaseListAdapter;
import common.toast.ToastUtils;

public final class AdditivesUsedAdapter extends BaseListAdapter<AdditivesUsedListApi.RowBean> {
    /**
     * Obtained from the context passed to the constructor and shared by every holder's copy
     * button.
     */
    private ClipboardManager clipboardManager;
    /**
     * Holds the clip most recently copied from any row; each click replaces it.
     */
    private ClipData clipData;

    public AdditivesUsedAdapter(Context context){
        super(context);
        clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
    @NonNull
    @Override
    public AdditivesUsedAdapter.AdditivesUsedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdditivesUsedViewHolder();
    }

    public final class AdditivesUsedViewHolder extends ItemHolder{

        private AppCompatTextView produceName;
        private TextView tm;
        private TextView expiryDate;
        private TextView date;
        private TextView barCode;
        private AppCompatTextView copyBarCodeButton;
        private TextView handleDate;
        private TextView useDate;
        private TextView usage;
        private TextView requisiteVolume;
        private TextView usedVolume;

        private AdditivesUsedViewHolder(){
            super(R.layout.adapter_additives_used_info);
            produceName = findViewById(R.id.tv_produce_name);
            tm = findViewById(R.id.tv_tm);
            expiryDate = findViewById(R.id.tv_expiry_date);
            date = findViewById(R.id.tv_date);
            barCode = findViewById(R.id.tv_bar_code);
            copyBarCodeButton = findViewById(R.id.tv_copy_bar_code);
            handleDate = findViewById(R.id.tv_handle_date_title);
            useDate = findViewById(R.id.tv_use_date);
            usage = findViewById(R.id.tv_usage);
            requisiteVolume = findViewById(R.id.tv_requisite_volume);
            usedVolume = findViewById(R.id.tv_used_volume);

        }

        @Override
        public void bind(int position) {
            produceName.setText(getItem(position).goodsName);
            barCode.setText(getItem(position).barcode);
            date.setText(getItem(position).proDate);
            // Both branches set the visibility because a holder is rebound for other rows; setting
            // only one state would let a hidden trademark from one row carry into the next.
            if(!TextUtils.isEmpty(getItem(position).trademark)){
                tm.setText(getItem(position).trademark);
                tm.setVisibility(View.VISIBLE);
            }else{
                tm.setVisibility(View.GONE);
            }
            // The expiry date view is hidden for every row, and no value is written to it here.
            expiryDate.setVisibility(View.GONE);
            useDate.setText(getItem(position).useDate);
            if(!TextUtils.isEmpty(getItem(position).purpose)){
                usage.setText(getItem(position).purpose);
            }else{
                usage.setText("--");
            }
            // A zero specified quantity shows "--"; non-zero values are written.
            if(getItem(position).specifiedQuantity!=0){
                requisiteVolume.setText(String.valueOf(getItem(position).specifiedQuantity));
            }else{
                requisiteVolume.setText("--");
            }
            // Unlike the specified quantity, the used quantity has no placeholder, so a zero usage
            // is written as its number.
            usedVolume.setText(String.valueOf(getItem(position).usageQuantity));
            copyBarCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up again by the bound position when the button is clicked.
                    // Its barcode is copied as plain text under the label barCode before the
                    // confirmation toast appears.
                    clipData = ClipData.newPlainText("barCode", getItem(position).barcode);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.show("条形码已复制");
                }
            });
        }
    }
}
