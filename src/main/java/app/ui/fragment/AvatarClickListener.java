package app.ui.fragment;

import android.view.View;

import com.talneno.cy.ui.fragment.StatusFragment;

/**
 * Each click passes the fixed header-click text to the held fragment's toast.
 */
public final class AvatarClickListener implements View.OnClickListener {
    public final StatusFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.toast("点击了头部");
    }

    public AvatarClickListener(StatusFragment fragment) {
        this.fragment = fragment;
    }
}
