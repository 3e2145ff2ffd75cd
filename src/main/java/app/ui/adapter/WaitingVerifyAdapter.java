/*
 * Lists food test results awaiting verification, filling each row with enterprise, sample,
 * sampler, sampling date and tester, plus a coloured result tag. The QR icon opens the same dialog
 * SampleAdapter builds: sample name, id and enterprise with a QR of the encoded sample code and
 * name, and its ok button posts a QrCodeInfo on the default EventBus. Rows here have no delete
 * action or state icon.
 */
package app.ui.adapter;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.other.AppConfig;
import com.talneno.cy.http.api.FoodCheckResultListBeanApi;

import app.base.BaseListAdapter;
import lib.base.BaseDialog;
import lib.base.config.DialogConfig;
import app.event.QrCodeInfo;
import app.util.DateUtils;
import app.util.QrCodeUtils;

public final class WaitingVerifyAdapter extends BaseListAdapter<FoodCheckResultListBeanApi.RowBean> {

    /**
     * Shared by all holders of this adapter; each QR tap replaces it with a newly inflated dialog
     * layout.
     */
    private View dialogView;

    public WaitingVerifyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public WaitingVerifyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WaitingVerifyViewHolder();
    }

    public final class WaitingVerifyViewHolder extends ItemHolder {

        private AppCompatTextView entNameView = findViewById(R.id.tv_ent_name);
        private TextView resultView = findViewById(R.id.tv_result);
        private TextView foodNameView = findViewById(R.id.tv_food_name);
        private TextView uniscidView = findViewById(R.id.tv_uniscid);
        private TextView entAddressView = findViewById(R.id.tv_ent_address);

        private TextView sampleManView = findViewById(R.id.tv_sampleing_man);

        private TextView sampleDateView = findViewById(R.id.tv_sampleing_date);
        private TextView reportManView = findViewById(R.id.tv_report_man);

        private AppCompatImageView qrcodeView = findViewById(R.id.iv_qrcode);

        private WaitingVerifyViewHolder() {
            super(R.layout.adapter_waiting_verify_item);
        }

        @Override
        public void bind(int position) {
            entNameView.setText(getItem(position).entName);
            foodNameView.setText(getItem(position).sampleName);
            uniscidView.setText(getItem(position).entLinceNo);
            sampleManView.setText(getItem(position).sampleSignName);
            // The source pattern includes the time of day and the target pattern only the date, so
            // this cell shows just the date part of sampleDate.
            sampleDateView.setText(DateUtils.convertDatePattern(getItem(position).sampleDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            reportManView.setText(getItem(position).testMember);
            // Only 2 (negative, deep blue) and 1 (positive, red) are mapped; on any other code the
            // tag keeps the text and colours of the row this holder last showed.
            if (getItem(position).testConclusion.equals("2")) {
                resultView.setText("阴性");
                resultView.setBackgroundResource(R.drawable.shape_tag_round_deep_blue);
                resultView.setTextColor(getColor(R.color.deepBlue));
            } else if (getItem(position).testConclusion.equals("1")) {
                resultView.setText("阳性");
                resultView.setBackgroundResource(R.drawable.shape_tag_round_red);
                resultView.setTextColor(getColor(R.color.tagTextRed));
            }

            // Attached on every bind so the captured position is the row currently shown in this
            // holder.
            qrcodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh layout is inflated per tap because a view can have only one parent;
                    // the FrameLayout only supplies layout parameters and the view is not attached
                    // to it.
                    dialogView = LayoutInflater.from(getContext()).inflate(R.layout.qrcode_dialog, new FrameLayout(getContext()), false);
                    TextView sampleName = dialogView.findViewById(R.id.tv_sample_name);
                    TextView sampleId = dialogView.findViewById(R.id.tv_sample_id);
                    TextView entName = dialogView.findViewById(R.id.tv_ent_name);
                    AppCompatImageView qrcodeImg = dialogView.findViewById(R.id.iv_qrcode);
                    sampleName.setText("样品名称：" + getItem(position).sampleName);
                    sampleId.setText(getItem(position).sampleId);
                    entName.setText(new StringBuffer().append("被抽样企业：").append(getItem(position).entName).toString());
                    // Encoding keeps the query well-formed; e.g. sampleId S 01 with sampleName Tea
                    // gives SAMPLE_QR_URL then samplecode=S%2001&samplename=Tea.
                    String qrCodeStr = new StringBuffer().append(AppConfig.SAMPLE_QR_URL).append("samplecode=")
                            .append(android.net.Uri.encode(getItem(position).sampleId))
                            .append("&samplename=")
                            .append(android.net.Uri.encode(getItem(position).sampleName))
                            .toString();
                    qrcodeImg.setImageBitmap(QrCodeUtils.createQrCodeBitmap(qrCodeStr, 150, 150, null));

                    // qrContent repeats qrCodeStr so whoever receives the event gets the exact
                    // text drawn in the QR image.
                    QrCodeInfo qrCodeInfo = new QrCodeInfo();
                    qrCodeInfo.entName = getItem(position).entName;
                    qrCodeInfo.sampleCode = getItem(position).sampleId;
                    qrCodeInfo.sampleName = getItem(position).sampleName;
                    qrCodeInfo.qrContent = qrCodeStr;
                    new BaseDialog.Builder<>(getContext())
                            .setContentView(dialogView)
                            .setAnimStyle(DialogConfig.CENTER_ANIM)
                            .setVisibility(R.id.btn_dialog_custom_ok, View.VISIBLE)
                            .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                                EventBus.getDefault().post(qrCodeInfo);
                            })
                            .show();

                }
            });
        }
    }
}
