/*
 * Binds sampling records into cards with sample name, check type, sample id, enterprise name and
 * sample date. Each holder is built from the sampling record layout, and bind writes the row's
 * fields for the given position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.SampleingRecordListBeanApi;

import app.base.BaseListAdapter;

public final class SamplingRecordAdapter extends BaseListAdapter<SampleingRecordListBeanApi.RowBean> {

    public SamplingRecordAdapter(Context context){
        super(context);
    }
    @NonNull
    @Override
    public SamplingRecordAdapter.SamplingRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SamplingRecordViewHolder();
    }

    public final class SamplingRecordViewHolder extends ItemHolder{

        private AppCompatTextView goodsName;
        private TextView checkType;
        private TextView no;
        private TextView entName;
        private TextView date;

        private SamplingRecordViewHolder() {
            super(R.layout.adapter_sampleing_record_item);
            goodsName = findViewById(R.id.tv_goods_name);
            checkType = findViewById(R.id.tv_check_type);
            no = findViewById(R.id.tv_no);
            entName = findViewById(R.id.tv_ent_name);
            date = findViewById(R.id.tv_date);
        }

        @Override
        public void bind(int position) {
            goodsName.setText(getItem(position).sampleName);
            // The check type is not read from the row; every record gets the same fixed rapid-test
            // text.
            checkType.setText("快检");
            no.setText(getItem(position).sampleId);
            entName.setText(getItem(position).entName);
            // The sample date is written unformatted, unlike the enterprise and supplier lists,
            // which reformat their update time.
            date.setText(getItem(position).sampleDate);
        }
    }
}
