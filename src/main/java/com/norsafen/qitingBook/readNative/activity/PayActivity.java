/*
 * Runs an in-app recharge through WeChat Pay. onCreate reads the amount and recharge type from the
 * intent, makes an order number and starts an asynchronous fetch of the merchant id and signing
 * key; a broadcast receiver waits for the payment outcome. Tapping pay first asks the book server
 * to accept the order. A background task then signs and posts a unified-order XML to the payment
 * API and parses the reply. Back on the main thread, the prepay id goes into a signed PayReq that
 * is handed to the WeChat app. mchId, apiKey, outTradeNo and prepayResult are shared across these
 * steps, so the config fetch must finish before pay is tapped for the signatures to include the
 * key.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.util.Logger;
import com.norsafen.qitingBook.util.ToastUtil;
import com.norsafen.qitingBook.weipay.MD5;
import com.norsafen.qitingBook.weipay.Util;
import com.norsafen.qitingBook.weipay.WeixinUtils;

import java.io.StringReader;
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

public class PayActivity extends Activity implements View.OnClickListener {


    private String simpleName = PayActivity.class.getSimpleName();

    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.tv_order)
    TextView tvOrder;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_pay)
    TextView tvPay;

    /**
     * Reused for each pay attempt: buildPayRequest fills it and sendPayRequest sends it.
     */
    private PayReq payReq;
    private IWXAPI wxApi;
    /**
     * Collects the prepay id, the signed string and the signature across one flow; code only
     * appends to it.
     */
    private StringBuffer signLog;
    /**
     * Both start empty and are filled only by a pay-config reply with code 0; until then every
     * signed string ends in "key=" and the partner id is empty.
     */
    public String mchId = "";
    public String apiKey = "";

    /**
     * Map parsed from the unified-order reply; handleResult sets it and buildPayRequest reads
     * prepay_id from it.
     */
    private Map<String, String> prepayResult;
    String uid;
    String ukey;
    //支付金额
    int payMoney;
    //订单号
    String outTradeNo;
    //支付方式
    String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Created without an app id; sendPayRequest registers the id just before each send.
        wxApi = WXAPIFactory.createWXAPI(this,null);
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);
        initData();
        registerPayReceiver();
    }
    @Override
    protected void onDestroy() {
        // The receiver is assigned when the activity is constructed and registered in onCreate, so
        // it is unregistered here once.
        if(payResultReceiver!=null){
            unregisterReceiver(payResultReceiver);
        }
        super.onDestroy();
    }

    public void registerPayReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_success");
        filter.addAction("pay_fall");
        registerReceiver(payResultReceiver,filter);
    }

    /**
     * The field initializer runs before onCreate, so the receiver exists when registerPayReceiver
     * uses it. pay_success shows a toast and closes the screen, pay_fall only shows a toast and
     * leaves the order open, and any other action is ignored.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("pay_success".equals(action)){
                Log.i("PayReceiver","BroadcastReceiver payType : ");
                ToastUtil.show(PayActivity.this,"充值成功");
                PayActivity.this.finish();
            }else if("pay_fall".equals(action)){
                ToastUtil.show(PayActivity.this,"支付失败");
            }
        }
    };

    private void initData() {
        tvTittleName.setText("充值");
        tvTittleRight.setVisibility(View.GONE);
        Intent intent = getIntent();
        // Without a payMoney extra the amount defaults to 49; a missing payType stays null and is
        // concatenated as "null" into the accept-order URL.
        payMoney = intent.getIntExtra("payMoney",49);
        payType = intent.getStringExtra("payType");
        WeixinUtils util = new WeixinUtils();
        SharedPreferences infos = getSharedPreferences("info", Context.MODE_PRIVATE);
        // Missing credentials read back as empty strings, not null.
        uid = infos.getString("uid","");
        ukey = infos.getString("ukey","");
        // Each opening of this screen makes one order number, and every pay tap on it reuses that
        // number.
        outTradeNo = util.genOutTradNo();
        tvOrder.setText("订单号: " + outTradeNo);
        tvMoney.setText("总金额: ￥" + payMoney);

        // The fetch is asynchronous, so apiKey and mchId are still empty when initData returns.
        fetchPayConfig();

        signLog = new StringBuffer();
        payReq = new PayReq();
    }

    @OnClick({R.id.iv_tittle_back, R.id.tv_pay})
    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_tittle_back:
                finish();
                break;
            case R.id.tv_pay:
                // Order acceptance starts only when the WeChat client is installed; otherwise a
                // toast asks the user to install it.
                boolean isInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
                if (isInstall)
                    acceptOrder();
                else
                    ToastUtil.show(this, "未安装微信客户端，请先安装微信客户端");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(simpleName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(simpleName);
        MobclickAgent.onPause(this);

    }

    public void fetchPayConfig(){
        String payConfigUrl = "http://www.bookserver.example/interface/AppInterface.php?isQTApp=1&method=getPayConf";
        // Volley delivers the reply on the main thread, so the config fields are written there; a
        // non-zero code or malformed JSON leaves both fields empty.
        StringRequest req = new StringRequest(payConfigUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result){
                JSONObject dataJson;
                try {
                    dataJson = new JSONObject(result);
                    Logger.info("dataJson-------------","code: "+dataJson.opt("code"));
                    // getInt throws when "code" is absent, and the catch then stores no config.
                    int code = dataJson.getInt("code");
                    if(code==0){
                        apiKey = dataJson.getString("key");
                        mchId  = dataJson.getString("mchid");
                        Logger.info("==========","----"+mchId+"--------------");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        App.getRequestQueue().add(req);
    }

    /**
     * Takes the amount as a decimal string and returns null if any step throws.
     */
    private String buildUnifiedOrderXml(String money){
        StringBuffer xml = new StringBuffer();

        String unifiedEntity = null;

        try {
            String nonceStr = generateNonceStr();
            xml.append("<xml>");

            // Names are added in ascending order because signParams joins them in list order, as
            // the sorted-key signature requires; a new field must go in its sorted place.
            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            signParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
            signParams.add(new BasicNameValuePair("body", "启听小苑"));
            signParams.add(new BasicNameValuePair("mch_id", mchId));
            signParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            signParams.add(new BasicNameValuePair("notify_url", "http://www.bookserver.example/interface/PayNotifyInterface.php"));
            signParams.add(new BasicNameValuePair("out_trade_no", outTradeNo));
            // The amount is scaled by 100 and truncated to an int, so "49" becomes 4900.
            int orderPrice = (int)(Double.valueOf(money)*100);
            signParams.add(new BasicNameValuePair("total_fee", orderPrice+""));
            signParams.add(new BasicNameValuePair("trade_type", "APP"));

            String sign = signParams(signParams);
            Logger.info("sign--------------", sign);
            // The sign is added after signing, so it is sent in the XML but is not part of the
            // signed string.
            signParams.add(new BasicNameValuePair("sign", sign));

            String xmlstring = toXml(signParams);
            // Re-decodes the default-charset bytes as ISO8859-1, so each encoded byte, including
            // those of the Chinese body text, becomes one char of the returned string.
            unifiedEntity = new String(xmlstring.toString().getBytes(), "ISO8859-1");
        } catch (Exception e) {
            return null;
        }
        return unifiedEntity;
    }

    /**
     * Wraps each pair as a tag in list order: [appid=a, body=b] gives
     * "<xml><appid>a</appid><body>b</body></xml>".
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");
        Logger.info("sb--------",sb.toString());
        return sb.toString();
    }

    // 统一下单签名: MD5 后转大写
    private String signParams(List<NameValuePair> params){
        // Builds "name=value&" for each pair, then appends "key=" and apiKey, for example
        // "appid=A&body=B&key=K", and upper-cases the MD5 hex.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(apiKey);

        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Logger.info("packageSign--------------", appSign);
        return appSign;
    }

    /**
     * Flattens a one-level XML reply into a tag-to-text map and skips the root "xml" element:
     * "<xml><return_code>SUCCESS</return_code><prepay_id>P</prepay_id></xml>" yields
     * {return_code=SUCCESS, prepay_id=P}.
     */
    public Map<String,String> parseXml(String content){
        Map<String, String> xml = null;
        try {
            xml = new HashMap<String, String>();
            //寻找xml解析器
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));

            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT){
                String nodeName = parser.getName();

                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if("xml".equals(nodeName)==false){
                            //实例化非root标签的元素
                            xml.put(nodeName,parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }
        }catch (Exception e){
            Logger.info("e-------------",e.toString());
            xml = null;
        }
        return xml;
    }

    private void acceptOrder(){
        // Values are joined into the query as they are, and coupon_id, test and pid are fixed.
        String acceptOrderUrl = "https://www.bookserver.example/interface/AppInterface.php?isQTApp=1&method=acceptAppOrder&uid="+uid+"&ukey="+ukey+"&recharge_id="+payType+"&order="+outTradeNo+"&coupon_id=0&test=0&pid=-2";
        Logger.info("后台接受订单Url",acceptOrderUrl);
        StringRequest req = new StringRequest(acceptOrderUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result){
                JSONObject dataJson;
                try {
                    dataJson = new JSONObject(result);
                    Logger.info("dataJson111111------------",dataJson.toString());
                    int code = dataJson.getInt("code");
                    // rid is read before code is checked, so a reply without rid ends in the catch
                    // even when code is 0.
                    int rid = dataJson.getInt("rid");
                    Logger.info("rid------------",""+rid);
                    if(code==0){
                        //获取prepayId
                        Logger.info("金额------------1111",""+payMoney);
                        String jsonxml = "{\"order\":"+"\""+outTradeNo+"\", \"orderNum\":"+"\""+payMoney+"\""+",\"typeId\":"+"\""+payType+"\""+"}";

                        String API_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
                        // Arguments go in the order url, amount, type, which is how
                        // requestUnifiedOrder indexes them.
                        new UnifiedOrderTask().execute(API_URL,""+payMoney,""+payType);

                        Logger.info("data----------",jsonxml.toString());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        App.getRequestQueue().add(req);
    }

    /**
     * Runs the unified-order call off the main thread. onPreExecute shows a progress dialog,
     * doInBackground builds, posts and parses the order, and onPostExecute dismisses the dialog
     * and launches payment.
     */
    private class UnifiedOrderTask extends AsyncTask<String,Void,Map<String,String>>{
        private ProgressDialog progressDialog;

        @Override
        protected Map<String,String> doInBackground(String... params) {
            return requestUnifiedOrder(params);
        }

        @Override
        protected void onPostExecute(Map<String,String> result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(PayActivity.this,"提示", "正在提交订单");
        }

        protected Map<String,String> requestUnifiedOrder(String... params){
            String url = String.format(params[0]);
            String money = String.format(params[1]);
            String typeId = String.format(params[2]);
            Logger.info("金额------------",money);
            Logger.info("typeId------------",typeId);
            // Signing here reads apiKey and mchId, which the config fetch writes on the main
            // thread.
            String entity = buildUnifiedOrderXml(money);
            Logger.info("entity-------------",entity);
            byte[] buf = Util.httpPost(url, entity);
            String content = new String(buf);
            Logger.info("content-----------",content);
            Map<String,String> xml = parseXml(content);
            Logger.info("xml------",""+xml);
            return xml;
        }

        /**
         * Runs from onPostExecute on the main thread, so the dialog and wxApi can be touched here.
         */
        protected void handleResult(Map<String,String> result){
            super.onPostExecute(result);
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            signLog.append("prepay_id\n"+result.get("prepay_id")+"\n\n");
            prepayResult = result;
            buildPayRequest();
            sendPayRequest();
            Logger.info("resultunifiedorder",prepayResult.toString());

        }

    }

    /**
     * Fills the request from prepayResult and signs six fields. When prepayResult is null,
     * prepayId and packageValue keep their earlier values, which are null on first use.
     */
    public void buildPayRequest(){
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = mchId;
        if(prepayResult!=null){
            payReq.prepayId = prepayResult.get("prepay_id");
            payReq.packageValue = "prepay_id="+prepayResult.get("prepay_id");
        }
        // Each request gets a fresh nonce and a timestamp in seconds.
        payReq.nonceStr = generateNonceStr();
        payReq.timeStamp = String.valueOf(currentTimestamp());
        // These names are also in ascending order; they are lower-case keys that differ from the
        // PayReq field names.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

        payReq.sign = signPayRequest(signParams);

        signLog.append("sign\n"+payReq.sign+"\n\n");

        Logger.info("signParams-----------",signParams.toString());
    }

    // 调起支付的签名: MD5, 不转大写
    private String signPayRequest(List<NameValuePair> signParams){
        // Uses the same "name=value&...&key=K" form as signParams, but the MD5 hex is not
        // upper-cased and the signed string is also written to signLog.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < signParams.size(); i++) {
            sb.append(signParams.get(i).getName());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(apiKey);

        signLog.append("sign str\n"+sb.toString()+"\n\n" );
        String appSign = MD5.getMessageDigest(sb.toString().getBytes());
        Logger.info("appSign------------",appSign);
        return appSign;
    }

    private long currentTimestamp() {
        // Converts milliseconds to whole seconds: 1700000000123 becomes 1700000000.
        return System.currentTimeMillis() / 1000;
    }

    private String generateNonceStr() {
        // Digest of a random integer from 0 to 9999, so there are at most 10000 distinct nonces.
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    public void sendPayRequest(){
        // The app id is registered again before each send; this screen learns the outcome through
        // the pay_success and pay_fall broadcasts it registered for.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(payReq);
    }
}
