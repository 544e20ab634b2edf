/*
 * Hosts a JavaScript-enabled WebView for the signed-in user's pages and runs WeChat app payment
 * and sharing when page scripts ask for them. onCreate copies the login extras into the static uid
 * and ukey, starts fetchPayConfig to fill the static appId, mchId and apiKey, and then loads
 * either the caller's https page or the homepage on the given host. Page scripts reach JsBridge
 * under the name "contact". A purchase first calls getTest, which registers an order with the
 * backend and starts PrepayTask; the parsed reply from PrepayTask lands in prepayResult. A later
 * goPay call signs a PayReq from that reply and hands it to the WeChat API. The activity, the
 * bridge runnables and the network callbacks all share these fields, so a payment carries a prepay
 * id only if the config fetch, getTest, the finished PrepayTask and goPay happen in that order.
 */
package com.norsafen.qitingBook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.norsafen.qitingBook.read.novel.ReadActivity;
import com.norsafen.qitingBook.read.novel.db.BookList;
import com.norsafen.qitingBook.util.Logger;
import com.norsafen.qitingBook.util.ToastUtil;
import com.norsafen.qitingBook.weipay.MD5;
import com.norsafen.qitingBook.weipay.Util;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ActivityWebViewHome extends Activity {


    /**
     * Created in onCreate without an app id; sendPayRequest registers the fetched appId on this
     * object just before each send.
     */
    private IWXAPI wxApi;

    /**
     * Login identity from the launching intent. It is static so bridge runnables and request URLs
     * can read it, and every new instance's onCreate overwrites it.
     */
    public static String uid;
    public static String ukey;
    /**
     * Set by getTest's runnable on the UI thread. buildPrepayXml reads it as out_trade_no, and the
     * order callback reads it when it reports back to the page.
     */
    public static String orderNo;
    private String host;
    /**
     * Taken from the "rid" field of each order-registration reply, even when that reply's code is
     * non-zero.
     */
    public static int ridValue;
    private UMShareAPI shareApi = null;
    private WebSettings webSettings;
    private String extraKey;
    private String extraValue;
    private BookList bookList = null;
    public static final int EXIT_CONFIRM_CODE = 0;
    private static final String TAG = "ActivityWebViewHome";
    /**
     * Parsed unified-order reply stored by PrepayTask. It stays null until the first task
     * finishes, and while it is null buildPayRequest leaves the prepay fields of payReq unset.
     */
    private Map<String, String> prepayResult;
    private PayReq payReq;
    private StringBuffer logBuffer;
    private String extraText;
    private Bundle extras;
    /**
     * Read from the "formPage" extra, defaulting to 0. With 0, back on the last page needs a
     * second press and then goes to the launcher; with 1, back finishes this activity.
     */
    private int pageType = 0;
    private int extraCount;
    private WebView webView;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Stays at its initial value until a fetchPayConfig reply with code 0 arrives; createOrderNo
     * takes its last four characters, so appId needs at least four characters by then.
     */
    public static String appId = "";
    public static String mchId = "";
    public static String apiKey = "";
    private Activity activityRef;
    long clickTime = 0L;

    /**
     * Needs a non-null extras bundle holding "uid", "ukey" and "url" (a host name), with optional
     * "formPage" and "pageUrl". The config request is queued before the page loads but answers
     * later on the main thread, so nothing here waits for appId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_web_com_hope_framework_pay);
        wxApi = WXAPIFactory.createWXAPI(this, null);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        activityRef = this;

        extras = getIntent().getExtras();
        uid = extras.getString("uid");
        ukey = extras.getString("ukey");
        host = extras.getString("url");
        pageType = extras.getInt("formPage", 0);

        Logger.info(TAG, "uid:" + uid + "ukey:" + ukey);
        Logger.info(TAG, host);

        shareApi = UMShareAPI.get(this);

        fetchPayConfig();

        webView = (WebView) findViewById(R.id.public_web_webview);


        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(true); // 把图片加载放在最后来加载渲染
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);



        // getSettings returns the same object held in webSettings, so several of these calls
        // repeat the ones above; LOAD_DEFAULT uses cached content while it is valid.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Exposes the @JavascriptInterface methods of JsBridge to every page loaded in this
        // WebView as the global object contact.
        webView.addJavascriptInterface(new JsBridge(), "contact");
        webView.setWebViewClient(new WebViewClient() {


    @Override
       public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书无效时不继续加载
        handler.cancel();
       }


            // Shows the connection-failure toast for every error this callback receives; nothing
            // is retried and the page is left as it is.
            @Override
            public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
                ToastUtil.show(ActivityWebViewHome.this, "网络连接失败 ,检查网络状态。");
            }
            // Both branches return true, so the WebView never follows a link by itself: https
            // links are loaded again explicitly, and any other scheme goes to an outside app, or
            // is only logged when no app can handle it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只有 https 页面留在带 contact 接口的 WebView 里，其他链接交给系统打开
                if (url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            // Runs after each page load. It lifts the network-image block set in onCreate, removes
            // the element with a fixed id through an injected script, and turns automatic image
            // loading back on where the pre-KitKat branch had turned it off.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                ActivityWebViewHome.this.webSettings.setBlockNetworkImage(false);
                // getElementById yields null when the element is missing; the script error that
                // follows stays inside the page's JavaScript and this method carries on.
                webView.loadUrl("javascript:document.getElementById('EG0phD8f').parentNode.removeChild(document.getElementById('EG0phD8f'))");

                Log.e("777", webView.getTitle());

                if (!ActivityWebViewHome.this.webSettings.getLoadsImagesAutomatically()) {
                    ActivityWebViewHome.this.webSettings.setLoadsImagesAutomatically(true);
                }
            }
        });

        // payReq is created once and reused; buildPayRequest overwrites its fields for every
        // payment.
        logBuffer = new StringBuffer();
        payReq = new PayReq();

        // 先简单处理图片加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }


        String pageUrl = "https://" + this.host + "/ceshi_app/pages/homepage.php";

        Log.e("777","URL:"+pageUrl);

        String url = extras.getString("pageUrl");
        if(url == null || !url.startsWith("https://")) {
            webView.loadUrl(pageUrl);
        } else {
            webView.loadUrl(url);
        }

    }
    /**
     * Builds "XS" + the last four characters of appId + local time as yyyyMMddHHmmss + a two-digit
     * number, 22 characters in all. A substring error is thrown when appId is shorter than four
     * characters.
     */
    private String createOrderNo() {
        String orderNo = "XS";
        int randomNum;
        String in = appId;
        String appIDNo = in.substring(appId.length()-4);


        Date from = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(from);
        randomNum = new Random().nextInt(99);

        // nextInt(99) gives 0..98, and modulo 90 plus 10 maps that to 10..99. For example, 95
        // becomes 5 + 10 = 15 and 7 becomes 17, so the suffix always has two digits.
        randomNum = randomNum % 90 + 10;
        String str = "" + randomNum;

        orderNo = orderNo + appIDNo + time + str;
        Logger.info("order------", orderNo);
        return orderNo;
    }

    /**
     * 噢  解析用的
     */
    public Map<String, String> parseXmlToMap(String xml) {
        // Walks the pull-parser events and stores one entry for each start tag other than the root
        // xml, with the tag name as key and nextText as value; a repeated tag keeps its last
        // value. For example, <xml><return_code>SUCCESS</return_code></xml> gives
        // {return_code=SUCCESS}. Malformed input, or an element with child tags, which nextText
        // rejects, makes the method return null rather than a partial map.
        Map<String, String> xmlMap = null;
        try {
            xmlMap = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (eventType) {
                    default:
                        break;
                    case XmlPullParser.START_TAG:

                        // Skipping the root keeps nextText from being called on the element whose
                        // content is the child tags.
                        if (!"xml".equals(nodeName)) {
                            String nodeValue = parser.nextText();
                            xmlMap.put(nodeName, nodeValue);
                        }

                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {

            Logger.info("e-------------", e.toString());
            xmlMap = null;
        }
        return xmlMap;
    }


    /**
     * Returns the signed unified-order body as XML text. The price must be a whole-number string
     * because it is multiplied by 100 for total_fee ("30" becomes 3000). Any exception, including
     * a non-numeric price, is swallowed and null is returned.
     */
    private String buildPrepayXml(String price) {
        StringBuffer xmlB = new StringBuffer();
        String xml = null;
        try {
            String nonceStr = createNonceStr();
            xmlB.append("<xml>");

            // Keys are added in ascending order, and signUnifiedOrder signs in list order, so a
            // new key belongs in its sorted position. sign is appended only after signing, so it
            // is never part of its own signed text.
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", appId));
            packageParams.add(new BasicNameValuePair("body", "启听小苑"));
            packageParams.add(new BasicNameValuePair("mch_id", mchId));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            // The notify address uses plain http on the same host that serves the pages.
            packageParams.add(new BasicNameValuePair("notify_url", "http://" + this.host + "/interface/PayNotifyInterface.php"));
            packageParams.add(new BasicNameValuePair("out_trade_no", orderNo));
            packageParams.add(new BasicNameValuePair("total_fee", "" + (Integer.parseInt(price) * 100)));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            String sign = signUnifiedOrder(packageParams);
            Logger.info("sign--------------", sign);
            packageParams.add(new BasicNameValuePair("sign", sign));

            String xmlStr = toXmlBody(packageParams);
            // Re-decodes the default-charset bytes as ISO-8859-1, one char per byte, so the
            // multi-byte body text reaches Util.httpPost as byte-valued characters.
            xml = new String(xmlStr.toString().getBytes(), "ISO8859-1");

        } catch (Exception e) {
        }
        return xml;
    }

    /**
     * The nonce is MD5.getMessageDigest of a random number 0..9999 written as decimal text, for
     * example the bytes of "4821".
     */
    private String createNonceStr() {//随机字符串
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
                .getBytes());
    }



    /**
     * Joins every pair as name=value& in list order, adds key=apiKey, and returns the MD5 digest
     * upper-cased. For pairs a=1 and b=2 the digested text is a=1&b=2&key= followed by apiKey.
     */
    private String signUnifiedOrder(List<NameValuePair> params) {
        StringBuilder unifiedpaysign = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            unifiedpaysign.append(params.get(i).getName());
            unifiedpaysign.append('=');
            unifiedpaysign.append(params.get(i).getValue());
            unifiedpaysign.append('&');
        }
        unifiedpaysign.append("key=");
        unifiedpaysign.append(apiKey);
        String packageSign = MD5.getMessageDigest(unifiedpaysign.toString().getBytes()).toUpperCase();
        Logger.info("packageSign--------------", packageSign);
        return MD5.getMessageDigest(unifiedpaysign.toString().getBytes()).toUpperCase();
    }


    /**
     * Wraps each pair as an element named by its key inside a root xml element, in list order,
     * with each value inserted as it stands.
     */
    private String toXmlBody(List<NameValuePair> params) {
        final StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");

        Logger.info("sb--------", sb.toString());
        return sb.toString();
    }

    /**
     * Fills payReq from the fetched config and prepayResult, adds a fresh nonce and a timestamp in
     * seconds, then signs the six client fields in ascending key order. It has to run after
     * PrepayTask finishes; otherwise prepayId and packageValue keep what payReq held before, which
     * is null on first use.
     */
    public void buildPayRequest() {
        payReq.appId = appId;
        payReq.partnerId = mchId;
        if (prepayResult != null) {
            payReq.prepayId = prepayResult.get("prepay_id");
            payReq.packageValue = "prepay_id=" + prepayResult.get("prepay_id");
        }
        payReq.nonceStr = createNonceStr();
        // Seconds, not milliseconds: 12,345,678 ms becomes "12345".
        payReq.timeStamp = String.valueOf(currentTimeSeconds());
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

        payReq.sign = signPayRequest(signParams);
        logBuffer.append("sign\n" + payReq.sign + "\n\n");

        Logger.info("signParams-----------", signParams.toString());
    }

    private long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Builds the same name=value&...&key=apiKey text as signUnifiedOrder, but returns the digest
     * without upper-casing it.
     */
    private String signPayRequest(List<NameValuePair> params) {
        StringBuilder signpaybuilder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            signpaybuilder.append(params.get(i).getName());
            signpaybuilder.append('=');
            signpaybuilder.append(params.get(i).getValue());
            signpaybuilder.append('&');
        }
        signpaybuilder.append("key=");
        signpaybuilder.append(apiKey); // 注意这里是之前设置的 APP KEY
        logBuffer.append("sign str\n" + signpaybuilder.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(signpaybuilder.toString().getBytes());


        Logger.info("appSign------------", appSign);
        return MD5.getMessageDigest(signpaybuilder.toString().getBytes());
    }

    /**
     * registerApp runs before every send so that the appId fetched most recently is the one used;
     * sendReq then passes payReq to the WeChat client through the SDK.
     */
    public void sendPayRequest() {

        wxApi.registerApp(appId);
        wxApi.sendReq(payReq);

    }

    /**
     * Destroys the WebView before the superclass teardown and drops the activity's reference to
     * it.
     */
    @Override
    protected void onDestroy() {

        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    /**
     * Time of the last back press that showed the exit hint; 0 means no press has been recorded
     * yet.
     */
    private long lastExitPressTime = 0L;

    /**
     * Back first walks the web history, then follows the pageType rule. With pageType 0, a press
     * at 10,000 ms records the time and shows the hint; a second press at 12,000 ms is 2000 ms
     * later, within 3000, so the launcher home screen starts and this activity stays in the stack.
     * Back is always reported as handled, so the default finish never runs; other keys go to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        // Repeat count 0 ignores auto-repeat events from a held key; pageType values other than 0
        // and 1 make back do nothing once the history is empty.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (this.pageType == 0) {
                long now = System.currentTimeMillis();
                if (now - lastExitPressTime > 3000) {
                    lastExitPressTime = now;
                    ToastUtil.show(this, "再次点击退出");
                } else {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                }
            } else if (this.pageType == 1) {
                finish();
            }
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a dialog only for EXIT_CONFIRM_CODE. The positive button is labelled cancel and only
     * closes the dialog; the negative one ends the whole process with System.exit(0).
     */
    public static void showExitDialog(Context context, int whichDialog) {
        if (whichDialog == ActivityWebViewHome.EXIT_CONFIRM_CODE) {
            new AlertDialog.Builder(context).setTitle("提示")
                    .setMessage("确认退出").setPositiveButton("取消", null)
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            System.exit(0);
                        }
                    }).show();
        }
    }

    /**
     * 向微信统一下单接口提交预支付订单
     */
    private class PrepayTask extends AsyncTask<String, Void, Map<String, String>> {

        /**
         * Runs the unified-order POST off the UI thread with params {url, price, typeId}, where
         * typeId is only logged. The progress dialog shown in onPreExecute is dismissed in
         * onPostExecute, and the parsed reply becomes prepayResult for goPay.
         */
        private ProgressDialog progressDialog;

        @Override
        protected Map<String, String> doInBackground(String... params) {

            String url = String.format(params[0]);
            String price = String.format(params[1]);
            String typeId = String.format(params[2]);

            Logger.info("金额------------", price);
            Logger.info("typeId------------", typeId);
            // buildPrepayXml reads the static orderNo here, on the background thread, together
            // with whatever appId, mchId and apiKey hold at that moment.
            String entity = buildPrepayXml(price);

            Logger.info("entity-------------", entity); // 生成 XML 字符串提交给微信服务器

            byte[] buf = Util.httpPost(url, entity);
            String content = new String(buf);
            Logger.info("content-----------", content);
            Map<String, String> xml = parseXmlToMap(content);
            Logger.info("xml------", xml + "");
            return xml;
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            logBuffer.append("prepay_id\n" + result.get("prepay_id") + "\n\n");

            // Each finished task replaces prepayResult, so goPay signs with the most recent reply.
            prepayResult = result;
            Logger.info("resultunifiedorder", prepayResult.toString());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(ActivityWebViewHome.this,
                    "提示", "正在提交订单");
        }
    }


    /**
     * Queues a GET for pay settings. A JSON reply with code 0 overwrites the static appId, apiKey
     * and mchId on the main thread. Other codes, parse failures and network errors leave the
     * earlier values in place and tell the user nothing.
     */
    public void fetchPayConfig() {


        StringRequest stringRequest = new StringRequest("http://app.reader.example/interface/AppInterface.php?isQTApp=1&method=getPayConf", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(response);

                    Logger.info("dataJson-------------", dataJson.toString());
                    final int code = dataJson.getInt("code");
                    // The fields are read one by one, so if one is missing the JSONException can
                    // leave appId updated while the later fields keep their old values.
                    if (code == 0) {

                        appId = dataJson.getString("appid");
                        apiKey = dataJson.getString("key");
                        mchId = dataJson.getString("mchid");
                        Logger.info("==========", appId+"----"+mchId+"--------------");


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        App.getRequestQueue().add(stringRequest);
    }

    /**
     * Umeng tracking is paired: onPageStart and onResume here match onPageEnd and onPause in
     * onPause under the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("ActivityWebViewHome");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("ActivityWebViewHome");
        MobclickAgent.onPause(this);
    }




    /**
     * 供网页 JavaScript 通过 "contact" 调用的接口
     */
    public class JsBridge {


        /**
         * Bridge methods are called on a WebView background thread, not the UI thread, so each one
         * that touches webView posts a Runnable. getInfo sends uid and ukey back by calling the
         * page's show function with a JSON string in single quotes; uid 12 and ukey ab give
         * show('{"uid":"12", "ukey":"ab"}').
         */
        @JavascriptInterface
        public void getInfo() {

            webView.post(new Runnable() {

                public void run() {

                    String data = "{\"uid\":" + "\"" + uid + "\", " + "\"ukey\":" + "\"" + ukey + "\"}";

                    webView.loadUrl("javascript:show('" + data + "')");

                }

            });

        }

        /**
         * Opens ReadActivity, passing the two page-supplied ints as the extras "bookId" and
         * "bookSelection".
         */
        @JavascriptInterface
        public void toRead(int id, int selection) {

            Intent intent = new Intent(ActivityWebViewHome.this, ReadActivity.class);
            intent.putExtra("bookId", id);
            intent.putExtra("bookSelection", selection);

            startActivity(intent);

        }

        /**
         * Starts a purchase, with sd as the whole-number price and typeId as the recharge id. The
         * runnable creates orderNo and registers it with the backend, and only a reply with code 0
         * calls the page's test function with order, price and type. PrepayTask starts right after
         * the runnable is queued rather than from that reply, so the two requests run
         * independently.
         */
        @JavascriptInterface
        public void getTest(final String sd, final String typeId) {

            webView.post(new Runnable() {

                public void run() {
                    // createOrderNo throws when appId is still shorter than four characters, and
                    // that exception leaves this runnable on the UI thread before any request is
                    // queued.
                    orderNo=createOrderNo();
                    String recharge_Url = "https://www.orders.example/interface/AppInterface.php?isQTApp=1&method=acceptAppOrder&uid=" + uid + "&ukey=" + ukey + "&recharge_id=" + typeId + "&order=" + orderNo + "&coupon_id=0&test=0&pid=-2";

                    Logger.info("后台接受订单Url", recharge_Url);
                    StringRequest stringRequest;
                    stringRequest = new StringRequest(recharge_Url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            JSONObject dataJson = null;
                            try {
                                dataJson = new JSONObject(response);

                                Logger.info("dataJson111111------------", dataJson.toString());
                                final int code = dataJson.getInt("code");
                                // rid is read before code is checked, so a reply without rid
                                // throws and skips the page callback even when code is 0.
                                ridValue=dataJson.getInt("rid");
                                Logger.info("rid------------",ridValue+"");
                                if (code == 0) {

                                    Logger.info("金额------------1111",sd);
                                    String data = "{\"order\":" + "\"" + orderNo + "\", " + "\"orderNum\":" + "\"" + sd + "\"," + "\"typeId\":" + "\"" + typeId + "\"}";
                                    webView.loadUrl("javascript:test('" + data + "')");

                                    Logger.info("data----------", data.toString());

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    });
                    App.getRequestQueue().add(stringRequest);

                }
            });

            /** 创建订单*/

            new PrepayTask().execute(new String[]{"https://api.mch.weixin.qq.com/pay/unifiedorder", sd, typeId});
        }

        /**
         * Logs out: clears the stored uid and ukey, opens ActivityLogin, finishes this activity,
         * then revokes the WeChat authorization through UMShareAPI, whose listener only logs on
         * completion.
         */
        @JavascriptInterface
        public void exit() {

            SharedPreferences pref = getApplicationContext().getSharedPreferences("info", Context.MODE_PRIVATE);
            prefsEditor = pref.edit();
            prefsEditor.putString("uid", null);
            prefsEditor.putString("ukey", null);
            // commit writes synchronously, so the cleared values are saved before the login screen
            // starts.
            prefsEditor.commit();


            Intent intent = new Intent(getApplicationContext(), ActivityLogin.class);
            ToastUtil.show(ActivityWebViewHome.this, "微信已退出");
            startActivity(intent);
            ActivityWebViewHome.this.finish();
            shareApi.deleteOauth(ActivityWebViewHome.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                    Logger.info("--------------", "运行了");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int action) {

                }
            });

        }

        /**
         * Signs and sends the payment in one call. The page has to call it only after getTest's
         * PrepayTask has filled prepayResult; unlike the other bridge methods it runs directly on
         * the bridge thread.
         */
        @JavascriptInterface
        public void goPay() {

            buildPayRequest();
            sendPayRequest();

        }

        /**
         * Asks the backend for the share details of a book and section, then shares a web card
         * through Umeng. share_type "1" targets a WeChat chat, "2" targets WeChat Moments, and any
         * other value shares nothing.
         */
        @JavascriptInterface
        public void ToShare(final String bookId, final String section, final String share_type) {
            Logger.error("bookId="+bookId + "section=" + section + "share_type=" + share_type,"------");
            webView.post(new Runnable() {

                public void run() {

                    String Url = "https://" + host + "/interface/ShareInterface.php?isQTApp=" + 1 + "&method=appCreateShareLog&uid=" + uid + "&ukey=" + ukey + "&book_id=" + bookId + "&share_type=" + share_type + "&section=" + section;


                    StringRequest stringRequest;
                    stringRequest = new StringRequest(Url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {


                            JSONObject dataJson = null;
                            try {
                                dataJson = new JSONObject(response);

                                Logger.info("dataJson111111------------", dataJson.toString());
                                 // All four fields are read before code is checked, so a reply
                                 // missing any of them ends in the caught JSONException and
                                 // nothing is shared.
                                 String url = dataJson.getString("url");
                                 String title = dataJson.getString("title");
                                 String description = dataJson.getString("description");
                                  String img = dataJson.getString("img");

                                String  appUrl = "http://" + host ;

                                Logger.info("appUrl---------", appUrl + url);
                                Logger.info("img---------", img);

                                final int code = dataJson.getInt("code");
                                if (code == 0) {
                                    UMImage image = new UMImage(
                                            ActivityWebViewHome.this.activityRef, img);


                                    UMWeb web = new UMWeb(appUrl + url);
                                    web.setThumb(image);
                                    web.setDescription(description);
                                    web.setTitle(title);

                                    // equals is called on share_type, so the page must pass a
                                    // non-null string.
                                    if(share_type.equals("1")) {

                                        new ShareAction(ActivityWebViewHome.this.activityRef)
                                                .withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN)
                                                .setCallback(new UMShareListener() {
                                                    @Override
                                                    public void onStart(SHARE_MEDIA share_media) {

                                                    }

                                                    @Override
                                                    public void onResult(SHARE_MEDIA share_media) {

                                                    }

                                                    @Override
                                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                                    }

                                                    @Override
                                                    public void onCancel(SHARE_MEDIA share_media) {

                                                    }
                                                })
                                                .withText("").share();
                                    }else if (share_type.equals("2")) {

                                        new ShareAction(ActivityWebViewHome.this.activityRef)
                                                .withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                                .setCallback(new UMShareListener() {
                                                    @Override
                                                    public void onStart(SHARE_MEDIA share_media) {

                                                    }

                                                    @Override
                                                    public void onResult(SHARE_MEDIA share_media) {

                                                    }

                                                    @Override
                                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                                    }

                                                    @Override
                                                    public void onCancel(SHARE_MEDIA share_media) {

                                                    }
                                                })
                                                .withText("").share();
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    });
                    App.getRequestQueue().add(stringRequest);


                }
            });


        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Public hook that moves the WebView back one page; unlike onKeyDown it calls goBack without
     * first checking canGoBack.
     */
    public void goBackInWebView() {
        webView.goBack();
    }

}
