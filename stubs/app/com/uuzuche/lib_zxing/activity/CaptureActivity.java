package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the camera scanner screen of the zxing library module (a device, not served): a
 * text box and a button that return the typed code as the result extra "result_string".
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText codeView = new EditText(this);
        codeView.setId(android.R.id.input);
        codeView.setHint("扫码内容");
        Button button = new Button(this);
        button.setId(android.R.id.button1);
        button.setText("确定");
        button.setOnClickListener(v -> {
            // Only result_string is set, while the zxing module's scanner also puts result_type
            // into the result.
            setResult(RESULT_OK, new Intent().putExtra("result_string", codeView.getText().toString()));
            finish();
        });
        layout.addView(codeView);
        layout.addView(button);
        setContentView(layout);
    }
}
