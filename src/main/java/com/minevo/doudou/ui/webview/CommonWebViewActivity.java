/*
 * Hosts an H5 page in a WebView with a title bar, a timed loading bar, file upload, long-press
 * image saving and sharing. onCreate reads the url, sets up the views and the WebView, loads the
 * page, then listens on two buses. The app's RxBus delivers WebJsInfoHolder objects, which choose
 * the right-hand title action and supply the share data. greenrobot EventBus delivers refresh,
 * error and certification events. Sharing only works after a JS bean has arrived, since
 * onPlatformSelected needs jsBeanInfo. onDestroy stops the progress loop and unregisters from
 * EventBus and from the download receiver.
 */
package com.minevo.doudou.ui.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.ui.im.ImJumpHelper;
import com.minevo.doudou.ui.widget.ShareDialog;
import com.minevo.xchat_android_core.certification.event.CertificationResultEvent;
import com.minevo.xchat_android_core.share.ShareModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_core.web.bean.WebJsBeanInfo;
import com.minevo.xchat_android_library.utils.ClickUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件描述：含WebView界面
 *
 */
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener, ShareDialog.ShareListener {

    /**
     * Runs progressRunnable on the main thread; it is nulled in onDestroy so the loop cannot post
     * again.
     */
    private Handler handler = new Handler();
    /**
     * Resolved once, when the class is initialised; used to build the path of saved images.
     */
    private static final String PICTURE_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getPath();
    //来自JS的参数Bean
    private WebJsBeanInfo jsBeanInfo;

    //web页面
    private WebView webView;

    /**
     * Set when an image download starts, and unregistered in onDestroy if non-null.
     */
    private BroadcastReceiver downloadReceiver;
    private ProgressBar progressBar;
    // 进度：100表示完成
    private int progress;
    private TitleBar titleBar;
    private TextView rightTitleView;
    private ImageView shareImage;

    private String url;
    //区分该Activity是否是从收益进来
    private boolean startFromIncome;

    //处理页面标题及文件选择
    private WebChromeClient chromeClient;

    /**
     * Pending file-chooser callbacks: the single-Uri one is answered for request 5173 and the
     * array one for request 5174 from onShowFileChooser. Each is answered once and then cleared.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Lets the bus lambdas call back into the activity.
     */
    private CommonWebViewActivity self;
    /**
     * Index handed to the JS bridge. It is one more than the "position" extra, so it is 1 when the
     * extra is absent.
     */
    private int position;

    public static void startWithUrl(Context context, String url) {
        // A call within 500 ms of the previous one is dropped, so a double tap does not open two
        // pages.
        if (ClickUtils.isFastDoubleClick(500L)) {//用于防抖
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Unlike startWithUrl, this launcher has no debounce.
     */
    public static void startWithIncomeFlag(Context context, String url, boolean startFromIncome) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("startFromIncome", startFromIncome);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);

        // The title starts empty; onReceivedTitle fills it once the page reports one.
        initTitleBar("");
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        startFromIncome = intent.getBooleanExtra("startFromIncome", false);
        LogUtil.e("mylog", url);
        // For example, an extra of 2 gives position 3.
        position = intent.getIntExtra("position", 0) + 1;
        self = this;
        initViews();
        initWebView();//配置webview
        // initViews must run before initWebView and loadUrl, because both use webView, titleBar
        // and progressBar.
        loadUrl(url);
        //通过RxBus事件监听接收来自于Js的JsBeanInfo对象
        com.minevo.xchat_android_library.bus.EventBus.get().toObservable(WebJsInfoHolder.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<WebJsInfoHolder>) webJsInfoHolder -> {
                    self.handleJsBeanEvent(webJsInfoHolder);
                });
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 处理收到的来自于H5提供的对象
     * @param webJsInfoHolder
     * @throws Exception
     */
    private void handleJsBeanEvent(WebJsInfoHolder webJsInfoHolder) throws Exception {
        // A holder without a bean is ignored, so any earlier jsBeanInfo is kept.
        WebJsBeanInfo jsBeanInfo= webJsInfoHolder.getWebJsBeanInfo();
        if (jsBeanInfo==null){
            return;
        }
        this.jsBeanInfo=jsBeanInfo;
        renderTitleByType(jsBeanInfo.getData());
    }


    /**
     * 根据Type类型设置右上角按钮
     * @param data 做右上角按钮点击回执的设定
     */
    private void renderTitleByType(WebJsBeanInfo.DataBean data) {
        // Switches on the stored jsBeanInfo's type, which handleJsBeanEvent sets just before this
        // call. Type 2 shows the share icon. Type 1 makes the right text load data's link in this
        // WebView. Type 3 makes it route to a native screen. Other types change nothing. A later
        // bean replaces the click listener but never hides views that are already shown.
        switch (jsBeanInfo.getType()){
            case 2:
                shareImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                rightTitleView.setVisibility(View.VISIBLE);
                rightTitleView.setText(data.getTitle());
                rightTitleView.setOnClickListener(view -> loadLinkFromBean(data, view));
                break;
            case 3:
                rightTitleView.setVisibility(View.VISIBLE);
                rightTitleView.setText(data.getTitle());
                rightTitleView.setOnClickListener(view -> routeFromBean(data, view));
                break;
            default:
                break;
        }
    }

    /**
     * 从JS的bean跳转原生
     * @param data data
     */
    private void routeFromBean(WebJsBeanInfo.DataBean data, View view) {
        // The router value is passed in its string form.
        ImJumpHelper.jumpTo(this,data.getRouterType(),String.valueOf(data.getRouterVal()));
    }

    private void loadLinkFromBean(WebJsBeanInfo.DataBean data, View view) {
        webView.loadUrl(data.getLink());
    }

    private void initViews() {
        webView = findViewById(R.id.webview);
        titleBar = findViewById(R.id.title);
        progressBar = findViewById(R.id.progress_bar);
        rightTitleView = findViewById(R.id.tv_title_right);
        shareImage = findViewById(R.id.img_share);
        shareImage.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Starts the timed progress immediately, before any page load begins.
        handler.post(progressRunnable);
        webView.getSettings().setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);

        WebViewJsBridge jsBridge = new WebViewJsBridge(webView, this);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, compatibility mode lets https pages load some http content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        jsBridge.setPosition(position);
        // Exposes the bridge to page scripts under the name androidJsObj.
        webView.addJavascriptInterface(jsBridge, "androidJsObj");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();//证书校验失败时不继续加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Fills the bar to 100 and hides it, wherever the runnable stopped.
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the title bar text.
                titleBar.setTitle(title);
            }

            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A still-pending callback is answered with null first, because the WebView waits
                // for every chooser callback to be answered.
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
                filePathCallbacks = filePathCallback;
                // The request code 5174 ties the result back to filePathCallbacks in
                // onActivityResult.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, 5174);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the intent, the callback is dropped, and false tells
                    // the WebView that no chooser opened.
                    filePathCallbacks = null;
                    return false;
                }
                return true;
            }

        };
        webView.setWebChromeClient(chromeClient);

        if (titleBar != null) {
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.back_font));
            titleBar.setLeftImageResource(R.drawable.icon_arrow_left_black);
            // The back arrow walks the web history before finishing, the same as onBackPressed.
            titleBar.setLeftClickListener(v -> this.onBackClick(v));

        }
        //webview增加ua
        WebSettings webSettings = webView.getSettings();
        String userAgentString = webSettings.getUserAgentString();
        // Appends a fixed suffix, with no separator, to the default user agent.
        userAgentString += "pimentoAppAndroid";
        webSettings.setUserAgentString(userAgentString);
        // Long presses on the WebView go through onCreateContextMenu.
        registerForContextMenu(webView);
    }

    private void onBackClick(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        // Only image hits, plain or inside a link, get the save item.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){
            // 添加长按图片事件
            menu.add(0, 1, 0, "保存图片").setOnMenuItemClickListener(item ->
                    saveImageFromHitTest(hitTestResult,item));
        }
    }

    /**
     * 从Menu的点击事件中解析图片并保存
     * @param hitTestResult result
     * @param item item
     * @return boolean
     */
    private boolean saveImageFromHitTest(final WebView.HitTestResult hitTestResult,final MenuItem item) {
        // For these hit types, getExtra holds the image URL.
        String url = hitTestResult.getExtra();
        if (URLUtil.isValidUrl(url)){
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            // The file name is the app name, then the current time in milliseconds, then ".png".
            final String fileName = context.getString(R.string.app_name)+System.currentTimeMillis() + ".png";
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/" + fileName);
            // The download id returned by enqueue is what the receiver later matches against.
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            //根据请求获取downloadId
            long downloadId = manager.enqueue(request);
            //对当前请求的downloadId注册广播
            registerDownloadReceiver(downloadId,fileName);
        }else {
            ToastUtils.show(context,"保存图片失败,清检查是否授予存储权限!");
        }
        // Returning false leaves the menu click unconsumed.
        return false;
    }

    /**
     * 注册下载成功的广播接收器
     * @param downloadId ID
     * @param fileName 文件名
     */
    private void registerDownloadReceiver(final long downloadId,final String fileName) {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent receiverIntent) {
                // Completion broadcasts come for every download, so only the one whose id matches
                // this request proceeds; a missing extra reads as -1.
                long reference = receiverIntent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (reference == downloadId) {
                    // Rebuilds the path from PICTURE_DIR and the same file name given to the
                    // request.
                    final String path = PICTURE_DIR+"/"+fileName;
                    // 通知图库更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
                    // Asks the media scanner to index the new file.
                    sendBroadcast(intent);
                    try {
                        MediaStore.Images.Media.insertImage(getContentResolver(),
                                PICTURE_DIR,fileName ,"H5保存图片");
                    } catch (FileNotFoundException e) {
                        // A failed media store insert is only printed; the success toast still
                        // shows.
                        e.printStackTrace();
                    }
                    ToastUtils.show("保存图片成功,存储路径"+path);
                }
            }
        };
        // Each save registers a new receiver into downloadReceiver.
        registerReceiver(downloadReceiver, intentFilter);
    }


    public void loadUrl(String url){
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The system back key also steps back in the web history first.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_share:
                ShareDialog dialog=new ShareDialog(this);
                dialog.setShareType(4);
                dialog.setShareListener(this);
                // The dialog is shown only while the window has focus; otherwise the tap is
                // ignored.
                if (hasWindowFocus()){
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onPlatformSelected(cn.sharesdk.framework.Platform platform) {
        // Nothing can be shared until a JS bean has arrived.
        if (jsBeanInfo==null)
            return;
        // On success, the returned string is toasted and the page is reloaded. On error, doOnError
        // toasts the message and the subscriber prints the stack trace.
        ShareModel.get().shareH5(jsBeanInfo.getData(), platform)
                .compose(RxHelper.handleSchedulers())
                .doOnError(this::showShareError)
                .subscribe(this::reloadAfterShare, Throwable::printStackTrace);
    }

    private void showShareError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    private void reloadAfterShare(String data) throws Exception {
        toast(data);
        webView.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareViewRedError(String s){
        toast(s);
    }

    /**
     * 需要刷新WebView的事件接收回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveNeedRefreshWebView(){
        // Reloads the url from the launching intent, not the current page, and only if that url is
        // non-empty.
        if (!StringUtil.isEmpty(url)){
            self.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removing the callbacks and nulling the handler stops the progress loop.
            handler.removeCallbacks(progressRunnable);
            progressRunnable = null;
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Only a receiver registered by an image save is unregistered.
        if (downloadReceiver!=null)
            unregisterReceiver(downloadReceiver);
    }


    /**
     * 进度条
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Adds 3 every 10 ms while below 96. From 0 it reaches 96 after 32 steps, about 320
            // ms, then waits for onPageFinished to set 100.
            if (progress < 96) {
                // 每次增加3
                progress += 3;
                progressBar.setProgress(progress);
                handler.postDelayed(progressRunnable, 10);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCertificationResultEvent(CertificationResultEvent event){
        // Passes the status into the page's renderByStatus function; the null callback ignores any
        // return value.
        webView.evaluateJavascript("renderByStatus("+event.getStatus() +")", null);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 5173){
            if (filePathCallback == null) {
                return;
            }
            // A cancelled pick, or a result without an intent, gives null.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == 5174){
            if (filePathCallbacks == null) {
                return;
            }
            // parseResult turns the result code and intent into a Uri array, yielding null when
            // nothing was picked.
            filePathCallbacks.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            filePathCallbacks = null;
        }

    }

    public boolean isStartFromIncome() {
        // False unless the screen was launched by startWithIncomeFlag with true.
        return startFromIncome;
    }
}
