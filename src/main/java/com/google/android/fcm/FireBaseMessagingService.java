package com.google.android.fcm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.plugin.lib.ScriptInterface;

import java.util.Map;

import kr.bridera.dywushucom.AlimActivity;

public class FireBaseMessagingService extends FirebaseMessagingService {
    // 알림 번호
    public static int count = 0;

    // 푸시 메시지를 받으면 알림 화면을 띄운다
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Intent intent = new Intent(this, AlimActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", data.get("msg"));
        intent.putExtra("url", data.get("url"));
        startActivity(intent);
    }

    // 토큰은 웹 페이지가 getRegId 로 읽는다
    @Override
    public void onNewToken(String token) {
        ScriptInterface.regId = token;
    }
}
