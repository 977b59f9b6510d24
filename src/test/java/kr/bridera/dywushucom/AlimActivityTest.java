package kr.bridera.dywushucom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.fcm.FireBaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlimActivityTest {

    private static String shown(AlimActivity alim) {
        return ((TextView) alim.findViewById(R.id.msgView)).getText().toString();
    }

    @Test
    public void pushMessageShowsAlimAndViewOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString("msg", URLEncoder.encode("내일 수업은 10시입니다", "EUC-KR"));
        data.putString("url", "http://localhost/notice?no=7");
        Robolectric.setupService(FireBaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        Intent push = shadowOf(app).getNextStartedActivity();
        AlimActivity alim = Robolectric.buildActivity(AlimActivity.class, push).setup().get();
        assertEquals("내일 수업은 10시입니다", shown(alim));
        assertEquals("[푸시알림]내일 수업은 10시입니다",
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().get("body"));
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        Intent badge = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));

        alim.findViewById(R.id.btn_view).performClick();
        Intent main = shadowOf(alim).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://localhost/notice?no=7", main.getStringExtra("url"));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertTrue(alim.isFinishing());
    }

    @Test
    public void reopenedWithoutExtrasShowsLastMessage() {
        VariableHandler.msgStr = "지난 알림";
        assertEquals("지난 알림", shown(Robolectric.setupActivity(AlimActivity.class)));
    }
}
