/*
 * Fills sample rows for the waiting-check and result lists. Each bind sets the text fields and a
 * QR listener. A tap on the QR icon builds a dialog with the sample name, id, company and a QR
 * code of a sample URL, and the dialog's OK button posts a QrCodeInfo on the default EventBus. The
 * constructor chosen fixes the mode. Result mode colors a conclusion tag; otherwise the expiry tag
 * is shown or hidden, and the delete button hands the row to DeleteSampleEvent along with the
 * operator name.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import app.util.DateUtils;
import app.util.QrCodeUtils;


/**
 * 待检查列表适配器
 */
public final class WaitingCheckAdapter extends BaseListAdapter<FoodCheckResultListBeanApi.RowBean> {

    /**
     * The operator's name: only rows that operator sampled may be deleted. It stays an empty string
     * unless one is given, and the result-mode constructor leaves it null.
     */
    private String searchKey;
    /**
     * Set only by the third constructor and never changed, so every holder of one adapter takes
     * the same branch in bind.
     */
    private boolean resultMode = false;

    public WaitingCheckAdapter(Context context) {
        super(context);
        this.searchKey = "";
    }

    public WaitingCheckAdapter(Context context, String searchKey) {
        super(context);
        this.searchKey = searchKey;
    }

    /**
     * Leaves searchKey unset. In result mode, bind never reads it.
     */
    public WaitingCheckAdapter(Context context, boolean resultMode){
        super(context);
        this.resultMode = resultMode;
    }


    @NonNull
    @Override
    public WaitingCheckViewHolder onCreateViewHolder(@NonNull ViewGroup recyclerView, int viewType) {
        return new WaitingCheckViewHolder ();
    }

    /**二维码弹窗View*/
    private View dialogView;

    /**
     * Views are looked up once per holder, and bind only fills them.
     */
    public final class WaitingCheckViewHolder extends ItemHolder {

        private AppCompatTextView entName;
        private TextView resultText;
        private TextView foodName;
        private TextView uniscid;
        private TextView entAddress;
        private TextView samplingMan;
        private TextView samplingDate;
        private AppCompatImageView qrCodeView;
        private ShapeTextView deleteButton;
        private WaitingCheckViewHolder() {
            super(R.layout.adapter_waiting_check_item);
            entName = findViewById(R.id .tv_ent_name);
            resultText=findViewById(R.id .tv_result);
            foodName=findViewById(R.id .tv_food_name);
            uniscid = findViewById(R.id .tv_uniscid);
            entAddress = findViewById(R.id.tv_ent_address);
            samplingMan = findViewById(R.id.tv_sampleing_man);
            samplingDate = findViewById(R.id.tv_sampleing_date);
            qrCodeView = findViewById(R.id.iv_qrcode);
            deleteButton=findViewById(R.id.tv_del);
        }

        @Override
        public void bind(int position) {
            entName.setText(getItem(position).entName);
            foodName.setText(getItem(position).sampleName);
            uniscid.setText(getItem(position).entLinceNo);
            samplingMan.setText(getItem(position).sampleSignName);
            // Drops the time of day and keeps only the date part.
            samplingDate.setText(DateUtils.convertDatePattern(getItem(position).sampleDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));

            qrCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog view is inflated on each tap into the adapter-wide dialogView
                    // field, so the field points at the last dialog opened. The throwaway
                    // FrameLayout only supplies layout params, because attach is false.
                    dialogView = LayoutInflater.from(getContext()).inflate(R.layout.qrcode_dialog, new FrameLayout(getContext()), false);
                    //二维码信息
                    TextView sampleNameView = dialogView.findViewById(R.id.tv_sample_name);
                    TextView sampleIdView = dialogView.findViewById(R.id.tv_sample_id);
                    TextView entNameView = dialogView.findViewById(R.id.tv_ent_name);
                    AppCompatImageView qrImageView = dialogView.findViewById(R.id.iv_qrcode);
                    // The sample name and the company get fixed Chinese label prefixes, while the
                    // sample id is shown bare.
                    sampleNameView.setText(new StringBuffer().append("样品名称：").append(getItem(position).sampleName).toString());
                    sampleIdView.setText(getItem(position).sampleId);
                    entNameView.setText(new StringBuffer().append("被抽样企业：").append(getItem(position).entName).toString());
                    //拼接二维码
                    String qrCodeUrl = new StringBuffer().append(AppConfig.SAMPLE_QR_URL).append("samplecode=").append(android.net.Uri.encode(getItem(position).sampleId)).append("&samplename=").append(android.net.Uri.encode(getItem(position).sampleName)).toString();
                    // The URL is SAMPLE_QR_URL followed by samplecode and samplename, each passed
                    // through Uri.encode so spaces or an ampersand in a name cannot split the
                    // query. It is drawn as a 150 by 150 bitmap.
                    qrImageView.setImageBitmap(QrCodeUtils.createQrCodeBitmap(qrCodeUrl,150,150,null));

                    // Carries the same company, id, name and exact URL the dialog shows, so the
                    // event matches what the user saw.
                    QrCodeInfo qrCodeInfo=new QrCodeInfo();
                    qrCodeInfo.entName= getItem(position).entName;
                    qrCodeInfo.sampleCode= getItem(position).sampleId;
                    qrCodeInfo.sampleName= getItem(position).sampleName;
                    qrCodeInfo.qrContent= qrCodeUrl;
                    // The OK button is made visible here, and tapping it posts qrCodeInfo to the
                    // default EventBus for any subscriber there.
                    new BaseDialog.Builder<>(getContext()).setContentView(dialogView).setAnimStyle(DialogConfig.CENTER_ANIM).setVisibility(R.id.btn_dialog_custom_ok, View.VISIBLE)
                            .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> EventBus.getDefault().post(qrCodeInfo))
                            .show();
                }
            });
            //结果模式显示检测结论，否则按 expire（是/否）显示或隐藏标签
            if (resultMode){
                // In result mode testConclusion must not be null. "2" shows negative and "1"
                // positive; any other value shows "--" on a gray tag.
                if (getItem(position).testConclusion.equals("2")){
                    // A negative result uses the deep blue tag and text, and a positive one below
                    // uses red.
                    resultText.setText("阴性");
                    resultText.setBackgroundResource(R.drawable.shape_tag_round_deep_blue);
                    resultText.setTextColor(getColor(R.color.deepBlue));
                }else if (getItem(position).testConclusion.equals("1")){
                    resultText.setText("阳性");
                    resultText.setBackgroundResource(R.drawable.shape_tag_round_red);
                    resultText.setTextColor(getColor(R.color.tagTextRed));
                }else{
                    resultText.setText("--");
                    resultText.setBackgroundResource(R.drawable.shape_tag_gray);
                    resultText.setTextColor(getColor(R.color.black50));
                }
            } else {
                // expire is trimmed before comparing and must not be null. Any value other than 否
                // or 是 leaves the visibility set by the holder's previous bind.
                if (getItem(position).expire.trim().equals("否")) {
                    resultText.setVisibility(View.GONE);
                } else if (getItem(position).expire.trim().equals("是")) {
                    resultText.setVisibility(View.VISIBLE);
                }
                // A row waiting for its test may be deleted by its sampler; the list confirms it.
                deleteButton.setVisibility(View.VISIBLE);
                // The lambda captures this bind's row and position. The operator name goes along
                // so the event side can check who took the sample.
                deleteButton.setOnClickListener(v -> DeleteSampleEvent.postIfSampler(searchKey, getItem(position), position));
            }
        }
    }

}
