/*
 * Renders enterprise records as cards with name, licence-completeness tag, director, phone,
 * licence number and update time, plus a button that copies the licence number. The constructor
 * fetches the clipboard service. onCreateViewHolder builds each holder from the producer list item
 * layout. bind fills the views and wires the copy handler for one position. The tag is reset on
 * every bind before the flag is checked, so its look depends only on the current row.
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
import com.talneno.cy.http.api.RetrieveEntListBeanApi;

import app.base.BaseListAdapter;
import app.util.DateUtils;
import common.toast.ToastUtils;

public final class EnterpriseListAdapter extends BaseListAdapter<RetrieveEntListBeanApi.RowBean> {
    /**
     * Clipboard service fetched once in the constructor and used by every holder's copy button.
     */
    private ClipboardManager clipboardManager;
    /**
     * Replaced with a new clip on each copy click.
     */
    private ClipData clipData;

    public EnterpriseListAdapter(Context context){
        super(context);
        clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
    @NonNull
    @Override
    public EnterpriseListAdapter.EnterpriseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EnterpriseViewHolder();
    }

    public final class EnterpriseViewHolder extends ItemHolder{

        private AppCompatTextView entName;
        private TextView licenceComplete;
        private TextView copyButton;
        private TextView director;
        private TextView tel;
        private TextView licenceNo;
        private TextView date;

        private EnterpriseViewHolder(){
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
            // Only "0" and "1" restyle the tag. A null, empty or other value leaves it blank.
            licenceComplete.setText("");
            licenceComplete.setBackground(null);
            licenceComplete.setTextColor(getContext().getResources().getColor(R.color.black50));
            if(!TextUtils.isEmpty(getItem(position).getIsLicComplete())){
                // "0" gets the incomplete-licence text on the gray tag, in the dark text set above.
                if(getItem(position).getIsLicComplete().equals("0")){
                    licenceComplete.setText("证照不全");
                    licenceComplete.setBackgroundResource(R.drawable.shape_tag_gray);
                }else if (getItem(position).getIsLicComplete().equals("1")){
                    // A "1" flag gets the complete-licence text on the red tag, and the text turns
                    // white, overriding the reset color.
                    licenceComplete.setText("证照齐全");
                    licenceComplete.setBackgroundResource(R.drawable.shape_tag_red);
                    licenceComplete.setTextColor(EnterpriseListAdapter.this.getContext().getResources().getColor(R.color.white));
                }
            }
            director.setText(getItem(position).getDirector());
            tel.setText(getItem(position).getContactTel());
            licenceNo.setText(getItem(position).getUniscid());
            // The update time is parsed with a pattern that includes seconds and rewritten without
            // them, keeping year, month, day, hour and minute.
            date.setText(DateUtils.convertDatePattern(getItem(position).getUpdateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the row's getUniscid value, read by position at click time, under the
                    // clip label barCode; the toast reports a credit code.
                    clipData = ClipData.newPlainText("barCode", getItem(position).getUniscid());
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.show("信用代码已复制");
                }
            });
        }
    }
}
