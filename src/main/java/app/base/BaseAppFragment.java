/*
 * Base for fragments whose host is a BaseActivity subclass A: the host is stored on attach and
 * cleared on detach, and the layout is inflated in onCreateView. onViewCreated registers with
 * EventBus when annotated, then runs initView and initData. onResume tells whether this is the
 * first resume since the view was created, and applies the status bar only then. Dialog calls go
 * to the host, so a fragment and its activity share one wait dialog.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.listener.OnHttpListener;

import org.greenrobot.eventbus.EventBus;

import app.event.BindEventBus;
import common.toast.ToastUtils;
import okhttp3.Call;

/**
 *    desc   : Fragment 基类：布局、宿主 Activity、可见回调、状态栏、加载对话框和提示交给宿主
 */
public abstract class BaseAppFragment<A extends BaseActivity> extends Fragment
        implements View.OnClickListener, OnHttpListener<Object> {

    private A activity;
    private View rootView;
    private boolean loading;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // After erasure the cast checks only BaseActivity, so a host of another subclass than A
        // fails later, where it is used as A.
        activity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset each time a view is created, so the next onResume counts as first again after the
        // view is recreated.
        loading = false;
        // With a layout id of 0 or less rootView is null; findViewById then throws and postDelayed
        // returns false.
        rootView = getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view can be created more than once while the fragment lives, but unregistering
        // happens only in onDestroy, hence the isRegistered check.
        if (getClass().isAnnotationPresent(BindEventBus.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loading) {
            loading = true;
            // isStatusBarEnabled is false by default, so a fragment must opt in for the status bar
            // to be applied.
            if (isStatusBarEnabled() && isTitleBarEnabled()) {
                getStatusBarConfig().init();
            }
            onFragmentResume(true);
            return;
        }
        onFragmentResume(false);
    }

    /** Fragment 可见时回调：first 为首次可见 */
    protected void onFragmentResume(boolean first) {
    }

    @Override
    public void onDestroy() {
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            // Unregistered in onDestroy rather than with the view, so an annotated fragment still
            // receives events while its view is gone.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /** 宿主 Activity */
    public A getAttachActivity() {
        return activity;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // Searches only the inflated root; before onCreateView, rootView is null and this throws.
        return (V) rootView.findViewById(id);
    }

    /** 是否在 Fragment 中使用沉浸式 */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /** 页面中是否有标题栏需要沉浸 */
    public boolean isTitleBarEnabled() {
        return true;
    }

    protected ImmersionBar getStatusBarConfig() {
        return ImmersionBar.with(this).statusBarDarkFont(true);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        // Uses the stored host, which is null after onDetach.
        activity.startActivity(clazz);
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        // Returns false when there is no view to post on.
        return rootView != null && rootView.postDelayed(runnable, delayMillis);
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(int id) {
        ToastUtils.show(id);
    }

    public void showDialog() {
        // After detach the host is gone and the dialog calls do nothing.
        if (activity != null) {
            activity.showDialog();
        }
    }

    public void hideDialog() {
        if (activity != null) {
            activity.hideDialog();
        }
    }

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}
