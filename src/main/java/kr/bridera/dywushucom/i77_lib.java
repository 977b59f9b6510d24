package kr.bridera.dywushucom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class i77_lib {

    // 런처 아이콘 배지 갱신 (false 면 배지 지움)
    public static void update_badge(Context ctx, boolean show) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", show ? 1 : 0);
        intent.putExtra("badge_count_package_name", ctx.getPackageName());
        intent.putExtra("badge_count_class_name", MainActivity.class.getName());
        ctx.sendBroadcast(intent);
    }

    // 스토어에 새 버전이 있을 때 업데이트 안내
    public static void update_check(final Context ctx, final String pack) {
        new AlertDialog.Builder(ctx)
                .setTitle(R.string.app_name)
                .setMessage("새로운 버전이 스토어에 있습니다. 업데이트 하시겠습니까?")
                .setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
                    }
                })
                .setNegativeButton("닫기", null)
                .show();
    }
}
