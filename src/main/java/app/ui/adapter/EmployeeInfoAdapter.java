/*
 * Binds employee rows into a list: each holder inflates adapter_employee_info_item, looks up its
 * text views once, and on each bind fills them from the EntEmployee at that position. The name
 * gets a leading head icon chosen from the sex code, ID number and phone are shown as given, and
 * the entry date falls back to a placeholder.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.talneno.cy.R;
import com.talneno.cy.http.api.GetEntEmployeeApi;

import app.base.BaseListAdapter;

public final class EmployeeInfoAdapter extends BaseListAdapter<GetEntEmployeeApi.EntEmployee> {

    public EmployeeInfoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public EmployeeInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmployeeInfoViewHolder();
    }

    public final class EmployeeInfoViewHolder extends ItemHolder {

        /**
         * Field initializers run only after super(layout id) returns, so these lookups happen
         * after the superclass constructor has been given the item layout.
         */
        private AppCompatTextView employeeNameView = findViewById(R.id.tv_employee_name);
        private TextView idCardView = findViewById(R.id.tv_id_card);
        private AppCompatTextView copyIdCodeView = findViewById(R.id.tv_copy_id_code);
        private TextView telView = findViewById(R.id.tv_tel);
        private TextView entryDateView = findViewById(R.id.tv_entry_date);

        private EmployeeInfoViewHolder() {
            super(R.layout.adapter_employee_info_item);
        }

        @Override
        public void bind(int position) {
            employeeNameView.setText(getItem(position).name);
            // An empty or unknown sex shows no icon. "1" gets the male head icon and "2" the
            // female one.
            employeeNameView.setCompoundDrawables(null, null, null, null);
            // The icon is cleared just above, before any code is checked, so a holder bound again
            // to a row with no matching code doesn't keep an earlier row's icon.
            if (!TextUtils.isEmpty(getItem(position).sex)) {
                if (getItem(position).sex.equals("1")) {
                    Drawable drawable = EmployeeInfoAdapter.this.getDrawable(R.drawable.ic_head_man);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; without bounds the icon would not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    employeeNameView.setCompoundDrawables(drawable, null, null, null);
                } else if (getItem(position).sex.equals("2")) {
                    Drawable drawable = EmployeeInfoAdapter.this.getDrawable(R.drawable.ic_head_woman);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    employeeNameView.setCompoundDrawables(drawable, null, null, null);
                }
            }

            idCardView.setText(getItem(position).idNo);
            telView.setText(getItem(position).phone);
            // An empty entryTime shows "--".
            if (!TextUtils.isEmpty(getItem(position).entryTime)) {
                entryDateView.setText(getItem(position).entryTime);
            }else{
                entryDateView.setText("--");
            }
        }
    }
}
