/*
 * Runs on a background thread and compares the installed version name with the version on the
 * store listing page for the package at the top of the running task. When the store version is
 * higher, it posts i77_lib.update_check back through a Handler. The constructor builds that
 * Handler, so the object must be made on a thread with a Looper. Network, missing-package and
 * non-numeric version errors are printed, and the check ends quietly.
 */
package com.solvefen.check;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import kr.bridera.dywushucom.i77_lib;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

public class UpdateCheck extends Thread{
	Context ctx;
	Handler han;
	
	public UpdateCheck(Context ctx) {
		this.ctx = ctx;
		han = new Handler();
	}
	
	@Override
	public void run() {
		try {
			ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
			// Asks only for the most recent task; get(0) assumes the list is not empty.
			List<ActivityManager.RunningTaskInfo> list_rt = am.getRunningTasks(1);
			ComponentName comp = list_rt.get(0).topActivity;
			final String pack = comp.getPackageName();
			String localVer = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			
			// Checking against "1" lets only local versions of at least 1 go on; "0.9" gives -1
			// and skips the page fetch.
			if(compareVersion(localVer, "1")>=0){
				String src = "https://play.google.com/store/apps/details?id="+ pack;
				URL url = new URL(src);		
				Source source = new Source(url);
				// The whole page is parsed before the element search below.
				source.fullSequentialParse();
			
				List<Element> list = source.getAllElementsByClass("content");
					for(int i =0; i < list.size(); i ++){
						Element element = list.get(i);
						// The first "content" element with that itemprop holds the store version.
						// The loop breaks after it whether or not an update is needed.
						if("softwareVersion".equals(element.getAttributeValue("itemprop"))) {
							String marketVer = element.getContent().toString();
							if(compareVersion(localVer, marketVer) < 0)
							{
								// 스토어 버전이 더 높으면 업데이트 안내
								han.post(new Runnable() {
									@Override
									public void run() {
										// The Runnable runs on the thread that built this
										// UpdateCheck, not on this worker thread.
										i77_lib.update_check(ctx, pack);
									}
								});
								
							}						
							break;
						}			
					}
			}	
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(PackageManager.NameNotFoundException nnfe){
			nnfe.printStackTrace();			
		}catch(NumberFormatException nfe){
			nfe.printStackTrace();
		}
		
	}
	
	// 점으로 나눈 버전을 자리마다 숫자로 비교한다 (1.0.1 같은 버전도 비교)
	static int compareVersion(String a, String b) {
		// Splits on a literal dot after trimming, so " 1.2 " gives {"1","2"}.
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// A missing part counts as 0, so "1.0" against "1.0.1" gives -1 at the third part.
			// Parts compare as numbers, so "1.10" against "1.9" gives 1. A non-numeric part throws
			// NumberFormatException, which run catches.
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) return d;
		}
		return 0;
	}
	
}
