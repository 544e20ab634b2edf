/*
 * Shows a web page in an in-app WebView under a title bar with a back icon and a share button.
 * onCreate binds the title views and configures the WebView, holding network images back until the
 * page finishes. It registers a script bridge named contact and a client that keeps link
 * navigation inside the view, then loads the url extra or a fixed fallback address. The share
 * button opens a dialog whose four choices call shareToPlatform, which shares the loaded url with
 * the current page title and reports the outcome as a toast.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Dialog;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.util.ToastUtil;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both are set in onCreate and later used by the client callbacks, shareToPlatform and the
     * bridge, so none of those may run before onCreate.
     */
    private WebView webView;
    private WebSettings webSettings;
    private Bundle extras;
    /**
     * Holds the address read from the intent in onCreate; link navigation does not update it, so
     * sharing always uses this first address.
     */
    private String url;
    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    /**
     * onStart does nothing; each of the other callbacks shows one toast for success, failure or
     * cancel.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(WebViewActivity.this, "分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(WebViewActivity.this, "分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(WebViewActivity.this, "分享取消了");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must come after setContentView because the bound views are looked up in the
        // inflated layout, and the title texts set next depend on it.
        ButterKnife.bind(this);
        tvTittleName.setText("启听小说");
        tvTittleRight.setText("");
        tvTittleRight.setBackgroundResource(R.drawable.icon_share_w);

        webView = (WebView) findViewById(R.id.web_webview);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高网页渲染的优先级
        // Network images stay blocked while the page loads; onPageFinished lifts the block once
        // the page is done.
        webSettings.setBlockNetworkImage(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高网页渲染的优先级
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);


        // Exposes ContactBridge's @JavascriptInterface methods to page scripts as the global
        // object contact, for example contact.setTitle(...).
        webView.addJavascriptInterface(new ContactBridge(), "contact");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding, so such a page
                // does not display.
                handler.cancel();//拒绝无效证书
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastUtil.showToast(WebViewActivity.this, "网络连接失败 ,检查网络状态。");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address in this same view and returning true keeps every link click
                // inside the activity.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for each finished page, re-enabling network images and turning on automatic
                // image loading where the version check below left it off.
                webSettings.setBlockNetworkImage(false);

                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
            }
        });
        // From KitKat on, images load automatically from the start; on older versions loading
        // stays off until onPageFinished enables it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        extras = getIntent().getExtras();

        url = extras.getString("url", "");

        // An empty or absent url value selects the fixed fallback address.
        if (url.isEmpty()){
            webView.loadUrl("http://www.baidu.com");
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    @OnClick({R.id.iv_tittle_back , R.id.tv_tittle_right})
    public void onClick(View view) {
        // ClickThrottle drops a click that arrives too soon after the previous one.
        if (ClickThrottle.isFastClick()) { //是否快速点击
            return;
        }
        switch (view.getId()) {
            case R.id.iv_tittle_back:
                finish();
                break;

            case R.id.tv_tittle_right:
                showShareDialog();
                break;
        }

    }

    /*分享对话框*/
    private void showShareDialog() {
        // A new dialog is built on every share tap, and each choice dismisses it after starting
        // the share.
        final Dialog dialog = new Dialog(WebViewActivity.this, R.style.alertStyle);
        dialog.setContentView(R.layout.layout_share_book_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();
        lp = window.getAttributes();
        // Sizes the dialog to half the screen height and 80% of its width; on a 1080x1920 display
        // that is 864 wide by 960 high.
        lp.height = (int) (display.getHeight() * 0.5);
        lp.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(lp);
        // Codes 1 to 4 pick WeChat chat, WeChat Moments, QQ and Qzone in shareToPlatform.
        dialog.findViewById(R.id.tv_to_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToPlatform(1);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_to_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(2);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_to_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(3);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_to_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(4);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_desc_text).setVisibility(View.GONE);
        ImageView closeImg = (ImageView) dialog.findViewById(R.id.iv_close_share_dialog);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void shareToPlatform(int share_method) {
        final UMImage image = new UMImage(this, "http://cdn.example/ceshi_app/images/share/br1.png");
        // The shared link is url with &noapp=1 appended, so a url ending in ?id=5 becomes
        // ?id=5&noapp=1.
        UMWeb web = new UMWeb(url+"&noapp=1");
        web.setThumb(image);
        web.setDescription("启听小说这篇热帖引起关注，快来看看吧！");
        // The title is read from the page showing when share is tapped, which can differ from the
        // page url points to.
        web.setTitle(webView.getTitle());
        ShareAction shareAction = new ShareAction(this).withMedia(web);
        if (share_method == 1) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        } else if (share_method == 2) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (share_method == 3) {
            shareAction.setPlatform(SHARE_MEDIA.QQ);
        } else {
            shareAction.setPlatform(SHARE_MEDIA.QZONE);
        }
        shareAction.setCallback(shareListener).withText("").share();

    }


    /*网页调用的 JS 接口，名为 contact*/
    public class ContactBridge {
        @JavascriptInterface
        public void getInfo() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

        /*设置标题*/
        @JavascriptInterface
        public void setTitle(final String title) {
            // Bridge calls come from page script off the UI thread, so the title change is posted
            // to the WebView's thread before touching tvTittleName.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    tvTittleName.setText(title);
                }
            });
        }
    }
}
