/*
 * Builds supplier cards that match the enterprise list layout: name, licence-completeness tag,
 * director, phone and licence number, plus update time. A button copies the licence number. The
 * clipboard service is fetched once in the constructor. onCreateViewHolder makes holders from the
 * producer list item layout, and bind fills one holder from the row at the given position. Apart
 * from the bean type, the code matches EnterpriseListAdapter.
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
import com.talneno.cy.http.api.SupplierListBeanApi;

import app.base.BaseListAdapter;
import app.util.DateUtils;
import common.toast.ToastUtils;

public final class SupplierListAdapter extends BaseListAdapter<SupplierListBeanApi.RowBean> {
    /**
     * Shared by all holders for the copy action; taken from the constructor's context.
     */
    private ClipboardManager clipboardManager;
    /**
     * Replaced on every copy click with the newest clip.
     */
    private ClipData clipData;

    public SupplierListAdapter(Context context){
        super(context);
        clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
    @NonNull
    @Override
    public SupplierListAdapter.SupplierViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SupplierViewHolder();
    }

    public final class SupplierViewHolder extends ItemHolder{

        private AppCompatTextView entName;
        private TextView licenceComplete;
        private TextView copyButton;
        private TextView director;
        private TextView tel;
        private TextView licenceNo;
        private TextView date;

        private SupplierViewHolder(){
            super(R.layout.producer_list_item);
            entName = findViewById(R.id.tv_ent_name);
            licenceComplete = findViewById(R.id.tv_licence_complete);
            copyButton = findViewById(R.id.tv_copy);
            director = findViewById(R.id.tv_corporate);
            tel = findViewById(R.id.tv_tel);
            licenceNo = findViewById(R.id.tv_licence_no);
            date = findViewById(R.id.tv_date);
        }

        @Override
        public void bind(int position) {
            entName.setText(getItem(position).getEntName());
            // Null, empty or other flags leave the tag blank; "0" and "1" restyle it.
            licenceComplete.setText("");
            licenceComplete.setBackground(null);
            licenceComplete.setTextColor(getContext().getResources().getColor(R.color.black50));
            if(!TextUtils.isEmpty(getItem(position).getIsLicComplete())){
                // "0" shows the incomplete-licence text on gray, in the dark text set above.
                if(getItem(position).getIsLicComplete().equals("0")){
                    licenceComplete.setText("证照不全");
                    licenceComplete.setBackgroundResource(R.drawable.shape_tag_gray);
                }else if (getItem(position).getIsLicComplete().equals("1")){
                    // A "1" flag shows the complete-licence text on the red tag, with white text
                    // in place of the reset color.
                    licenceComplete.setText("证照齐全");
                    licenceComplete.setBackgroundResource(R.drawable.shape_tag_red);
                    licenceComplete.setTextColor(SupplierListAdapter.this.getContext().getResources().getColor(R.color.white));
                }
            }
            director.setText(getItem(position).getDirector());
            tel.setText(getItem(position).getContactTel());
            licenceNo.setText(getItem(position).getUniscid());
            // The update time is converted from a pattern with seconds to one that ends at
            // minutes.
            date.setText(DateUtils.convertDatePattern(getItem(position).getUpdateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row again by position at click time and copies its getUniscid
                    // value under the label barCode.
                    clipData = ClipData.newPlainText("barCode", getItem(position).getUniscid());
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.show("信用代码已复制");
                }
            });
        }
    }
}
