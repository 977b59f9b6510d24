/*
 * Holds app-wide values in static fields, so every instance shares them. Page script sets most of
 * them through the @JavascriptInterface setters, and native code reads them back through the
 * static getters. Native code fills macAddr, email and phoneNumber through setters that are not
 * annotated, and page script reads those back. Some setters do more than store: setSmsPhone opens
 * an SMS composer, and the login methods write the "tkdsetting" preferences. Every method that
 * touches an activity goes through VariableHandler.tmpActivity, so that field must be set before
 * page script calls them.
 */
package com.plugin.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.util.Patterns;
import android.webkit.JavascriptInterface;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import kr.bridera.dywushucom.VariableHandler;

public class ScriptInterface {

	public static String result="";
	private static int jscount;
	private static String savedir;
	private static int moviecount;
	private static int mappush;
	private static String childName;
	private static String childRegid;
	private static String parentRegid;
	private static String smsPhone;
	public static String phoneNumber = "";
	public static String url = "";
	public static String userId = "";
	public static String regId = "";
	public static String mapLocation = "";
	public static String backflag = "0";
	public static String paramUrl = "";
	public static String macAddr = "";
	public static String email = "";
	public static String toMail = "";
	public static String smsNumber = "";

	public static int getJscount() {
		return jscount;
	}
	
	@JavascriptInterface
	public void setJscount(int jscount) {
		// The value is stored statically, so getJscount returns it no matter which instance page
		// script called.
		ScriptInterface.jscount = jscount;
	}
	
	public static int getMoviecount() {
		return moviecount;
	}
	
	@JavascriptInterface
	public void setMoviecount(int moviecount) {
		ScriptInterface.moviecount = moviecount;
	}
	
	public static String getSavedir() {
		return savedir;
	}
	
	@JavascriptInterface
	public void setSavedir(String savedir) {
		ScriptInterface.savedir = savedir;
	}
	
	public static int getMapPush() {return mappush;}
	@JavascriptInterface
	public void setMapPush(int mappush) {ScriptInterface.mappush = mappush;}
	
	public static String getChildName() { return childName; }
	@JavascriptInterface
	public void setChildName(String childName) { ScriptInterface.childName = childName; }

	public static String getChildRegid() { return childRegid; }
	@JavascriptInterface
	public void setChildRegid(String childRegid) { ScriptInterface.childRegid = childRegid; }

	public static String getParentRegid() { return parentRegid; }
	@JavascriptInterface
	public void setParentRegid(String parentRegid) { ScriptInterface.parentRegid = parentRegid; }

	public static String getSmsPhone() { return smsPhone; }
	@JavascriptInterface
	public void setSmsPhone(String smsPhone) {
		ScriptInterface.smsPhone = smsPhone;
		System.out.println("Javascript getSmsPhone ============= " + smsPhone);
		// The number is put after the "smsto:" scheme, so "123" becomes "smsto:123". The composer
		// then opens addressed to that number with an empty body.
		Uri uri = Uri.parse("smsto:" + ScriptInterface.smsPhone);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", "");
		// If VariableHandler.tmpActivity is still null here, the call throws and no composer
		// opens.
		VariableHandler.tmpActivity.startActivity(it);
	}

	@JavascriptInterface
	public static String getRegId() {
		System.out.println("Javascript regId ============= " + regId);
		return regId;
	}

	public void setMacAddr(Activity activity) {
		// The application context is used, so the lookup does not depend on the passed activity
		// staying alive; macAddr gets whatever address the platform reports.
		WifiManager manager = (WifiManager) activity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		macAddr = info.getMacAddress();
	}

	public void setGmail(Context ctx) {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		// Accounts whose name matches the email pattern but whose type differs are skipped, and
		// the loop goes on. The first match of type "com.google" wins. If there is no match, email
		// keeps its previous value, which starts as "".
		Account[] accounts = AccountManager.get(ctx).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				String gmail = account.name;
				String providerName = account.type;
				System.out.println("xxxxxxx " + gmail + " ggggggggg" + account.toString());
				if(providerName.equals("com.google")) {
					email = gmail;
					break;
				}
			}
		}
	}

	@JavascriptInterface
	public String getGmail() {
		// Returns only what setGmail last stored, so it is "" until native code has called
		// setGmail.
		return email;
	}

	public void setPhoneNumber(String phoneNumber) {
		// This setter is not annotated, so page script can only read the number, through
		// getPhoneNumber.
		ScriptInterface.phoneNumber = phoneNumber;
	}
	
	@JavascriptInterface
	public static String getPhoneNumber() {
		return phoneNumber;
	}
	
	@JavascriptInterface
	public void setUserInfo(String userId, String userPw, String saveuseridflag, String keeploginflag) {
		SharedPreferences pref = VariableHandler.tmpActivity.getSharedPreferences("tkdsetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("userid", userId);
		// The password goes through hashPw, so the stored value changes on every save even for the
		// same password.
		editor.putString("userpw", hashPw(userPw));
		editor.putString("saveuseridflag", saveuseridflag);
		editor.putString("keeploginflag", keeploginflag);
		// commit writes synchronously, so the values are on disk when page script gets control
		// back. If hashPw throws above, commit is never reached and nothing from this call is
		// saved.
		editor.commit();
	}

	// 비밀번호는 평문 대신 솔트를 붙인 PBKDF2 해시(솔트:해시, Base64)로 저장한다
	private static String hashPw(String userPw) {
		try {
			// A fresh 16-byte salt is made per call. With 10000 iterations and a 256-bit key the
			// hash is 32 bytes, so the stored text is 24 Base64 characters, a colon, then 44
			// characters.
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(userPw.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// The checked exception is rethrown as unchecked, so a missing algorithm aborts
			// setUserInfo before its commit.
			throw new IllegalStateException(e);
		}
	}

	@JavascriptInterface
	public void setUserLogout(String keeploginflag) {
		SharedPreferences pref = VariableHandler.tmpActivity.getSharedPreferences("tkdsetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Only the keep-login flag is overwritten; the stored id and password hash stay.
		editor.putString("keeploginflag", keeploginflag);
		editor.commit();
	}

	@JavascriptInterface
	public void setUserEnd(String keeploginflag) {
		SharedPreferences pref = VariableHandler.tmpActivity.getSharedPreferences("tkdsetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("keeploginflag", keeploginflag);
		// The flag is committed before the process exits, so it survives the exit below.
		editor.commit();
		System.runFinalization();
		// Ends the whole process, not just the current activity; runFinalization first asks
		// pending finalizers to run.
		System.exit(0);
	}

}
