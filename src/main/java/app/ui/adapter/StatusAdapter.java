/*
 * Lists plain status strings, one per row, each inflated from the status item layout.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talneno.cy.R;

import app.base.BaseListAdapter;

public final class StatusAdapter extends BaseListAdapter<String> {
    @NonNull
    @Override
    public StatusAdapter.StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusViewHolder();
    }

    public StatusAdapter(Context context){
        super(context);
    }
    public final class StatusViewHolder extends ItemHolder{
        private final TextView statusText;

        private StatusViewHolder() {
            super(R.layout.status_item);
            statusText = findViewById(R.id.tv_status_text);
        }

        @Override
        public void bind(int position) {
           // The item itself is the string, so bind writes it directly with no lookup or
           // formatting.
           statusText.setText(getItem(position));
        }
    }
}
