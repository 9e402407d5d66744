/*
 * 替身：手机的桌面（launcher）. 在 Robolectric（这里的 Android 宿主）里从 WelcomeActivity 启动应用，
 * 联系人和通话记录来自 -Dseed 指定的数据文件（经 HostProvider），服务器是 stubs/server 的替身
 * （server_url 的端口上没有在跑的就在本进程里启动一个）. 之后跟随每个界面启动的下一个界面，打印每个界面
 * 可见的文字，并把每个界面画成 PNG（target/screens/）.
 * 可选 -Duser=号码 -Dpassword=密码：出现登录界面时替用户填好并点登录.
 * 运行：mvn -B -q test -Dtest=AppLauncher -Dseed=stubs/host/seed.txt
 */
package com.elsabex.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsabex.stub.server.OperatorServer;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        OperatorServer server = null;
        try {
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
            server = OperatorServer.start(port, Paths.get("stubs/server/data.txt"));
        } catch (RuntimeException alreadyRunning) {
            // 端口已被占用：用已经在跑的服务器替身
        }
        HostProvider.install(System.getProperty("seed", HostProvider.DEFAULT_SEED));
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int n = 0; activity != null && n < 10; n++) {
            Intent next = settle();
            show(activity, n);
            if (next == null && activity.findViewById(R.id.login_btn) != null && System.getProperty("user") != null) {
                ((EditText) activity.findViewById(R.id.login_phone_et)).setText(System.getProperty("user"));
                ((EditText) activity.findViewById(R.id.login_pwd_et)).setText(System.getProperty("password", ""));
                activity.findViewById(R.id.login_btn).performClick();
                next = settle();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            ComponentName component = next == null ? null : next.getComponent();
            activity = component == null ? null : Robolectric.buildActivity(
                    Class.forName(component.getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** 运行主线程和后台任务，最多 10 秒，直到有下一个界面被启动. */
    private Intent settle() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private void show(Activity activity, int n) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + n + " " + name + " ==\n" + String.join(" | ", texts));
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screens/" + n + "-" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen -> " + out.getAbsolutePath());
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
