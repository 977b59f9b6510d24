/*
 * Shows an incoming push message over the lock screen. onCreate decodes the "msg" extra, keeps the
 * "url" extra, and stores the message as an unread received SMS row. It then shows the text with
 * the current time and posts a notification that reopens this screen. The view button opens
 * MainActivity at the kept URL, and the close button just leaves. Both cancel the notification
 * this instance posted. State is shared through VariableHandler (msgStr, AppLive, tmpActivity) and
 * the notification counter in FireBaseMessagingService.
 */
package kr.bridera.dywushucom;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.fcm.FireBaseMessagingService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlimActivity extends Activity{
	/**
	 * Also used as the notification channel id on newer platforms.
	 */
	public static final String ME = "AlimActivity";
	public static final String ME1 = "Alim";

    private TextView tv;
    private TextView time;
    private String loadUrl = "";
    /**
     * Stays 0 until sendNotification assigns it, so both buttons cancel the id this instance
     * posted.
     */
    private int notiId;   // 이 화면이 띄운 알림 번호

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        i77_lib.update_badge(AlimActivity.this, false);

        // These flags let the message show and turn the display on even while the device is
        // locked.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String msg = "";
        // The notification posted below reopens this screen with an intent that has no extras. In
        // that case the last stored message is reused and loadUrl stays "".
        if(intent.getExtras() != null){
            if(intent.getExtras().getString("msg") != null) {
                msg = intent.getExtras().getString("msg");
                try {
                    // Decodes the percent-encoded text as EUC-KR, so "a+b%21" becomes "a b!". If
                    // the charset is unsupported, the raw text is kept.
                    msg = URLDecoder.decode(msg, "EUC_KR");
                    Log.d("test", "msg : " + msg);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if(intent.getExtras().getString("url") != null) {
                loadUrl = intent.getExtras().getString("url");
            }
            Log.d("test", "loadUrl : "+loadUrl);
            // This runs whenever extras exist, even without "msg", in which case "" is stored.
            VariableHandler.msgStr = msg;
        }else{
            msg = VariableHandler.msgStr;
        }

        // 메시지를 폰 SMS DB 에 저장
        String txtSend = getResources().getString(R.string.app_name);
        // Runs on every onCreate, including a reopen from this screen's own notification, so the
        // same text is inserted again then.
        addToSmsDB(txtSend, "[푸시알림]"+msg);

        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alim);

        // The time shown is when this screen opened, not when the message was sent.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = new Date();
        String day = dt.format(d);

        tv = findViewById(R.id.msgView);
        tv.setText(msg);

        time = findViewById(R.id.msgTime);
        time.setText(day);

        // A new notification is posted on each onCreate; tapping it comes back through the
        // no-extras path above.
        sendNotification(getResources().getString(R.string.title_activity_main), "새로운 알림이 있습니다.");

        // Stays true while this screen is up; both buttons reset it to false.
        VariableHandler.AppLive = true;

        addListenerOnButton();
    }

    public void addListenerOnButton() {

        ImageButton viewButton = findViewById(R.id.btn_view);
        ImageButton closeButton = findViewById(R.id.btn_close);


        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VariableHandler.AppLive = false;
                // Both branches start MainActivity with the same extras. The else branch also
                // finishes the previous main screen so it does not stay under the new one.
                if(VariableHandler.tmpActivity == null){
                    Intent intent = new Intent(AlimActivity.this, MainActivity.class);
                    intent.putExtra("url", loadUrl);
                    intent.putExtra("autoLogin", "no");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(AlimActivity.this, MainActivity.class);
                    intent.putExtra("url", loadUrl);
                    intent.putExtra("autoLogin", "no");
                    startActivity(intent);
                    VariableHandler.tmpActivity.finish();
                }
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(notiId);
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VariableHandler.AppLive = false;
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(notiId);
                finish();
                AlimActivity.this.onBackPressed();
            }
        });

    }

    /**
     * Writes an unread incoming row into the SMS provider, with the app name as sender. Any
     * failure, such as the provider refusing the insert, is logged and the screen carries on.
     */
    private void addToSmsDB(String number, String content) {
        try {
            ContentValues values = new ContentValues(6);
            long currentTime = System.currentTimeMillis();
            values.put("date", Long.valueOf(currentTime)); //날짜
            values.put("read", Integer.valueOf(0));        //0:읽지않음 1:읽음
            values.put("type", Integer.valueOf(1));        //1:수신
            values.put("address", number);                 //발신자
            values.put("body", content);                   // 메시지 내용

            Log.d("test", "address : "+number);
            Log.d("test", "body : "+content);

            System.out.println(" contentValues insert : "  + values.toString());
            // The timestamp is taken just before the insert, in milliseconds since the epoch.
            getContentResolver().insert(Uri.parse("content://sms"), values);
        }catch(Exception e){
            Log.d("test", e.getMessage());
            e.printStackTrace();
        }
    }


  private void sendNotification(String title, String message) {
  	// The intent carries no extras, so tapping the notification reopens this screen on the
  	// stored-message path.
  	Intent intent = new Intent(this, AlimActivity.class);
  	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

  	// Request code 0 and flags 0 are used for every notification, so all of them reuse the same
  	// pending intent.
  	PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 ,intent, 0);
  	Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
  	NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
  			.setSmallIcon(R.drawable.push_icon)
  			.setTicker(message)
  			.setWhen(System.currentTimeMillis())
  			.setContentTitle(title)
  			.setContentText(message)
  			.setAutoCancel(true)
  			.setContentIntent(pendingIntent);

  	NotificationManager notificationManager =
  			(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

      // 오레오 이상이면 알림 채널 생성
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
          Log.d("test", "오레오 이상 버전인데 채널이 없어서 채널 생성>>"+notificationManager.getNotificationChannel(ME));

          NotificationChannel channel = new NotificationChannel(ME,
                  "PUSH알림 설정",
                  NotificationManager.IMPORTANCE_HIGH);
          channel.enableLights(true);
          channel.enableVibration(true);
          notificationBuilder.setChannelId(ME);
          notificationManager.createNotificationChannel(channel);
      }

      //오레오 미만이면
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){

          Vibrator v = (Vibrator)getSystemService(VIBRATOR_SERVICE);
          Uri uri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext() , RingtoneManager.TYPE_NOTIFICATION);
          Ringtone ringMe = RingtoneManager.getRingtone(getApplicationContext(), uri);

          // Both keys default to "1". "1"/"0" gives sound only, "0"/"1" vibration only and "1"/"1"
          // both. "0"/"0" or any other value sets no defaults, so the notification is silent.
          if(getSharedPreferences("tkdsetting", MODE_PRIVATE).getString("sound_onoff","1").equals("1") &&
                  getSharedPreferences("tkdsetting", MODE_PRIVATE).getString("vibration_onoff","1").equals("0")){
              notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
          }else if(getSharedPreferences("tkdsetting", MODE_PRIVATE).getString("sound_onoff","1").equals("0") &&
                  getSharedPreferences("tkdsetting", MODE_PRIVATE).getString("vibration_onoff","1").equals("1")){
              notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
          }else if(getSharedPreferences("tkdsetting", MODE_PRIVATE).getString("sound_onoff","1").equals("1") &&
                  getSharedPreferences("tkdsetting", MODE_PRIVATE).getString("vibration_onoff","1").equals("1")){
              notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
          }
      }
  	// The id comes from the shared counter, which rises after notify, so notifications do not
  	// replace each other. A count of 3 posts id 3 and leaves the count at 4.
  	notiId = FireBaseMessagingService.count;
  	notificationManager.notify(notiId, notificationBuilder.build());
  	FireBaseMessagingService.count++;
  }
}
