/*
 * Base for screens. onCreate inflates and binds the layout, connects the first TitleBar found in
 * the content view, applies the immersive status bar and registers with EventBus when annotated,
 * then calls initView and initData. It also keeps a map from random request codes to result
 * callbacks and one reusable wait dialog, which the HTTP callbacks show when a call starts and
 * hide when it ends. onDestroy dismisses the dialog, unregisters from EventBus and unbinds the
 * views.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.talneno.cy.R;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import app.event.BindEventBus;
import app.ui.dialog.WaitDialog;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import common.toast.ToastUtils;
import okhttp3.Call;

/**
 *    desc   : Activity 基类：布局、标题栏、状态栏、意图参数、结果回调、加载对话框、事件总线
 */
public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, TitleBar.OnTitleBarListener, OnHttpListener<Object> {

    /** Activity 回调集合 */
    private final SparseArray<OnActivityCallback> activityCallbacks = new SparseArray<>();
    private TitleBar titleBar;
    private ImmersionBar statusBarConfig;
    private Unbinder unbinder;
    private WaitDialog.Builder dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a layout id of 0 or less nothing is inflated and unbinder stays null, which
        // onDestroy checks for.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        // getTitleBar searches android.R.id.content, so it must run after setContentView; a miss
        // is not cached, and the search is repeated on the next call.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            // Applies the configuration built once by createStatusBarConfig; subclasses change it
            // by overriding that method or isStatusBarEnabled.
            getStatusBarConfig().init();
            if (getTitleBar() != null) {
                // Lets ImmersionBar make room for the status bar above the title bar.
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
        // BindEventBus is @Inherited, so an annotated superclass is enough to register the
        // subclass.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        // Both run after views are bound and EventBus is registered, and initView always runs
        // before initData.
        initView();
        initData();
    }

    /** 布局 id */
    protected abstract int getLayoutId();

    /** 初始化控件 */
    protected abstract void initView();

    /** 初始化数据 */
    protected abstract void initData();

    public Context getContext() {
        return this;
    }

    /** 布局中的标题栏 */
    public TitleBar getTitleBar() {
        // The first match is cached; later calls skip the tree walk.
        if (titleBar == null) {
            titleBar = findTitleBar((ViewGroup) findViewById(android.R.id.content));
        }
        return titleBar;
    }

    private static TitleBar findTitleBar(ViewGroup group) {
        // Depth-first in child order, so a TitleBar nested in an earlier sibling wins over a later
        // direct child; a null group yields null.
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar found = findTitleBar((ViewGroup) view);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Without a title bar only the window title changes.
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    /** 标题栏右边的图标 */
    public void setRightIcon(int id) {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(id);
        }
    }

    @Override
    public void onLeftClick(View view) {
        // The title bar's left button behaves like the back key.
        onBackPressed();
    }

    @Override
    public void onRightClick(View view) {
    }

    /** 是否使用沉浸式状态栏 */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /** 状态栏配置 */
    public ImmersionBar getStatusBarConfig() {
        if (statusBarConfig == null) {
            statusBarConfig = createStatusBarConfig();
        }
        return statusBarConfig;
    }

    /** 初始化沉浸式状态栏 */
    protected ImmersionBar createStatusBarConfig() {
        // Dark status-bar icons and a white navigation bar; override to change either.
        return ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white);
    }

    // ---------------------------------------------------------------- intent extras

    public String getString(String key) {
        // These read the launching intent: a missing key gives null, or 0 or false for the
        // primitive getters unless a default is passed.
        return getIntent().getStringExtra(key);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return getIntent().getIntExtra(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getIntent().getBooleanExtra(key, false);
    }

    @SuppressWarnings("unchecked")
    public <S extends Serializable> S getSerializable(String key) {
        // The cast is unchecked, so a wrong S fails with ClassCastException where the caller
        // assigns the result.
        return (S) getIntent().getSerializableExtra(key);
    }

    public <P extends Parcelable> P getParcelable(String key) {
        return getIntent().getParcelableExtra(key);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return getIntent().getStringArrayListExtra(key);
    }

    // ---------------------------------------------------------------- navigation

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /** 启动一个 Activity 并在结果返回时回调 */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        int requestCode;
        do {
            // nextInt(0xFFFF) gives 0 to 65534, within the 16 bits FragmentActivity accepts for
            // request codes; the loop draws again while a pending callback already holds the code.
            requestCode = new Random().nextInt(0xFFFF);
        } while (activityCallbacks.get(requestCode) != null);
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityCallback callback = activityCallbacks.get(requestCode);
        if (callback != null) {
            // Removing the code before the callback runs means each callback fires at most once,
            // and its code is free for reuse.
            activityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        // Codes not in the map, such as those from a plain startActivityForResult, go to the usual
        // handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ---------------------------------------------------------------- helpers

    public final boolean post(Runnable runnable) {
        // Queues the runnable on the UI thread via the decor view; false means it could not be
        // queued.
        return getWindow().getDecorView().post(runnable);
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return getWindow().getDecorView().postDelayed(runnable, delayMillis);
    }

    /** 为这些控件设置点击监听，点击交给 onClick */
    public void setOnClickListener(View... views) {
        // Null views are skipped, so the id overload below tolerates ids that findViewById cannot
        // find.
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            setOnClickListener(findViewById(id));
        }
    }

    @Override
    public void onClick(View view) {
    }

    /** 隐藏软键盘 */
    public void hideKeyboard(View view) {
        // Only the view's window token is used, so any attached view in this window works.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(int id) {
        ToastUtils.show(id);
    }

    // ---------------------------------------------------------------- loading dialog

    public boolean isShowDialog() {
        return dialog != null && dialog.isShowing();
    }

    /** 显示加载对话框：一次 hideDialog 即关闭，不论显示过几次 */
    public void showDialog() {
        showDialog(null);
    }

    /** 显示带提示文字的加载对话框 */
    public void showDialog(String message) {
        // A finishing or destroyed window cannot host a new dialog, so the call is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (dialog == null) {
            // Built once and reused for the life of the activity; it is not cancelable, so the
            // user cannot close it.
            dialog = new WaitDialog.Builder(this).setCancelable(false);
        }
        // The text is updated even when the dialog is already up; null falls back to the default
        // loading text.
        dialog.setMessage(message == null ? "加载中…" : message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDialog() {
        // Skipped while finishing; onDestroy dismisses the dialog in that case.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    // ---------------------------------------------------------------- http listener

    @Override
    public void onStart(Call call) {
        // With overlapping requests, the first request to end hides the dialog for all of them.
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

    @Override
    protected void onDestroy() {
        // Dismissed regardless of isFinishing, covering the case where hideDialog skipped it.
        if (isShowDialog()) {
            dialog.dismiss();
        }
        // Same annotation test as in onCreate, so registration and unregistration stay paired.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /** Activity 结果回调 */
    public interface OnActivityCallback {

        void onActivityResult(int resultCode, Intent data);
    }
}
