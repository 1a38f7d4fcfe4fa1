// Stand-in for the phone: runs the app under Robolectric, prints each screen and takes commands from stdin.
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrozo.babywatch2.api.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;

    @Test
    public void run() throws Exception {
        String api = System.getProperty("stub.api");
        if (api != null) {
            Config.USER_API_URL = api;
        }
        app = RuntimeEnvironment.getApplication();
        // Robolectric's MediaPlayer plays only sources it has media info for: here each lasts 2 s.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") || !name.contains(".")
                        ? findActivity(name) : name);
        open(intent);
        settle(1000);
        dump();
        shot("target/screen.png");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty()) continue;
            try {
                switch (w[0]) {
                    case "dump": break;
                    case "type": {
                        TextView t = (TextView) find(w[1]);
                        t.requestFocus();
                        t.setText(w.length > 2 ? w[2] : "");
                        break;
                    }
                    case "click": {
                        // A view in a list item that is not clickable itself picks the item, as a tap would.
                        View v = find(w[1]), item = v;
                        while (item.getParent() instanceof View && !(item.getParent() instanceof android.widget.AdapterView)) {
                            item = (View) item.getParent();
                        }
                        if (item.getParent() instanceof android.widget.AdapterView && !v.isClickable()) {
                            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
                            int pos = list.getPositionForView(item);
                            list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
                        } else {
                            v.performClick();
                        }
                        break;
                    }
                    case "longclick": find(w[1]).performLongClick(); break;
                    case "back": back(); break;
                    case "wait": settle(w.length > 1 ? Integer.parseInt(w[1]) : 2000); break;
                    case "shot": shot(w[1]); System.out.println("saved " + w[1]); continue;
                    case "quit": return;
                    default: System.out.println("commands: dump, type ID TEXT, click ID, longclick ID, back, wait [MS], shot FILE, quit"); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            settle(300);
            dump();
        }
    }

    private String findActivity(String simple) throws Exception {
        String s = simple.startsWith(".") ? simple.substring(1) : simple;
        for (android.content.pm.ActivityInfo a : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (a.name.endsWith("." + s)) return a.name;
        }
        throw new IllegalArgumentException("no activity " + simple);
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(c);
        c.setup();
    }

    private void back() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            d.onBackPressed();
        } else if (!stack.isEmpty()) {
            stack.peek().get().onBackPressed();
        }
    }

    /** Runs queued work for about ms milliseconds, following activities that start or finish. */
    private void settle(int ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && !stack.isEmpty()) next = shadowOf(stack.peek().get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
                continue;
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                Activity a = done.get();
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    Activity prev = stack.peek().get();
                    shadowOf(prev).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    stack.peek().restart().resume();
                }
            }
            if (stack.isEmpty()) {
                System.out.println("(no activity left)");
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) return d.getWindow().getDecorView();
        return stack.peek().get().getWindow().getDecorView();
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = id == 0 ? null : root().findViewById(id);
        if (v == null && id != 0) v = stack.peek().get().getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName);
        return v;
    }

    private void dump() {
        if (stack.isEmpty()) return;
        System.out.println("== " + stack.peek().get().getClass().getSimpleName()
                + (root() != stack.peek().get().getWindow().getDecorView() ? " (dialog)" : ""));
        print(root(), 0);
        System.out.println("==");
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + app.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // a generated or framework id
            }
        }
        String text = "";
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                text = " hint=\"" + ((EditText) v).getHint() + "\"";
            } else if (t.length() > 0) {
                text = " \"" + t + "\"";
            }
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth; i++) sb.append("  ");
            System.out.println(sb + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }

    private void shot(String file) throws Exception {
        View v = root();
        int w = v.getWidth() > 0 ? v.getWidth() : 480, h = v.getHeight() > 0 ? v.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
