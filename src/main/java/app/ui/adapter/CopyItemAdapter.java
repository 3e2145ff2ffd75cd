package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talneno.cy.R;

import app.base.BaseListAdapter;

import k.j.b.e;

public final class CopyItemAdapter extends BaseListAdapter<String> {

    public CopyItemAdapter(Context context) {
        super(context);
    }

    @h.b.k0
    @Override
    public CopyItemViewHolder onCreateViewHolder(@h.b.k0 ViewGroup recyclerView, int viewType) {
        return new CopyItemViewHolder();
    }

    /**
     * The row count is fixed at ten whatever data the adapter holds.
     */
    @Override
    public int getItemCount() {
        return 10;
    }

    public final class CopyItemViewHolder extends e<e<?>.e_2>.e_2 {

        private CopyItemViewHolder() {
            super(R.layout.copy_item);

        }

        /**
         * Rows show the layout as inflated, and nothing is bound per position.
         */
        @Override
        public void c(int position) {

        }
    }
}
