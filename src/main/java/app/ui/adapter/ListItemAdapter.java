/*
 * Shows a list of ListDataApi rows by writing each row's getEntname value into the single status
 * text view of the list_item layout. The holder finds that view once, in its constructor.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talneno.cy.R;
import com.talneno.cy.http.api.ListDataApi;

import app.base.BaseListAdapter;

public final class ListItemAdapter extends BaseListAdapter<ListDataApi.RowBean> {

    public ListItemAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListItemViewHolder();
    }

    public final class ListItemViewHolder extends ItemHolder {
        private final TextView statusText;

        private ListItemViewHolder() {
            super(R.layout.list_item);
            statusText = findViewById(R.id.tv_status_text);
        }

        @Override
        public void bind(int position) {

            // The value is written as returned, with no fallback for null or empty text.
            statusText.setText(getItem(position).getEntname());
        }
    }

}
