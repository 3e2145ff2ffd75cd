/*
 * Lists food sampling records and lets the user delete pending ones or show a QR dialog for any
 * row. Each bind colours a result tag from testConclusion; finished results also show a
 * check-status icon, while pending ones show a delete button whose click hands operatorName, the
 * row and its position to DeleteSampleEvent. Tapping the QR icon builds a dialog whose confirm
 * button posts a QrCodeInfo on the default EventBus. operatorName is fixed at construction and
 * dialogView is replaced on each QR tap.
 */
package app.ui.adapter;

import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.view.ShapeTextView;
import com.talneno.cy.R;
import com.talneno.cy.other.AppConfig;
import com.talneno.cy.http.api.FoodCheckResultListBeanApi;

import app.base.BaseListAdapter;
import lib.base.BaseDialog;
import lib.base.config.DialogConfig;
import app.event.DeleteSampleEvent;
import app.event.QrCodeInfo;
import app.util.QrCodeUtils;

public final class SampleAdapter extends BaseListAdapter<FoodCheckResultListBeanApi.RowBean> {

    /**
     * Passed to DeleteSampleEvent.postIfSampler on each delete click; the one-argument constructor
     * sets it to an empty string rather than null.
     */
    private String operatorName;
    /**
     * Holds the most recently inflated QR dialog layout; each QR tap overwrites it with a fresh
     * one.
     */
    private View dialogView;

    public SampleAdapter(Context context) {
        super(context);
        this.operatorName = "";
    }

    public SampleAdapter(Context context, String operatorName) {
        super(context);
        this.operatorName = operatorName;
    }

    @NonNull
    @Override
    public SampleFoodCheckResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SampleFoodCheckResultViewHolder();
    }

    public final class SampleFoodCheckResultViewHolder extends ItemHolder {

        private AppCompatTextView entNameView = findViewById(R.id.tv_ent_name);
        private TextView resultView = findViewById(R.id.tv_result);
        private TextView foodNameView = findViewById(R.id.tv_food_name);
        private TextView uniscidView = findViewById(R.id.tv_uniscid);
        private TextView entAddressView = findViewById(R.id.tv_ent_address);

        private TextView remarkView;

        private AppCompatImageView stateView = findViewById(R.id.iv_state);
        private AppCompatImageView qrcodeView = findViewById(R.id.iv_qrcode);
        private ShapeTextView deleteView = findViewById(R.id.tv_del);

        private SampleFoodCheckResultViewHolder() {
            super(R.layout.adapter_food_check_result_item);
        }

        @Override
        public void bind(int position) {
            entNameView.setText(getItem(position).entName);
            foodNameView.setText(getItem(position).sampleName);
            uniscidView.setText(getItem(position).entLinceNo);
            entAddressView.setText(getItem(position).entAddr);

            // testConclusion codes: 2 is negative (阴性), 1 positive (阳性), 0 pending (待检测). Any
            // other value leaves the tag, state icon and delete button as this holder last set
            // them.
            if (getItem(position).testConclusion.equals("2")) {
                resultView.setText("阴性");
                resultView.setBackgroundResource(R.drawable.shape_tag_round_deep_blue);
                resultView.setTextColor(getColor(R.color.deepBlue));

                // For a finished result, checkStatus 0, 1 and 2 pick the waiting, passed and
                // not-passed icons; the delete button is hidden so a listener left from an earlier
                // pending row can't be reached.
                if (getItem(position).checkStatus.equals("0")) {
                    stateView.setImageResource(R.drawable.ic_state_wait);
                } else if (getItem(position).checkStatus.equals("1")) {
                    stateView.setImageResource(R.drawable.ic_state_pass);
                } else if (getItem(position).checkStatus.equals("2")) {
                    stateView.setImageResource(R.drawable.ic_state_no_pass);
                }
                stateView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
            } else if (getItem(position).testConclusion.equals("1")) {
                resultView.setText("阳性");
                resultView.setBackgroundResource(R.drawable.shape_tag_round_red);
                resultView.setTextColor(getColor(R.color.tagTextRed));

                if (getItem(position).checkStatus.equals("0")) {
                    stateView.setImageResource(R.drawable.ic_state_wait);
                } else if (getItem(position).checkStatus.equals("1")) {
                    stateView.setImageResource(R.drawable.ic_state_pass);
                } else if (getItem(position).checkStatus.equals("2")) {
                    stateView.setImageResource(R.drawable.ic_state_no_pass);
                }
                stateView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
            } else if (getItem(position).testConclusion.equals("0")) {
                resultView.setText("待检测");
                resultView.setBackgroundResource(R.drawable.shape_tag_round_babyblue);
                resultView.setTextColor(getColor(R.color.lightBlue));

                stateView.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);

                // The listener captures this bind's position and is attached again on every
                // pending bind, so it refers to the row currently shown.
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Timber.d("operator: %s", operatorName);
                        // 检查当前删除按钮的抽样人和当前检测记录的抽样人是否一致， 一致可以删除， 不一致不能删除
                        DeleteSampleEvent.postIfSampler(operatorName, getItem(position), position);
                    }
                });
            }

            // This shows the same dialog as the waiting-verify list: sample name, sample id,
            // company and a QR of sample code and name. The ok-button lambda passes qrCodeInfo to
            // EventBus.getDefault().o.
            qrcodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inflating against a throwaway FrameLayout with attachToRoot false lets the
                    // root's layout attributes be read without attaching the view anywhere; the
                    // builder then takes it as content.
                    dialogView = LayoutInflater.from(getContext()).inflate(R.layout.qrcode_dialog, new FrameLayout(getContext()), false);
                    TextView sampleName = dialogView.findViewById(R.id.tv_sample_name);
                    TextView sampleId = dialogView.findViewById(R.id.tv_sample_id);
                    TextView entName = dialogView.findViewById(R.id.tv_ent_name);
                    AppCompatImageView qrcodeImg = dialogView.findViewById(R.id.iv_qrcode);
                    sampleName.setText("样品名称：" + getItem(position).sampleName);
                    sampleId.setText(getItem(position).sampleId);
                    entName.setText(new StringBuffer().append("被抽样企业：").append(getItem(position).entName).toString());
                    // Both values are percent-encoded so spaces, ampersands or Chinese text can't
                    // break the query; e.g. sampleId A 1 and sampleName Rice give SAMPLE_QR_URL
                    // followed by samplecode=A%201&samplename=Rice.
                    String qrCodeStr = new StringBuffer().append(AppConfig.SAMPLE_QR_URL).append("samplecode=")
                            .append(android.net.Uri.encode(getItem(position).sampleId))
                            .append("&samplename=")
                            .append(android.net.Uri.encode(getItem(position).sampleName))
                            .toString();
                    // The same string is drawn as a 150 by 150 bitmap and stored in qrContent
                    // below, so the posted event matches the picture.
                    qrcodeImg.setImageBitmap(QrCodeUtils.createQrCodeBitmap(qrCodeStr, 150, 150, null));

                    // Filled before the dialog shows, so the ok-button lambda posts the values of
                    // the row that was tapped, not of whatever the holder is bound to later.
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
