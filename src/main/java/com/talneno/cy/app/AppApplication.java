/*
 * Holds the signed-in session as static state and configures the app's libraries when the process
 * starts. onCreate does not run the setup itself. It builds an AspectJ join point, wraps it with
 * the application in AppApplicationClosure, and hands it to DebugLogAspect along with the method's
 * DebugLog annotation. The steps live in performOnCreate, which takes those same two values.
 * Login, user and default-platform beans are shared through static accessors, and isLoggedIn needs
 * the first two. Memory callbacks are forwarded to Glide.
 */
package com.talneno.cy.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import com.hjq.bar.TitleBar;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.umeng.UmengClient;
import com.talneno.cy.R;
import com.talneno.cy.aop.DebugLog;
import com.talneno.cy.aop.DebugLogAspect;
import com.talneno.cy.closure.AppApplicationClosure;
import com.talneno.cy.http.api.LoginApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.glide.GlideApp;
import com.talneno.cy.http.model.RequestHandler;
import com.talneno.cy.http.model.RequestServer;
import com.talneno.cy.manager.ActivityManager;
import com.talneno.cy.other.AppConfig;
import com.talneno.cy.other.AppRefreshFooter;
import com.talneno.cy.other.AppRefreshHeader;
import com.talneno.cy.other.DebugLoggerTree;
import com.talneno.cy.other.TitleBarStyle;
import com.talneno.cy.other.ToastLogInterceptor;
import com.talneno.cy.other.ToastStyle;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import common.toast.ToastUtils;
import timber.log.Timber;

public final class AppApplication extends Application {

    static {
        // Prepares onCreateJoinPoint when the class loads, before the system can call onCreate,
        // which reads that static part.
        initJoinPoints();
    }

    // 登录信息
    private static LoginApi.LoginBean loginBean = null;
    // 用户信息
    private static UserInfoApi.UserBean userBean = null;
    // 使用平台信息
    private static UserInfoApi.UserBean.EntInfoVo entInfoVo = null;

    /**
     * 获取登录用户信息
     */
    public static LoginApi.LoginBean getLoginBean() {
        return loginBean;
    }

    /**
     * 设置登录信息
     */
    public static void setLoginBean(LoginApi.LoginBean bean) {
        loginBean = bean;
    }

    /**
     * 获取用户信息
     */
    public static UserInfoApi.UserBean getUserBean() {
        return userBean;
    }

    /**
     * 获取使用平台信息
     */
    public static UserInfoApi.UserBean.EntInfoVo getEntInfoVo() {
        return entInfoVo;
    }

    /**
     * 设置用户信息
     */
    public static void setUserBean(UserInfoApi.UserBean userBean) {
        // A null bean clears both the user and the selected platform but leaves loginBean alone,
        // so isLoggedIn becomes false while getLoginBean may still return a value.
        if (userBean == null) {
            AppApplication.userBean = null;
            entInfoVo = null;
        }else {
            // With a null or empty list no entry is chosen and entInfoVo keeps its earlier value;
            // only the null-bean branch clears it.
            if(null != userBean.getEntInfoVoList() && userBean.getEntInfoVoList().size()>0){
                // The loop never breaks, so with two entries flagged "1" the later one is the one
                // left in entInfoVo.
                for(UserInfoApi.UserBean.EntInfoVo vo : userBean.getEntInfoVoList()){
                    // Only the exact string "1" selects an entry, and equals is called on the flag
                    // itself, so each entry needs a non-null defaultFlag.
                    if(vo.getDefaultFlag().equals("1")){ //设置默认的使用平台信息
                        setEntInfoVo(vo);
                    }
                }
            }
            // The user bean is stored after the platform is chosen, so while the loop runs
            // getUserBean still returns the previous user.
            AppApplication.userBean = userBean;
        }
    }

    /**
     * 设置使用平台信息
     */
    public static void setEntInfoVo(UserInfoApi.UserBean.EntInfoVo entInfoVo) {
        AppApplication.entInfoVo = entInfoVo;
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isLoggedIn() {
        // Requires both beans: after setLoginBean but before setUserBean the user still counts as
        // logged out.
        return AppApplication.getLoginBean() != null && AppApplication.getUserBean() != null;
    }
    /**
     * 获取版本号（内部识别号）
     */
    public int getVersionCode() {
        PackageManager pm = this.getPackageManager();
        int version = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取版本号名称
     */
    public String getVersionName() {
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            String versionName = pi.versionName;
            // A null or empty versionName becomes "", while a failed lookup falls through to
            // return null, so callers can get a name, "" or null.
            if (!TextUtils.isEmpty(versionName))
                return versionName;
            else
                return "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Caches the DebugLog annotation of onCreate after the first reflective lookup, so later
     * onCreate calls skip getDeclaredMethod.
     */
    private static Annotation onCreateAnnotation;
    @DebugLog("启动耗时")
    @Override
    public void onCreate() {
        // 通过切面执行真正的启动逻辑并统计耗时
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this);
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            Object[] args = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AppApplicationClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = onCreateAnnotation;
            if (annotation == null) {
                annotation = AppApplication.class.getDeclaredMethod("onCreate").getAnnotation(DebugLog.class);
                onCreateAnnotation = annotation;
            }
            // The aspect receives the proceeding join point with the annotation, so it reads the
            // DebugLog value from here; any Throwable it raises reaches the catch below.
            aspect.aroundJoinPoint(proceedingJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so the original Throwable, checked or not, propagates
            // unwrapped and the outer throw is never reached.
            throw sneakyThrow(throwable);
        }
    }
    private static JoinPoint.StaticPart onCreateJoinPoint;

    /**
     * Registers onCreate with AspectJ's Factory as a method-execution join point for this source
     * file and class, naming the method, its owner and its void return type.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AppApplication.java", AppApplication.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.talneno.cy.app.AppApplication", "", "", "", "void"), 72);
    }

    /**
     * Runs startup in a fixed order: the platform onCreate first, then instance is published, then
     * the libraries and MMKV; until the second step getInstance returns null.
     */
    public static final void performOnCreate(AppApplication application, JoinPoint joinPoint) {
        // Goes through callSuperOnCreate because a static method cannot use super on the
        // application it receives.
        application.callSuperOnCreate();
        instance = application;
        // 初始化组件
        AppApplication.initLibraries(application);
        MMKV.initialize(application);
        k.n.a.e.c.a(application);
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void callSuperOnCreate() {
        super.onCreate();
    }

    /**
     * Runs the platform handler first, then passes the signal to the Glide instance for this
     * application.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 释放一下内存
        GlideApp.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GlideApp.get(this).onTrimMemory(level);
    }

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * Needs only a plain Application, none of AppApplication's state. Refresh headers and footers
     * are built from app, not from the context SmartRefreshLayout passes in. Toasts and
     * ActivityManager are set up before the network callback at the end, which uses both. HTTP
     * uses an OkHttp client limited to HTTP/1.1 and HTTP/2 with one retry. A Gson callback reports
     * type mismatches to Bugly, giving the class, the property and the expected type.
     */
    public static void initLibraries(Application app) {
        // 标题栏的默认样式
        TitleBar.setDefaultStyle(new TitleBarStyle());
        // 默认的下拉刷新的样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) ->
                new AppRefreshHeader(app).setAccentColor(ContextCompat.getColor(app, R.color.common_accent_color)));
        // 默认的上拉加载的样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new AppRefreshFooter(app));
        // 默认的刷新布局配置
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) ->
                layout.setEnableHeaderTranslationContent(true).setEnableFooterTranslationContent(true).setEnableFooterFollowWhenNoMoreData(true).setEnableLoadMoreWhenContentNotFull(false).setEnableOverScrollDrag(false));


        // 初始化 Toast 框架
        ToastUtils.init(app, new ToastStyle());
        // 设置 Toast 调试模式
        ToastUtils.setDebugMode(AppConfig.isDebug());

        // 设置 Toast 拦截器
                ToastUtils.setInterceptor(new ToastLogInterceptor());
        // Umeng logging follows isLogEnable, while Bugly below follows isDebug, so the two flags
        // act independently.
        UmengClient.init(app, AppConfig.isLogEnable());
        // 腾讯 Bugly
        // 异常捕捉框架
        CrashReport.initCrashReport(app, AppConfig.getBuglyId(), AppConfig.isDebug());

        // Activity 栈管理
                ActivityManager.getInstance().init(app);
        // mmkv
        MMKV.initialize(app);
        // 网络请求框架
        EasyConfig.with(new OkHttpClient.Builder()
                .protocols(Collections.unmodifiableList(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2)))
                .build())
                .setLogEnabled(AppConfig.isLogEnable())
                .setServer(new RequestServer()) // 设置请求服务器地址
                .setHandler(new RequestHandler(app)) // 设置请求处理策略
                .setRetryCount(1) // 设置请求重试次数
                .into();

        // 类型解析异常上报
        GsonFactory.setJsonCallback((className, propertyName, needType) ->
                        CrashReport.postCatchedException(new IllegalArgumentException("\u7c7b\u578b\u89e3\u6790\u5f02\u5e38\uff1a" + className + "#" + propertyName + "\uff0c\u540e\u53f0\u8fd4\u56de\u7684\u7c7b\u578b\u4e3a\uff1a" + needType)));

        // 初始化日志打印
        if (AppConfig.isLogEnable()) {
            Timber.plant(new DebugLoggerTree());
        }

        // 注册网络状态变化监听
        ConnectivityManager manager = ContextCompat.getSystemService(app, ConnectivityManager.class);
        // registerDefaultNetworkCallback needs API 24 (N), so older devices, and a missing
        // ConnectivityManager, get no network-loss toast.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {

                @Override
                public void onLost(@NonNull Network network) {
                    // The toast is shown only when the top activity is a LifecycleOwner in the
                    // RESUMED state; in any other case the loss is ignored.
                    Activity activity = ActivityManager.getInstance().getTopActivity();
                    // instanceof is false for null, so an empty activity stack also returns here.
                    if (!(activity instanceof LifecycleOwner)) {
                        return;
                    }
                    if (((LifecycleOwner) activity).getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                        return;
                    }
                    ToastUtils.show(R.string.common_network_error);
                }
            });
        }
    }
}
