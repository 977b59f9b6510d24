package kr.bridera.dywushucom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.plugin.lib.ScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

// 앱의 시작: README 의 실행 명령이 이 테스트를 돌린다
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static ShadowWebView webOf(MainActivity main) {
        return shadowOf((WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void startLoadsUrlExtraOrSiteWithBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("url", "http://localhost/notice?no=3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertSame(main, VariableHandler.tmpActivity);
        assertEquals("http://localhost/notice?no=3", webOf(main).getLastLoadedUrl());
        assertTrue(webOf(main).getJavascriptInterface("android") instanceof ScriptInterface);

        MainActivity plain = Robolectric.setupActivity(MainActivity.class);
        assertEquals("http://localhost/", webOf(plain).getLastLoadedUrl());
    }
}
