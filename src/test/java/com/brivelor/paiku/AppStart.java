package com.brivelor.paiku;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivelor.paiku.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app the way Android does, against the backend stand-in,
 * prints the visible texts of the screen it reaches and writes target/start-screen.png. The app's
 * preferences are kept in target/start-data between runs, as a device keeps them: the first run
 * shows the guide (and then skips it as a user would), the next one goes on to the main screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends StubServerTest {

    @Test
    public void start() throws Exception {
        File saved = new File("target/start-data/brivelor_account_set.xml");
        Context context = RuntimeEnvironment.getApplication();
        File prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs/brivelor_account_set.xml");
        if (saved.exists()) {
            prefs.getParentFile().mkdirs();
            Files.copy(saved.toPath(), prefs.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String login = System.getProperty("start.login");
        if (login != null) {
            // Logs in on the log-in screen as a user would, e.g. -Dstart.login=13900139000/test1234
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.mine_login_account)).setText(login.split("/")[0]);
            ((EditText) activity.findViewById(R.id.mine_login_password)).setText(login.split("/")[1]);
            activity.findViewById(R.id.mine_login_btn).performClick();
            waitFor(activity::isFinishing);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
        Activity screen = launch();
        System.out.println("== " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View skip = screen.findViewById(R.id.guide_tv_skip);
        if (skip != null) {
            skip.performClick();
        }
        saved.getParentFile().mkdirs();
        context.getSharedPreferences("brivelor_account_set", Context.MODE_PRIVATE).edit().commit();
        if (prefs.exists()) {
            Files.copy(prefs.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
