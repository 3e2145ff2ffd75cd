/*
 * Fills tableware disinfection rows. Each holder finds its views once. Bind copies the goods, date
 * and disinfectant type text straight from the bean's fields, and shows the count only when a
 * disinfectant type is set.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.TablewareDisfinfectListBeanApi;

import app.base.BaseListAdapter;


/**
 * 餐具消毒列表适配器
 */
public final class TablewareDisinfectAdapter extends BaseListAdapter<TablewareDisfinfectListBeanApi.RowBean> {

    public TablewareDisinfectAdapter(Context context) {

        super(context);
    }

    @NonNull
    @Override
    public TablewareDisinfectViewHolder onCreateViewHolder(@NonNull ViewGroup recyclerView, int viewType) {
        return new TablewareDisinfectViewHolder ();
    }


    public final class TablewareDisinfectViewHolder extends ItemHolder {

        private AppCompatTextView objectName;
        private TextView dateText;
        private TextView wayText;
        private TextView sumTitle;
        private TextView numText;

        private TablewareDisinfectViewHolder() {
            super(R.layout.adapter_tableware_disfinfect_item);
            objectName = findViewById(R.id.tv_difinfect_obj);
            dateText = findViewById(R.id.tv_disfinfect_date);
            wayText = findViewById(R.id.tv_disfinfect_way);
            sumTitle = findViewById(R.id.tv_handle_sum_title);
            numText = findViewById(R.id.tv_disfinfect_num);
        }

        @Override
        public void bind(int position) {
            objectName.setText(getItem(position).goods);
            // The date is shown as stored, with no reformatting.
            dateText.setText(getItem(position).disinfectionDate);
            wayText.setText(getItem(position).disinfectantTypeText);
            // The count is gated on disinfectantType, not on num itself. With no type the row
            // shows "--" even if num holds a value. With a type set, num is shown as is, zero
            // included.
            if (!TextUtils.isEmpty(getItem(position).disinfectantType)){
                numText.setText(String.valueOf(getItem(position).num));
            }else {
                numText.setText("--");
            }

        }
    }
}
