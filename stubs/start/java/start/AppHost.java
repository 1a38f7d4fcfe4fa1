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
@org.robolectric.annotation.Config(shadows = Microphone.class)
public class AppHost {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;

    @Test
    public void run() throws Exception {
        String api = System.getProperty("stub.api");
        if (api != null) {
            Config.USER_API_URL = api;
            com.fenrozo.babywatch2.wxapi.WXEntryActivity.SNS_URL = System.getProperty("stub.sns");
        }
        app = RuntimeEnvironment.getApplication();
        // The user has allowed every permission the app asks for.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Robolectric's MediaPlayer plays only sources it has media info for: a WAV file (a track) lasts as
        // long as its header says, any other source 5 s.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(lengthMs(source), 0));
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") || !name.contains(".")
                        ? findActivity(name) : name);
        // The phone's proximity sensor; "proximity CM" reports a reading (0 = something near).
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor proximity = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        // the phone's media store, for a file handed to the camera (MediaStore.scanFile)
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // a frame is drawn when the clock reaches it: animations do not move the clock ahead
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // the phone's back camera, its phone book (for a contact pick) and WeChat
        WeChat.install(app);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        Robolectric.setupContentProvider(PhoneBookStandIn.class, android.provider.ContactsContract.AUTHORITY);
        // the phone's storage card is in
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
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
                    case "proximity":
                        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                                .setSensor(proximity).setValues(new float[]{Float.parseFloat(w[1])}).build());
                        break;
                    case "type": {
                        View v = find(w[1]);
                        if (v instanceof android.widget.SeekBar) {
                            // "type ID N" on a slider moves it to N as a user's drag does (fromUser = true)
                            java.lang.reflect.Method drag = android.widget.ProgressBar.class.getDeclaredMethod(
                                    "setProgressInternal", int.class, boolean.class, boolean.class);
                            drag.setAccessible(true);
                            drag.invoke(v, Integer.parseInt(w[2]), true, false);
                            break;
                        }
                        TextView t = (TextView) v;
                        t.requestFocus();
                        t.setText(w.length > 2 ? w[2] : "");
                        break;
                    }
                    case "click":
                    case "longclick": {
                        // "click ID N" takes the N-th view with that id (0 = first), e.g. a later list row.
                        // A view in a list item (or a RecyclerView row) that is not clickable itself picks the item, as a tap would.
                        // "click \"TEXT\"" takes the shown view with that text, for views that have no id.
                        View v = w[1].startsWith("\"") ? byText(root(), line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')))
                                : w.length > 2 ? findAll(w[1]).get(Integer.parseInt(w[2])) : find(w[1]), item = v;
                        if (v == null) throw new IllegalArgumentException("no view " + line);
                        boolean lng = w[0].equals("longclick");
                        java.util.function.Predicate<View> takes = x -> lng ? x.isLongClickable() : x.isClickable();
                        // Up to the list item (or the window); on the way, a tap on a view that takes none itself
                        // reaches the nearest one around it that does (e.g. a row).
                        while (item.getParent() instanceof View && !(item.getParent() instanceof android.widget.AdapterView)
                                && !(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                            item = (View) item.getParent();
                            if (!takes.test(v) && takes.test(item)) v = item;
                        }
                        if (item.getParent() instanceof android.widget.AdapterView && !takes.test(v)) {
                            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
                            int pos = list.getPositionForView(item);
                            if (!lng) {
                                list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
                            } else if (list.getOnItemLongClickListener() != null) {
                                list.getOnItemLongClickListener().onItemLongClick(list, item, pos, list.getItemIdAtPosition(pos));
                            }
                        } else if (item.getParent() instanceof android.support.v7.widget.RecyclerView && !takes.test(v)) {
                            if (lng) item.performLongClick(); else item.performClick();
                        } else if (!v.isEnabled()) {
                            System.out.println("(disabled: a tap does nothing)");
                        } else if (lng) {
                            v.performLongClick();
                        } else {
                            v.performClick();
                        }
                        break;
                    }
                    case "tap": {
                        // "tap ID X Y": a finger down and up at X,Y pixels inside the view (e.g. a map), given to
                        // its window as on a phone (so an activity's own onTouchEvent hears what no view takes).
                        View v = find(w[1]);
                        String[] xy = w[2].split("\\s+");
                        int[] at = new int[2];
                        v.getLocationInWindow(at);
                        long t = android.os.SystemClock.uptimeMillis();
                        float x = at[0] + Float.parseFloat(xy[0]), y = at[1] + Float.parseFloat(xy[1]);
                        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
                        break;
                    }
                    case "press":
                    case "release": {
                        // "press ID" puts a finger down on the view's middle and keeps it there; "release ID" lifts it.
                        View v = find(w[1]);
                        long t = android.os.SystemClock.uptimeMillis();
                        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, w[0].equals("press")
                                ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                        break;
                    }
                    case "pull": {
                        // "pull ID [N]": the list is pulled down to refresh; its refresh layout calls its
                        // listener (the spinner's animation, which would call it on a phone, is not drawn here).
                        View v = w.length > 2 ? findAll(w[1]).get(Integer.parseInt(w[2])) : find(w[1]);
                        java.lang.reflect.Field f = v.getClass().getDeclaredField("mListener");
                        f.setAccessible(true);
                        Object listener = f.get(v);
                        v.getClass().getMethod("setRefreshing", boolean.class).invoke(v, true);
                        Class.forName(f.getType().getName()).getMethod("onRefresh").invoke(listener);
                        break;
                    }
                    case "scan":
                        // "scan TEXT": the camera sees a QR code of TEXT as its next preview frame
                        if (camera(stack.peek().get().getWindow().getDecorView()) == null) throw new IllegalStateException("no camera is open");
                        scanned = line.trim().substring(5).trim();
                        settle(2000); // the scanner asks for a frame within 1.5 s
                        break;
                    case "back": back(); break;
                    // "open NAME": starts an activity by name, e.g. one that nothing in the app opens
                    case "open": open(new Intent().setClassName(app, findActivity(w[1]))); break;
                    case "wait": settle(w.length > 1 ? Integer.parseInt(w[1]) : 2000); break;
                    case "shot": shot(w[1]); System.out.println("saved " + w[1]); continue;
                    case "quit": return;
                    default: System.out.println("commands: dump, type ID TEXT (or N on a slider), click ID [N] or \"TEXT\", longclick ID [N], tap ID X Y, press ID, release ID, pull ID [N], scan TEXT, back, wait [MS], shot FILE, open NAME, proximity CM, quit"); continue;
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle(300);
            dump();
        }
    }

    private static int lengthMs(org.robolectric.shadows.util.DataSource source) {
        try {
            java.lang.reflect.Field f = source.getClass().getDeclaredField("dataSource");
            f.setAccessible(true);
            String path = (String) f.get(source);
            if (!path.endsWith(".wav")) return 5000;
            try (java.io.InputStream in = new java.io.FileInputStream(path)) {
                java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(in.readNBytes(44)).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                return (int) (header.getInt(40) * 1000L / header.getInt(28)); // data bytes / bytes per second
            }
        } catch (Exception e) {
            return 5000;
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
        // A singleTask activity already running comes to the top with the new intent, as on a phone.
        if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> old : stack) {
                if (old.get().getClass() != cls || old.get().isFinishing()) continue;
                while (stack.peek() != old) stack.pop().pause().stop().destroy();
                showWindow(old.newIntent(intent).restart().resume().get(), true);
                return;
            }
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        if (!stack.isEmpty()) showWindow(stack.peek().pause().stop().get(), false);
        stack.push(c);
        c.setup();
    }

    /** A stopped screen's window is hidden, as on a phone (its animations draw no frames). */
    private static void showWindow(Activity a, boolean shown) {
        a.getWindow().getDecorView().setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    private void back() {
        Dialog d = frontDialog();
        android.widget.PopupWindow p = frontPopup();
        if (d != null) {
            d.onBackPressed();
        } else if (p != null) {
            p.dismiss();
        } else if (!stack.isEmpty()) {
            stack.peek().get().onBackPressed();
        }
    }

    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();

    /**
     * The app's own services run as on a phone: created and started on the first start. Robolectric
     * also lists bindService calls as starts, so later ones for a running service are left alone.
     */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent)
                    .create().startCommand(0, 1));
        }
    }

    /** What the camera sees next ("scan TEXT"), until a preview frame is asked for. */
    private String scanned;

    /** The camera that a scanner view of the screen has open, or null. */
    private static android.hardware.Camera camera(View v) throws Exception {
        if (v instanceof cn.bingoogolapple.qrcode.core.QRCodeView) {
            java.lang.reflect.Field f = cn.bingoogolapple.qrcode.core.QRCodeView.class.getDeclaredField("mCamera");
            f.setAccessible(true);
            return (android.hardware.Camera) f.get(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.hardware.Camera c = camera(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    /** Gives the camera's one-shot preview callback a frame (NV21) that shows a QR code of the scanned text. */
    private void previewFrame() throws Exception {
        android.hardware.Camera cam = scanned == null ? null : camera(stack.peek().get().getWindow().getDecorView());
        if (cam == null) return;
        java.lang.reflect.Field f = org.robolectric.shadows.ShadowCamera.class.getDeclaredField("previewCallback");
        f.setAccessible(true);
        android.hardware.Camera.PreviewCallback callback = (android.hardware.Camera.PreviewCallback) f.get(shadowOf(cam));
        if (callback == null) return;
        android.hardware.Camera.Size size = cam.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height);
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(scanned,
                com.google.zxing.BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (x < side && y < side && code.get(x, y) ? 0 : 255);
            }
        }
        scanned = null;
        cam.setOneShotPreviewCallback(null);
        callback.onPreviewFrame(frame, cam);
    }

    /** Runs queued work for about ms milliseconds, following activities and services that start or finish. */
    private void settle(int ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            // The phone's clock goes on with the real one, so delayed work (e.g. Picasso's results) runs.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            previewFrame();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null
                    && service.getComponent().getPackageName().equals(app.getPackageName())) {
                startService(service);
                end = System.currentTimeMillis() + ms;
                continue;
            }
            Intent stopped = shadowOf(app).getNextStoppedService();
            if (stopped != null && stopped.getComponent() != null
                    && services.containsKey(stopped.getComponent().getClassName())) {
                services.remove(stopped.getComponent().getClassName()).destroy();
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && !stack.isEmpty()) next = shadowOf(stack.peek().get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
                // a screen or service that starts gets the whole time to set up before the screen is printed
                end = System.currentTimeMillis() + ms;
                continue;
            }
            if (next != null && !stack.isEmpty() && (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())
                    || Intent.ACTION_GET_CONTENT.equals(next.getAction()))) {
                // The phone's camera or gallery answers at once with a 480x360 picture.
                android.net.Uri out = next.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                java.io.File f = out != null ? new java.io.File(out.getPath()) : new java.io.File(app.getCacheDir(), "gallery.png");
                f.getParentFile().mkdirs();
                Bitmap b = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
                b.eraseColor(0xFF3F7FBF);
                try (FileOutputStream o = new FileOutputStream(f)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, o);
                }
                shadowOf(stack.peek().get()).receiveResult(next, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
                continue;
            }
            if (next != null && !stack.isEmpty() && Intent.ACTION_PICK.equals(next.getAction())
                    && android.provider.ContactsContract.Contacts.CONTENT_URI.equals(next.getData())) {
                // The user picks the phone book's first contact.
                shadowOf(stack.peek().get()).receiveResult(next, Activity.RESULT_OK, new Intent().setData(
                        android.content.ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, 1)));
                continue;
            }
            if (next != null && WeChat.isFor(next)) {
                // WeChat's user agrees to sign in: WeChat answers the app with a new code
                System.out.println("(outside) WeChat sign-in: code " + WeChat.answer(app, next, System.getProperty("stub.sns")));
                continue;
            }
            if (next != null) {
                // an intent that leaves the app (a call, a share)
                System.out.println("(outside) " + next.getAction() + (next.getData() != null ? " " + next.getData() : ""));
                continue;
            }
            // A finished activity below the top is destroyed at once, as on a phone.
            for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> below = it.next();
                if (below != stack.peek() && below.get().isFinishing()) {
                    it.remove();
                    below.destroy();
                }
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                Activity a = done.get();
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    Activity prev = stack.peek().get();
                    try {
                        shadowOf(prev).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    } catch (RuntimeException e) {
                        // a result goes back only to the screen that asked for it
                        if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) throw e;
                    }
                    showWindow(stack.peek().restart().resume().get(), true);
                }
            }
            if (stack.isEmpty()) {
                System.out.println("(no activity left)");
                return;
            }
            // The phone's task list names the activity in front.
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            task.topActivity = stack.peek().get().getComponentName();
            shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                    .setTasks(java.util.Collections.singletonList(task));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private View root() {
        Dialog d = frontDialog();
        if (d != null && d.getWindow() != null) return d.getWindow().getDecorView();
        android.widget.PopupWindow p = frontPopup();
        if (p != null) return p.getContentView();
        return stack.peek().get().getWindow().getDecorView();
    }

    /** The latest shown dialog of the screen in front (or of none): on a phone only its windows are seen. */
    private Dialog frontDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Activity owner = activityOf(shown.get(i).getContext());
            if (shown.get(i).isShowing() && (owner == null || owner == stack.peek().get())) return shown.get(i);
        }
        return null;
    }

    private android.widget.PopupWindow frontPopup() {
        android.widget.PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() && activityOf(p.getContentView().getContext()) == stack.peek().get() ? p : null;
    }

    private static Activity activityOf(android.content.Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private View find(String idName) {
        int id = idOf(idName);
        View v = null;
        // the view on screen first (e.g. on a pager's current page), else any in the window
        for (View shown : findAll(idName)) {
            if (shown.getGlobalVisibleRect(new android.graphics.Rect())) {
                v = shown;
                break;
            }
        }
        if (v == null && id != 0) v = root().findViewById(id);
        if (v == null && id != 0) v = stack.peek().get().getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName);
        return v;
    }

    /** An id of the app, or else of the framework (e.g. button1, a dialog's positive button). */
    private int idOf(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(idName, "id", "android");
    }

    /** The shown views with that id, in screen order. */
    private java.util.List<View> findAll(String idName) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root(), idOf(idName), found);
        return found;
    }

    private static void collect(View v, int id, java.util.List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (id != 0 && v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private int toastsSeen;

    private void dump() {
        if (stack.isEmpty()) return;
        // a toast shown since the last screen (only the latest one)
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toastsSeen) {
            System.out.println("(toast) " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = org.robolectric.shadows.ShadowToast.shownToastCount();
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
        if (v instanceof android.webkit.WebView) text = " url=" + ((android.webkit.WebView) v).getUrl();
        if (v instanceof com.amap.api.maps.MapView) {
            // the map is not drawn here: its shown markers are listed instead
            StringBuilder m = new StringBuilder(" markers:");
            for (com.amap.api.maps.model.Marker k : ((com.amap.api.maps.MapView) v).getMap().getMapScreenMarkers()) {
                if (k.isVisible() && k.getPosition() != null) m.append(String.format(java.util.Locale.US, " (%.5f,%.5f)", k.getPosition().latitude, k.getPosition().longitude));
            }
            text = m.toString();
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

    /** The phone's media store: a scanned file (e.g. one handed to the camera) keeps its file address. */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle b = new android.os.Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return b;
        }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** The phone's phone book: its contacts (id, name, number) are found by contact address or by contact id (the media store's empty members serve the rest). */
    public static class PhoneBookStandIn extends MediaStoreStandIn {
        private static final String[][] CONTACTS = {{"1", "Grandma", "139 1234 5678"}};

        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{
                    android.provider.ContactsContract.Contacts._ID, android.provider.ContactsContract.Contacts.DISPLAY_NAME,
                    android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER});
            String id = a != null && a.length > 0 ? a[0] : android.provider.ContactsContract.Contacts.CONTENT_URI.equals(u) ? null : u.getLastPathSegment();
            for (String[] contact : CONTACTS) if (id == null || id.equals(contact[0])) c.addRow(contact);
            return c;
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
