package kr.bridera.dywushucom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.plugin.lib.ScriptInterface;
import com.solvefen.check.UpdateCheck;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VariableHandler.tmpActivity = this;

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());   // 링크를 앱 안에서 연다
        setContentView(webView);

        // 웹 페이지에서 부르는 자바스크립트 연결
        ScriptInterface script = new ScriptInterface();
        script.setMacAddr(this);
        script.setGmail(this);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        script.setPhoneNumber(tm.getLine1Number());
        webView.addJavascriptInterface(script, "android");

        String url = getIntent().getStringExtra("url");
        if (url == null || url.equals("")) {
            url = getResources().getString(R.string.site_url);
        }
        webView.loadUrl(url);

        new UpdateCheck(this).start();
    }
}
