/*
 * Shows morning check records: name, check date and ID number, plus a row of colored tags rebuilt
 * on each bind. inspectionInfo holds type codes and inspectionInfoName holds the matching labels,
 * both as comma-separated strings read in parallel. bind splits them, clears the tag row, and
 * calls addTag once per label; addTag builds a TextView and styles it by its code.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.MorningCheckListBeanApi;

import app.base.BaseListAdapter;

public final class MorningCheckAdapter extends BaseListAdapter<MorningCheckListBeanApi.RowBean> {


    public MorningCheckAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MorningCheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MorningCheckViewHolder();
    }

    /**
     *
     * 晨检列表
     */
    public final class MorningCheckViewHolder extends ItemHolder {
        /*员工姓名*/
        private AppCompatTextView staffNameText;
        /*检查日期*/
        private TextView checkDateText;
        /*身份证号码*/
        private TextView idCardText;
        /*体检信息*/
        private LinearLayout stateLayout;
        /*晨检详情*/
        private TextView morningCheckInfoText;

        private MorningCheckViewHolder() {
            super(R.layout.adapter_morning_check_item);
            staffNameText = findViewById(R.id.tv_staff_name);
            checkDateText = findViewById(R.id.tv_check_date);
            idCardText = findViewById(R.id.tv_id_card);
            stateLayout = findViewById(R.id.ll_check_state);
            morningCheckInfoText = findViewById(R.id.tv_morning_check_info);
        }

        /**
         * 按检查项类型添加带颜色的标签
         */
        private void addTag(String tagName,String tagType) {
            // The tag is created in code rather than inflated, so every size is read from
            // dimension resources here.
            TextView tag = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // getDimension returns pixels as a float; the int cast drops the fraction, so 5.5
            // becomes 5.
            layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_5), 0);
            tag.setLayoutParams(layoutParams);
            tag.setPadding((int) getResources().getDimension(R.dimen.dp_5), (int) getResources().getDimension(R.dimen.dp_3), (int) getResources().getDimension(R.dimen.dp_5),
                    (int) getResources().getDimension(R.dimen.dp_3));
            // The size is given in COMPLEX_UNIT_PX because getDimension has already converted the
            // sp resource to pixels; passing it as sp would scale it twice.
            tag.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.sp_10));
            tag.setText(tagName);
            // Codes "1", "5" and "9" give light orange, "2", "6" and "10" deep blue, "3" and "7"
            // green, "4" and "8" red, and "11" baby blue. Any other code keeps the plain TextView
            // look, and a null code throws NullPointerException in the switch.
            switch (tagType){
                case "1":tag.setBackgroundResource(R.drawable.shape_tag_round_light_orenge);
                tag.setTextColor(getColor(R.color.lightOrenge));
                    break;
                case "2":tag.setBackgroundResource(R.drawable.shape_tag_round_deep_blue);
                    tag.setTextColor(getColor(R.color.deepBlue));
                    break;
                case "3":tag.setBackgroundResource(R.drawable.shape_tag_round_green);
                    tag.setTextColor(getColor(R.color.lightGreen));
                    break;
                case "4":tag.setBackgroundResource(R.drawable.shape_tag_round_red);
                    tag.setTextColor(getColor(R.color.tagTextRed));
                    break;

                case "5":tag.setBackgroundResource(R.drawable.shape_tag_round_light_orenge);
                    tag.setTextColor(getColor(R.color.lightOrenge));
                    break;
                case "6":tag.setBackgroundResource(R.drawable.shape_tag_round_deep_blue);
                    tag.setTextColor(getColor(R.color.deepBlue));
                    break;
                case "7":tag.setBackgroundResource(R.drawable.shape_tag_round_green);
                    tag.setTextColor(getColor(R.color.lightGreen));
                    break;
                case "8":tag.setBackgroundResource(R.drawable.shape_tag_round_red);
                    tag.setTextColor(getColor(R.color.tagTextRed));
                    break;
                case "9":tag.setBackgroundResource(R.drawable.shape_tag_round_light_orenge);
                    tag.setTextColor(getColor(R.color.lightOrenge));
                    break;
                case "10":tag.setBackgroundResource(R.drawable.shape_tag_round_deep_blue);
                    tag.setTextColor(getColor(R.color.deepBlue));
                    break;
                case "11":tag.setBackgroundResource(R.drawable.shape_tag_round_babyblue);
                    tag.setTextColor(getColor(R.color.babyBlue));
                    break;
            }
            stateLayout.addView(tag);
            stateLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        }

        @Override
        public void bind(int position) {
            staffNameText.setText(getItem(position).name);
            checkDateText.setText(getItem(position).inspectionDate);
            idCardText.setText(getItem(position).idNo);
            /*体检信息*/
            if(getItem(position).inspectionInfo.contains(",")&&getItem(position).inspectionInfoName.contains(",")){
                // Both strings are split only when each contains a comma. For codes "1,3" with
                // labels "A,B", tag A is orange and tag B is green. If just one string has a
                // comma, both go whole into a single tag, so codes "1,3" with label "A" give one
                // tag "A" that matches no case.
                String[] inspectionInfo = getItem(position).inspectionInfo.split(",");
                String[] inspectionInfoName = getItem(position).inspectionInfoName.split(",");
                // Holders are reused across rows, so old tags must be cleared before new ones are
                // added; otherwise tags would pile up.
                stateLayout.removeAllViews();
                // The loop runs over the labels, so there must be at least as many codes as
                // labels. Fewer codes throw ArrayIndexOutOfBoundsException, and extra codes are
                // ignored.
                for (int i = 0; i < inspectionInfoName.length; i++) {
                    addTag(inspectionInfoName[i],inspectionInfo[i]);
                }
            }else {
                stateLayout.removeAllViews();
                // A single value, such as code "4" with one label, gives one red tag.
                addTag(getItem(position).inspectionInfoName, getItem(position).inspectionInfo);
            }

        }
    }
}
