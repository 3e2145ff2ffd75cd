/*
 * Lists disinfection enterprise rows in the same producer_list_item card the distributor list
 * uses. The holder finds its views once, and bind writes the name, director, phone, credit code
 * and update time, and turns the licence flag into a tag. Tapping the copy button puts the row's
 * credit code on the adapter's single clipboard handle and shows a toast.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.DisinfectEntListBeanApi;

import app.base.BaseListAdapter;
import app.util.DateUtils;

import common.toast.ToastUtils;

public final class ProducerListAdapter extends BaseListAdapter<DisinfectEntListBeanApi.RowBean> {
    //复制
    private ClipboardManager clipboard;
    /**
     * Only the latest copy is held. A new tap overwrites it.
     */
    private ClipData clip;
    public ProducerListAdapter(Context context) {
        super(context);
        // Looked up once in the constructor and shared by all holders.
        clipboard = (ClipboardManager) context. getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @NonNull
    @Override
    public ProducerListViewHolder onCreateViewHolder(@NonNull ViewGroup recyclerView, int viewType) {
        return new  ProducerListViewHolder();
    }
    public final class ProducerListViewHolder extends ItemHolder {

        private AppCompatTextView entName;
        private TextView licenceComplete;
        private TextView copyButton;
        private TextView corporate;
        private TextView tel;
        private TextView licenceNo;
        private TextView date;

        private ProducerListViewHolder() {
            super(R.layout.producer_list_item);
            entName = findViewById(R.id .tv_ent_name);
            licenceComplete=findViewById(R.id .tv_licence_complete);
            copyButton=findViewById(R.id .tv_copy);
            corporate=findViewById(R.id.tv_corporate);
            tel=findViewById(R.id.tv_tel);
            licenceNo=findViewById(R.id.tv_licence_no);
            date=findViewById(R.id.tv_date);
        }

        @Override
        public void bind(int position) {
            // "0" gives the gray incomplete tag and "1" the red complete tag with white text. An
            // empty or other value leaves the tag blank.
            entName.setText(getItem(position).getEntName());
            //判断证照是否齐全
            licenceComplete.setText("");
            // Reset before the flag check because a recycled holder may still carry the red
            // background and white text of the row it showed before.
            licenceComplete.setBackground(null);
            licenceComplete.setTextColor(getContext().getResources().getColor(R.color.black50));
            if (!TextUtils.isEmpty(getItem(position).getIsLicComplete())) {
                if (getItem(position).getIsLicComplete().equals("0")){
                licenceComplete.setText("证照不全");
                licenceComplete.setBackgroundResource(R.drawable.shape_tag_gray);
            }else if (getItem(position).getIsLicComplete().equals("1")){
                licenceComplete.setText("证照齐全");
                licenceComplete.setBackgroundResource(R.drawable.shape_tag_red);
                licenceComplete.setTextColor(getContext().getResources().getColor(R.color.white));
            }}
            corporate.setText(getItem(position).getDirector());
            tel.setText(getItem(position).getContactTel());
            licenceNo.setText(getItem(position).getUniscid());
            // The stored time has seconds and the shown one does not, so 14:30:59 appears as
            // 14:30.
            date.setText(DateUtils.convertDatePattern(getItem(position).getUpdateTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));

            //复制信用代码
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This bind's position is captured, so the clipboard gets the uniscid of the
                    // row on screen. A rebind installs a new listener with the new position.
                    ProducerListAdapter.this.clip =ClipData.newPlainText("barCode",getItem(position).getUniscid());
                    ProducerListAdapter.this.clipboard.setPrimaryClip( ProducerListAdapter.this.clip);
                    ToastUtils.show("信用代码已复制");
                }
            });
        }
    }
}
