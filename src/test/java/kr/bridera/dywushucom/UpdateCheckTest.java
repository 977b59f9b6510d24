package kr.bridera.dywushucom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;

import com.solvefen.check.UpdateCheck;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// 스토어 페이지는 테스트 안에서만 만든 페이지로 답한다 (실제 서버에 가지 않음)
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    static final String STORE = "https://play.google.com/store/apps/details?id=kr.bridera.dywushucom";
    static String storePage;
    static boolean installed;

    private MainActivity startWithStoreVersion(String version) throws Exception {
        if (!installed) {
            installed = true;
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (!STORE.equals(u.toString())) throw new IOException("no network in tests: " + u);
                    return new URLConnection(u) {
                        @Override public void connect() {}
                        @Override public InputStream getInputStream() {
                            return new ByteArrayInputStream(storePage.getBytes());
                        }
                    };
                }
            });
        }
        storePage = "<html><body><div class=\"content\" itemprop=\"softwareVersion\">" + version + "</div></body></html>";
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("kr.bridera.dywushucom", MainActivity.class.getName());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setTasks(Collections.singletonList(task));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof UpdateCheck) t.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void higherStoreVersionOffersMarketPage() throws Exception {
        MainActivity main = startWithStoreVersion("1.2");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=kr.bridera.dywushucom",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void dottedStoreVersionOffersUpdate() throws Exception {
        startWithStoreVersion("1.0.1");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sameStoreVersionOffersNothing() throws Exception {
        startWithStoreVersion("1.0");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
