/*
 * Shows food sample check result records, each as one row with a test block and a review block. A
 * holder finds all its views once in its constructor, and bind then reads the row at the given
 * position and writes its fields into them. Conclusion and review status arrive as string codes
 * and are mapped to fixed labels, while free text fields are written as received.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talneno.cy.R;
import com.talneno.cy.http.api.FoodSampleCheckResultApi;

import app.base.BaseListAdapter;
import app.util.DateUtils;

public final class FoodSampleCheckResultAdapter extends BaseListAdapter<FoodSampleCheckResultApi.RowBean> {


    public FoodSampleCheckResultAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public CheckResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckResultViewHolder();
    }

    /**
     *
     * 留样检测结果记录
     */
    public final class CheckResultViewHolder extends ItemHolder {

        public LinearLayout checkResultInfoLayout;
        public TextView checkMethodText;
        public TextView checkProjectTitle;
        public TextView checkProjectText;
        public TextView checkResultTitle;
        public TextView checkResultText;
        public TextView checkConclusionText;
        public TextView checkManText;
        public TextView conclusionDateText;
        public LinearLayout verifyLayout;
        public TextView verifyResultText;
        public TextView verifyReasonText;
        public TextView verifyManText;
        public TextView verifyDateText;

        /**
         * The IDs here must exist in adapter_food_check_result_record. The lookups are kept in
         * fields so that each rebind does not search the view tree again.
         */
        private CheckResultViewHolder() {
            super(R.layout.adapter_food_check_result_record);
            checkResultInfoLayout = findViewById(R.id.ll_check_result_info);
            checkMethodText = findViewById(R.id.tv_check_method);
            checkProjectTitle = findViewById(R.id.tv_check_pro_title);
            checkProjectText = findViewById(R.id.tv_check_pro);
            checkResultTitle = findViewById(R.id.tv_check_result_title);
            checkResultText = findViewById(R.id.tv_check_result);
            checkConclusionText = findViewById(R.id.tv_check_conslusion);
            checkManText = findViewById(R.id.tv_check_man);
            conclusionDateText = findViewById(R.id.tv_conslusion_date);

            verifyLayout = findViewById(R.id.ll_check_result_verify);
            verifyResultText = findViewById(R.id.tv_verify_result);
            verifyReasonText = findViewById(R.id.tv_verify_reason);
            verifyManText = findViewById(R.id.tv_verfy_man);
            verifyDateText = findViewById(R.id.tv_verify_date);
        }

        @Override
        public void bind(int position) {
            // testConclusion and checkStatus must not be null, since equals is called on them
            // directly and a null field would throw NullPointerException during binding.
            checkMethodText.setText(getItem(position).testMethod);
            checkProjectText.setText(getItem(position).projectName);
            checkResultText.setText(getItem(position).testResult);
            // Code "1" shows positive and "2" shows negative. Any other code shows "--".
            if (getItem(position).testConclusion.equals("1")) {
                checkConclusionText.setText("阳性");
            } else if (getItem(position).testConclusion.equals("2")) {
                checkConclusionText.setText("阴性");
            } else {
                checkConclusionText.setText("--");
            }
            checkManText.setText(getItem(position).testMember);
            // Passes the full date-time pattern as the source and a date-only pattern as the
            // target, so the row shows updateTime without its time of day.
            conclusionDateText.setText(DateUtils.convertDatePattern(getItem(position).updateTime,
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

            // Code "0" means pending review: no reason or reviewer yet, so both show "--".
            if (getItem(position).checkStatus.equals("0")) {//待审核

                verifyResultText.setText("待审核");
                verifyReasonText.setText("--");
                verifyManText.setText("--");
            } else if (getItem(position).checkStatus.equals("1")) {//通过
                // An approved record and a rejected record fill the same three views; only the
                // result label differs between the two branches.
                verifyResultText.setText("审核通过");
                // TextUtils.isEmpty is true for both null and "", so a missing or blank remark
                // shows "--" rather than an empty line.
                if (!TextUtils.isEmpty(getItem(position).checkRemarks)) {
                    verifyReasonText.setText(getItem(position).checkRemarks);
                } else {
                    verifyReasonText.setText("--");
                }

                // checkMember is written as received, with no "--" fallback, unlike the remark
                // above.
                verifyManText.setText(getItem(position).checkMember);
            } else if (getItem(position).checkStatus.equals("2")) {//不通过
                verifyResultText.setText("审核不通过");
                if (!TextUtils.isEmpty(getItem(position).checkRemarks)) {
                    verifyReasonText.setText(getItem(position).checkRemarks);
                } else {
                    verifyReasonText.setText("--");
                }
                verifyManText.setText(getItem(position).checkMember);
            }


        }
    }
}
