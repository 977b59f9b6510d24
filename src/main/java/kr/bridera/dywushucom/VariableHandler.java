package kr.bridera.dywushucom;

import android.app.Activity;

import java.util.ArrayList;

public class VariableHandler {
    // 실행 중인 메인 화면
    public static Activity tmpActivity;
    // 마지막 푸시 메시지
    public static String msgStr = "";
    public static boolean AppLive = false;

    // DBManager 목록
    public static ArrayList<String> smschil_dblist = new ArrayList<String>();
    public static ArrayList<String> phoneNumber_dblist = new ArrayList<String>();
    public static ArrayList<String> smshisNum_dblist = new ArrayList<String>();
}
