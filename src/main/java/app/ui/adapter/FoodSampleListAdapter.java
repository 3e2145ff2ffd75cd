/*
 * Shows food sample retention records as a simple list. Each holder finds its four text views once
 * in its constructor. bind then copies the food name, meal times, retention time and retention
 * person of the row at the given position straight into those views, with no formatting or
 * fallback for empty values.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.FoodSampleListBeanApi;

import app.base.BaseListAdapter;

public final class FoodSampleListAdapter extends BaseListAdapter<FoodSampleListBeanApi.RowBean> {


    public FoodSampleListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FoodSampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FoodSampleViewHolder();
    }

    /**
     *
     * 留样列表
     */
    public final class FoodSampleViewHolder extends ItemHolder {

        private AppCompatTextView foodNameText;
        private TextView sampleDateText;
        private TextView foodTimesText;
        private TextView sampleManText;

        private FoodSampleViewHolder() {
            super(R.layout.adapter_food_sample_item);
            foodNameText = findViewById(R.id.tv_food_name);
            sampleDateText = findViewById(R.id.tv_sample_date);
            foodTimesText = findViewById(R.id.tv_food_times);
            sampleManText = findViewById(R.id.tv_sample_man);


        }

        @Override
        public void bind(int position) {
            foodNameText.setText(getItem(position).foodName);
            foodTimesText.setText(getItem(position).mealTimes);
            // sampleRetentionTime is shown exactly as received; unlike the check result list, no
            // date pattern conversion is applied.
            sampleDateText.setText(getItem(position).sampleRetentionTime);
            sampleManText.setText(getItem(position).sampleRetentionPerson);

        }
    }
}
