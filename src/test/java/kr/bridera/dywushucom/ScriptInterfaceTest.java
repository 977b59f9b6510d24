package kr.bridera.dywushucom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.google.android.fcm.FireBaseMessagingService;
import com.plugin.lib.ScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// 웹 페이지가 부르는 것처럼 MainActivity 가 등록한 객체로 부른다
@RunWith(RobolectricTestRunner.class)
public class ScriptInterfaceTest {

    private static ScriptInterface bridgeWithAccount(Account account) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(account);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
        ScriptInterface.email = "";   // 앱을 새로 띄운 상태
        return (ScriptInterface) MainActivityTest.webOf(Robolectric.setupActivity(MainActivity.class))
                .getJavascriptInterface("android");
    }

    @Test
    public void pageSavesLoginOpensSmsAndReadsDeviceValues() {
        Robolectric.setupService(FireBaseMessagingService.class).onNewToken("fcm-token-42");
        ScriptInterface js = bridgeWithAccount(new Account("kim.wushu@gmail.com", "com.google"));

        js.setUserInfo("kim", "pw1234", "1", "1");
        js.setUserLogout("0");
        SharedPreferences pref = VariableHandler.tmpActivity.getSharedPreferences("tkdsetting", Context.MODE_PRIVATE);
        assertEquals("kim", pref.getString("userid", null));
        assertFalse(pref.getString("userpw", "pw1234").contains("pw1234"));   // 비밀번호는 평문으로 남지 않는다
        assertEquals("1", pref.getString("saveuseridflag", null));
        assertEquals("0", pref.getString("keeploginflag", null));

        js.setSmsPhone("01099998888");
        assertEquals("smsto:01099998888", shadowOf(VariableHandler.tmpActivity).getNextStartedActivity().getDataString());

        assertEquals("fcm-token-42", ScriptInterface.getRegId());
        assertEquals("kim.wushu@gmail.com", js.getGmail());
        assertEquals("01012345678", ScriptInterface.getPhoneNumber());
    }

    @Test
    public void nonGoogleAccountLeavesGmailEmpty() {
        assertEquals("", bridgeWithAccount(new Account("kim@naver.com", "com.naver")).getGmail());
    }
}
