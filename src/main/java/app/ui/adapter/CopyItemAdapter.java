/*
 * Shows a fixed ten rows, each inflated from the copy_item layout. Bind writes nothing into them,
 * so every row looks as the layout draws it and the String items are never read.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import android.content.Context;
import android.view.ViewGroup;

import com.talneno.cy.R;

import app.base.BaseListAdapter;


public final class CopyItemAdapter extends BaseListAdapter<String> {

    public CopyItemAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CopyItemViewHolder onCreateViewHolder(@NonNull ViewGroup recyclerView, int viewType) {
        return new CopyItemViewHolder();
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    public final class CopyItemViewHolder extends ItemHolder {

        private CopyItemViewHolder() {
            super(R.layout.copy_item);

        }

        @Override
        public void bind(int position) {

        }
    }
}
