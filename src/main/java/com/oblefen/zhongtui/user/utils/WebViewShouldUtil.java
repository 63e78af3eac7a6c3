/*
 * Handles URLs intercepted from a web view: parseShouldOverrideUrl checks a fixed sequence of
 * prefixes, acts on the first match and returns true, or returns false when nothing matches.
 * External-app and browser schemes start an ACTION_VIEW intent, tel: opens a call view, and the
 * custom-scheme commands strip their prefix and parse JSON. Parsed commands then go through
 * callBackData, which hands the "callback" value to the WebViewCallBack. With the one-argument
 * constructor the callback is null, so commands still run but no callback fires.
 */
package com.oblefen.zhongtui.user.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

public class WebViewShouldUtil {
    /**
     * Must be a FragmentActivity whenever a tel: URL may arrive, since that branch casts it.
     */
    private Context context;
    private WebView webView;
    private WebViewCallBack webViewCallBack;
    public WebViewShouldUtil(Context context) {
        this.context = context;
    }

    public WebViewShouldUtil(Context context, WebView webView, WebViewCallBack webViewCallBack) {
        this.context = context;
        this.webView = webView;
        this.webViewCallBack = webViewCallBack;
    }

    public boolean parseShouldOverrideUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Matches a fixed list of external-app URL prefixes and hands the whole URL to
            // whichever app can open it.
            if (url.startsWith("weixin://wap/pay") //微信
                    || url.startsWith("mqq:") || url.startsWith("mqqwpa:")//手机qq
                    || url.startsWith("openapp.jdmobile") || url.startsWith("openjd")//京东
                    || url.startsWith("tmall:") || url.startsWith("tmallopen:")//天猫
                    || url.startsWith("tbopen://") || url.startsWith("taobao:")) {//打开淘宝
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    // A missing handler app throws; it is swallowed and the URL still counts as
                    // handled.
                    context.startActivity(intent);
                } catch (Exception e){

                }
                return true;
            }else if( url.startsWith("tel:") ){
                // Keeps everything after the first colon as the number.
                String pNumber = url.substring( (url.indexOf(":")+1), url.length());
                CallPhoneUtil.showCallView((FragmentActivity)context, pNumber);
                return true;
            }else if(url.startsWith("tellera://action:eq:toBrowser:and:")){
                // Both markers are removed, and every occurrence of the second, leaving the target
                // address for an external browser.
                String ul = url.replace("tellera://action:eq:toBrowser:and:","").replace("url:eq:","");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ul));
                try {
                    context.startActivity(intent);
                } catch (Exception e){

                }
                return true;
            }else if(url.startsWith("zolxb://toast?")){
                toast(context, url);
                return true;
            }else if(url.startsWith("zolxb://link?")){
                goLink(context, url);
                return true;
            }else if(url.startsWith("zolxb://copy?")){
                copyContent(url);
                return true;
            }else if (url.startsWith("zolxb://navigateTo?")) {
                // Only the json= form of the prefix is stripped; any other query layout is left in
                // place and fails to parse.
                String json = url.replace("zolxb://navigateTo?json=","");
                navigateTo(context, json);
                return true;
            }
        }

        return false;
    }

    public void navigateTo(Context context, String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Without a "page" key nothing happens and no callback is sent.
            if (jsonObject.has("page")){
                String page = jsonObject.optString("page");
                JSONObject dataObject= null;
                if (jsonObject.has("data")){
                    dataObject = jsonObject.optJSONObject("data");
                }
                if (!TextUtils.isEmpty(page)) {
                    if (page.equals("product.list")){
                    }else if (page.equals("article")){
                    }
                }
                callBackData(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public void toast(Context context, String url){
        // Strips the prefix so the remainder parses as a JSON object.
        String json = url.replace("zolxb://toast?json=","");
        try {
            JSONObject jsonObject = new JSONObject(json);
            if ( jsonObject.has("text") ){
                String text = jsonObject.optString("text");
                if ( !TextUtils.isEmpty( text ) ){
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }

            // Runs once the JSON parses, even when no text was shown.
            callBackData(jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Calls the single-argument execCallBack only when a non-empty "callback" value is present and
     * a WebViewCallBack was supplied.
     */
    private void callBackData(JSONObject jsonObject){
        if(jsonObject!=null && jsonObject.has("callback")){
            String callback = jsonObject.optString("callback");
            if(!TextUtils.isEmpty(callback)){
                if (webViewCallBack != null)
                    webViewCallBack.execCallBack(callback);
            }
        }

    }
    private void goLink(Context context, String url){
        if (!TextUtils.isEmpty(url)){
            String json = url.replace("zolxb://link?json=","");
            try {
                JSONObject jsonObject = new JSONObject(json);
                String old= "";
                String goUrl="";
                if ( jsonObject.has("old") ) {
                    old = jsonObject.optString("old");
                }

                if ( jsonObject.has("url") ) {
                    goUrl = jsonObject.optString("url");
                }

                // Runs after the "old" and "url" fields are read; parse failures are printed and
                // skip the callback.
                callBackData(jsonObject);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void copyContent( String url ){
    }
}
