/*
 * Lists distributor rows in producer_list_item cards. Each holder looks up its views once, and
 * bind fills them from the row at that position, turning the licence flag into a colored tag and
 * shortening the update time. The adapter keeps one clipboard handle, and every holder's copy
 * button writes that row's credit code into it and then shows a toast.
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
import com.talneno.cy.http.api.DistributorsListBeanApi;

import app.base.BaseListAdapter;
import app.util.DateUtils;

import common.toast.ToastUtils;

public final class DistributorsAdapter extends BaseListAdapter<DistributorsListBeanApi.RowBean> {
    //复制
    private ClipboardManager clipboard;
    /**
     * Holds the most recent clip only. Each copy tap replaces it, so earlier copies are not kept
     * here.
     */
    private ClipData clip;
    public DistributorsAdapter(Context context) {
        super(context);
        // Fetched once here, so every holder shares the same clipboard manager.
        clipboard = (ClipboardManager) context. getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @NonNull
    @Override
    public DistributorsViewHolder onCreateViewHolder(@NonNull ViewGroup recyclerView, int viewType) {
        return new DistributorsViewHolder();
    }
    public final class DistributorsViewHolder extends ItemHolder {

        private AppCompatTextView entName;
        private TextView licenceComplete;
        private TextView corporate;
        private TextView copyButton;
        private TextView tel;
        private TextView licenceNo;
        private TextView date;

        private DistributorsViewHolder() {
            super(R.layout.producer_list_item);
            entName = findViewById(R.id .tv_ent_name);
            licenceComplete=findViewById(R.id .tv_licence_complete);
            corporate=findViewById(R .id .tv_corporate);
            copyButton=findViewById(R .id .tv_copy);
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
            // Text, background and color are reset first because holders are recycled. Without
            // this, a row with an empty flag would keep the red tag and white text of an earlier
            // row.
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
            // Parses with seconds and formats back to minutes, so a time ending 08:05:30 shows as
            // 08:05.
            date.setText(DateUtils.convertDatePattern(getItem(position).getUpdateTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));

            //复制信用代码
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind and captures that bind's position, so
                    // the copied code is the one shown in this row. The clip label is barCode.
                    DistributorsAdapter.this.clip =ClipData.newPlainText("barCode",getItem(position).getUniscid());
                    DistributorsAdapter.this.clipboard.setPrimaryClip( DistributorsAdapter.this.clip);

                    ToastUtils.show("信用代码已复制");
                }
            });
        }
    }
}
