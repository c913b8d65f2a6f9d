package com.branotor.roadie;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.auth0.android.jwt.JWT;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.retrofit.RetrofitClientInstance;

import backend.BackendStub;
import com.branotor.roadie.roadie2.retrofit.managers.AuthenticationServiceAPICallsManager;
import device.Roadie2Device;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import signin.ShadowCredentialManager;
import media.MediaStoreProvider;
import media.ShadowImagesMedia;
import com.branotor.roadie.roadie1.ble.BluetoothLe_Service;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import roadie1.Roadie1StandIn;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The host of the app here, in place of a phone: it starts the app as a launcher would, runs it until
 * it is idle after each of the user's actions (read from standard input, one a line) and prints the
 * screen, with what the user saw or heard beside it (sounds, the clipboard, the devices). Run by
 * ./start; tests drive it through launch() and act().
 *
 * Actions: tap ID [N], type ID TEXT, row ID N, set ID VALUE, back, button TEXT, grant, deny, wait MS,
 * touch ID FX FY, drag ID N DX DY, move ID FROM TO, screen, shot FILE, restart (the app opened again in a new
 * process), tone HZ (the microphone's pitch), device WHAT ... (the device's own user), friend (a referral
 * purchase), photo (the gallery's or camera's answer).
 * Options: --link URL (a deep link as the launch intent's data), --tone HZ (a tone fed to the microphone),
 * --server (the backend stand-in, with the app's backend setting pointed at it), --device MODEL (a
 * second-generation device stand-in of that model, RD200, RD250 or RD300, in range), --roadie1 (the
 * first-generation device stand-in in range), --forced-update (the backend stand-in offers each model's
 * firmware as a forced update).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowCredentialManager.class, ShadowImagesMedia.class})
public class Start {

    private static final List<Start> started = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final Set<Object> answeredRequests = new LinkedHashSet<>();
    private final ThreadPoolExecutor background = new ThreadPoolExecutor(4, 16, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    private List<String> lastScreen = new ArrayList<>();
    private int toasts;
    /** What the user heard or saw beside the screen (sounds, the clipboard, the devices) since the last print. */
    private final StringBuilder heard = new StringBuilder();
    /** The last printed line of each thing the devices show, by what it tells of. */
    private final Map<String, String> devicesShown = new HashMap<>();
    /** The top window's progress bars (not the user's seek bars) with the value each had when last looked at. */
    private static final Map<ProgressBar, Integer> bars = new HashMap<>();
    /** The values each progress bar went through since the last print (where it started, turned and ended), by the bar's id name. */
    private static final Map<String, List<Integer>> progressSeen = new LinkedHashMap<>();
    private final ClipboardManager.OnPrimaryClipChangedListener clipboardWatch = () -> {
        ClipData clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).getPrimaryClip();
        heard.append("clipboard: \"").append(clip == null ? "" : clip.getItemAt(0).coerceToText(RuntimeEnvironment.getApplication())).append("\"\n");
    };

    public static void main(String[] args) {
        System.setProperty("start.args", String.join("\n", args));
        JUnitCore core = new JUnitCore();
        for (Failure failure : core.run(Request.method(Start.class, "run")).getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(0);
    }

    /** The user's session: options, the launch, then one action a line until the input ends. */
    @Test
    public void run() throws Exception {
        String[] args = System.getProperty("start.args", "").split("\n");
        Uri link = null;
        boolean roadie1 = false;
        String hz = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--link")) link = Uri.parse(args[++i]);
            if (args[i].equals("--tone")) hz = args[++i];
            if (args[i].equals("--server")) System.out.println("backend stand-in at " + backend());
            if (args[i].equals("--device")) System.out.println("device stand-in in range: " + device(args[++i]).name);
            if (args[i].equals("--roadie1")) roadie1 = true;
            if (args[i].equals("--forced-update")) forcedUpdate();
        }
        if (roadie1) firstGeneration = Roadie1StandIn.inRange();
        if (hz != null) sound(Double.parseDouble(hz));
        System.out.print(launch(link));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                System.out.print(act(line.trim()));
            } catch (Throwable e) {
                System.out.println("! " + e);
                e.printStackTrace(System.out);
            }
            System.out.flush();
        }
    }

    /** Starts the backend stand-in (stubs/host/backend) and points the app's backend setting at it. */
    public static String backend() {
        String address = BackendStub.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("backend", 0).edit().putString("address", address).commit();
        // The auth calls' manager keeps the address it was made with; an earlier test may have made it
        ReflectionHelpers.setStaticField(AuthenticationServiceAPICallsManager.class, "sharedInstance", null);
        return address;
    }

    /** A second-generation device stand-in (stubs/host/device) of this model, in range. */
    public static Roadie2Device device(String model) {
        return new Roadie2Device(model, "D4:36:39:A1:B2:C3").comeInRange();
    }

    /** Feeds the microphone a tone of this pitch as a string sounds it: the fundamental with its 2nd and 3rd harmonics. */
    public static void tone(double hz) {
        microphone(() -> hz);
    }

    /** Starts the app's launcher activity, with the link as its data if one is given. */
    public String launch(Uri link) {
        // A new start replaces the app an earlier one left running (its audio threads included).
        endAll();
        started.add(this);
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The app runs on Android's VM: Retrofit then calls back on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        Application app = RuntimeEnvironment.getApplication();
        // As the phone's system does, the app's content providers are made at its start (in a new process:
        // FileProvider's paths of an earlier test's app are dropped).
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        try {
            int flags = PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), flags).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The phone has Bluetooth LE, switched on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        // It plays sounds: each is taken as a short clip, and its start is heard.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(300, 0);
            clip.scheduleEventAtOffset(1, (player, shadow) -> heard.append("sound played: ")
                    .append(app.getResources().getResourceEntryName(shadow.getSourceResId())).append('\n'));
            return clip;
        });
        // What the app copies goes to the phone's clipboard.
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        clipboard.removePrimaryClipChangedListener(clipboardWatch);
        clipboard.addPrimaryClipChangedListener(clipboardWatch);
        // The phone's media store, where the camera and the gallery keep pictures.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        // Binding the app's Bluetooth LE service hands over the service itself, as Android does.
        BluetoothLe_Service service = Robolectric.setupService(BluetoothLe_Service.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLe_Service.class), service.onBind(null));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (link != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(link);
        }
        // The display shows a frame every 16 ms of the app's time, as a phone's does: a screen that asks
        // for a new layout in each frame gets one a frame, and the step still ends.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
        stepEnd = android.os.SystemClock.uptimeMillis();
        open(intent, -1);
        return settle(2000);
    }

    /** Carries out one of the user's actions, runs the app until idle and tells what changed. */
    public String act(String line) throws Exception {
        String[] words = line.split(" ", 3);
        Activity top = top();
        // The step's own time: an action waits for what it sets off, up to two seconds of the app's time;
        // looking at the screen takes the display's frame, and waiting as long as it waits.
        long time = words[0].equals("screen") || words[0].equals("shot") ? FRAME_MS : words[0].equals("wait") ? 0 : 2000;
        stepEnd = android.os.SystemClock.uptimeMillis();
        switch (words[0]) {
            case "screen":
                lastScreen = new ArrayList<>();
                break;
            case "tap":
                View view = find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
                if (view != null) {
                    click(view);
                } else if (!shadowOf(top).clickMenuItem(id(words[1]))) {
                    return "no " + words[1] + " on the screen\n";
                }
                break;
            case "type":
                EditText edit = (EditText) find(words[1]);
                edit.requestFocus();
                edit.setText(words.length > 2 ? words[2] : "");
                break;
            case "row":
                row(find(words[1]), Integer.parseInt(words[2]));
                break;
            case "set":
                set(find(words[1]), Integer.parseInt(words[2]));
                break;
            case "move":
                String[] rows = words[2].split(" ");
                drag((AdapterView<?>) find(words[1]), Integer.parseInt(rows[0]), Integer.parseInt(rows[1]));
                break;
            case "back":
                Dialog dialog = topDialog();
                if (dialog != null) dialog.onBackPressed();
                else top.onBackPressed();
                break;
            case "button":
                View button = findText(line.substring(7));
                if (button == null) return "no button " + line.substring(7) + "\n";
                click(button);
                break;
            case "grant":
            case "deny":
                answerPermission(words[0].equals("grant"));
                break;
            case "wait":
                // The main thread goes on running while the time passes: each turn, the app's clock moves
                // by the wall's time since the wait began, however long the turn took, and the display
                // draws the top window when it changed.
                long ms = Long.parseLong(words[1]), from = System.currentTimeMillis(), since = android.os.SystemClock.uptimeMillis();
                for (long passed = 0; passed < ms; ) {
                    Thread.sleep(10);
                    passed = Math.min(System.currentTimeMillis() - from, ms);
                    run(Math.max(since + passed - android.os.SystemClock.uptimeMillis(), 0));
                    watchDevices(false);
                    draw();
                }
                break;
            case "shot":
                shot(words[1]);
                break;
            case "touch":
                String[] at = line.split(" ");
                View touched = find(at[1]);
                finger(touched, Float.parseFloat(at[2]) * touched.getWidth(), Float.parseFloat(at[3]) * touched.getHeight(), 0, 0, false);
                break;
            case "drag":
                String[] by = line.split(" ");
                View held = rowView(find(by[1]), Integer.parseInt(by[2]));
                finger(held, held.getWidth() / 2f, held.getHeight() / 2f, Integer.parseInt(by[3]), Integer.parseInt(by[4]), true);
                break;
            case "device":
                if (Roadie2Device.inRange() == null) return "no second-generation device is in range (--device MODEL)\n";
                deviceUser(words[1], words.length > 2 ? words[2] : "");
                break;
            case "friend":
                friend();
                break;
            case "photo":
                if (outside == null) return "no gallery or camera request is pending\n";
                photo();
                break;
            case "restart":
                return restart();
            case "tone":
                sound(Double.parseDouble(words[1]));
                break;
            default:
                return "actions: tap ID [N], type ID TEXT, row ID N, set ID VALUE, back, button TEXT, grant, deny, wait MS, touch ID FX FY, drag ID N DX DY, move ID FROM TO, screen, shot FILE, restart, tone HZ, device WHAT ..., friend, photo\n";
        }
        return settle(time);
    }

    /**
     * Ends the screens every start left running. Their app's process is gone: what they fail to do on
     * the way out is not the next app's concern. Tests call it when they end.
     */
    public static void endAll() {
        for (Start earlier : started) {
            for (ActivityController<? extends Activity> controller : earlier.stack) {
                try {
                    paused(controller).stop().destroy();
                } catch (RuntimeException gone) {
                    // its state went with the earlier test's app
                }
            }
            earlier.stack.clear();
            earlier.requestCodes.clear();
        }
        started.clear();
        bars.clear();
    }

    /** Closes the app: each activity is paused, stopped and destroyed, the top one first. */
    public void quit() {
        while (!stack.isEmpty()) {
            requestCodes.remove(stack.size() - 1);
            paused(stack.remove(stack.size() - 1)).stop().destroy();
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    // ----- running the app -----

    /** Up to when the app's clock may run in this step (uptime milliseconds): the step's own time. */
    private static long stepEnd;
    /** How long the display shows a frame, in milliseconds of the app's time. */
    private static final long FRAME_MS = 16;

    /**
     * Runs the main looper, its posts due within this many milliseconds of the app's time (the step's
     * own), and the background tasks until quiet.
     */
    private String settle(long time) {
        StringBuilder out = new StringBuilder();
        long deadline = System.currentTimeMillis() + 20000, wall = System.currentTimeMillis();
        stepEnd = android.os.SystemClock.uptimeMillis() + time;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            boolean busy = background.getActiveCount() > 0 || !background.getQueue().isEmpty() || httpBusy();
            run(0);
            watchDevices(false);
            draw();
            // Activities the app started open before time passes, as they would on a phone.
            boolean moved = follow(out);
            long next = next(), now = android.os.SystemClock.uptimeMillis(), passed = System.currentTimeMillis() - wall;
            wall += passed;
            if (busy) {
                // While the app waits for its background work or a server's answer, its clock keeps to
                // the wall's, and the step's time runs on from the answer.
                run(passed);
                stepEnd = Math.max(stepEnd, android.os.SystemClock.uptimeMillis() + time);
            } else if (!moved && next > 0 && next <= stepEnd && now < stepEnd) {
                run(Math.max(next - now, 0));
                busy = true;
            }
            busy |= moved;
            if (!busy) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ignored) {
                }
            }
            quiet = busy ? 0 : quiet + 1;
        }
        // The display draws the windows' frame, which runs the views' onDraw, before the user looks; the
        // step ends after the frame that drawing asked for, with its layout and the messages held behind it.
        for (View root : roots()) picture(root);
        long frame = ShadowChoreographer.getNextVsyncTime();
        run(Math.max(frame - android.os.SystemClock.uptimeMillis(), 0));
        watchDevices(true);
        // A bar may run from 0 to 100 and hide within one step: the values it went through.
        for (Map.Entry<String, List<Integer>> bar : progressSeen.entrySet()) {
            heard.append("progress ").append(bar.getKey()).append(" went ")
                    .append(bar.getValue().stream().map(String::valueOf).collect(java.util.stream.Collectors.joining(".."))).append('\n');
        }
        progressSeen.clear();
        out.append(heard).append(changes());
        heard.setLength(0);
        return out.toString();
    }

    /**
     * What the devices in range show or do, as the user sees it there: the second-generation device's
     * settings and name (parameters 6 and 5), its forced screen, its instruments and capos; the
     * first-generation Roadie's motor and LED, and its peg's angle at the end of each step. A line
     * is heard when it changes.
     */
    private void watchDevices(boolean endOfStep) {
        Map<String, String> now = new LinkedHashMap<>();
        Roadie2Device second = Roadie2Device.inRange();
        if (second != null) {
            StringBuilder settings = new StringBuilder("device settings");
            for (byte setting : second.settings) settings.append(' ').append(setting & 0xFF);
            now.put("settings", settings.append(", name ").append(second.name).toString());
            Roadie2Device.Instrument forced = second.instruments.get(second.forcedInstrument);
            now.put("screen", "device screen " + second.forcedScreen + ", instrument " + (forced == null ? "none" : forced.name));
            StringBuilder instruments = new StringBuilder("device instruments:");
            for (Roadie2Device.Instrument instrument : second.instruments.values()) {
                instruments.append(' ').append(instrument.name).append(" (capo ").append(instrument.capo).append(')');
            }
            now.put("instruments", instruments.toString());
        }
        Roadie1StandIn first = Roadie1StandIn.at(Roadie1StandIn.ADDRESS);
        if (first != null) {
            int[] led = first.led();
            now.put("motor", "roadie1 motor mode " + first.mode() + ", wind speed " + first.windSpeed() + ", brake " + (first.brake() & 0xFF)
                    + ", LED " + led[0] + " " + led[1] + " " + led[2]);
            if (endOfStep) now.put("peg", String.format(java.util.Locale.US, "roadie1 peg at %.0f degrees", first.pegAngle()));
        }
        for (Map.Entry<String, String> line : now.entrySet()) {
            if (!line.getValue().equals(devicesShown.put(line.getKey(), line.getValue()))) heard.append(line.getValue()).append('\n');
        }
    }

    /** True while one of the app's Retrofit calls is on its way, on OkHttp's own threads. */
    private static boolean httpBusy() {
        for (String name : new String[]{"retrofit", "loginRetrofit"}) {
            Retrofit retrofit = ReflectionHelpers.getStaticField(RetrofitClientInstance.class, name);
            if (retrofit != null && ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets this much time pass on the main thread's clock, running each task and each frame when it is
     * due. Work that posts itself again at once (an animation that reads the clock) sees the time go
     * on, as on a phone: a millisecond every ten tasks, within the step's time. A background thread
     * that keeps posting gets the looper back after 100000 tasks.
     */
    private static void run(long ms) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = android.os.SystemClock.uptimeMillis() + ms;
        while (true) {
            for (int task = 1; !main.isIdle() && task < 100000; task++) {
                main.runOneTask();
                watchProgress();
                if (task % 10 == 0 && android.os.SystemClock.uptimeMillis() < Math.max(end, stepEnd)) ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
            long now = android.os.SystemClock.uptimeMillis(), next = next();
            if (now >= end) return;
            ShadowSystemClock.advanceBy(Duration.ofMillis((next > now && next < end ? next : end) - now));
        }
    }

    /** When the main thread has its next task or frame due, in uptime milliseconds; 0 when none is. */
    private static long next() {
        long task = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis(), frame = ShadowChoreographer.getNextVsyncTime();
        return task == 0 || frame != 0 && frame < task ? frame : task;
    }

    /** Notes each value a progress bar of the top window takes, as the screen would show it for a moment. */
    private static void watchProgress() {
        for (Map.Entry<ProgressBar, Integer> bar : bars.entrySet()) {
            int value = bar.getKey().getProgress(), before = bar.setValue(value);
            if (value == before) continue;
            String name = "ProgressBar";
            try {
                name = bar.getKey().getResources().getResourceEntryName(bar.getKey().getId());
            } catch (Resources.NotFoundException e) {
                // no id of its own
            }
            List<Integer> went = progressSeen.computeIfAbsent(name, key -> new ArrayList<>(List.of(before)));
            int last = went.get(went.size() - 1);
            // A value on in the same direction replaces the last; a turn keeps it.
            if (went.size() > 1 && Integer.compare(value, last) == Integer.compare(last, went.get(went.size() - 2))) went.remove(went.size() - 1);
            went.add(value);
        }
    }

    /** The window's progress bars, hidden ones too (a sync shows its bar as it starts). */
    private static void collectBars(View view, Map<ProgressBar, Integer> found) {
        if (view instanceof ProgressBar && !(view instanceof AbsSeekBar)) {
            found.put((ProgressBar) view, bars.getOrDefault(view, ((ProgressBar) view).getProgress()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectBars(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Draws the top window when it changed, as the screen does: some views move on as they are drawn (a sliding drawer). */
    private void draw() {
        View window = top() == null ? null : top().getWindow().getDecorView();
        Map<ProgressBar, Integer> inWindow = new HashMap<>();
        if (window != null) collectBars(window, inWindow);
        bars.clear();
        bars.putAll(inWindow);
        if (window != null && window.isDirty() && window.getWidth() > 0) picture(window);
    }

    /** Opens the activities the app started and closes the finished ones. True when anything moved. */
    private boolean follow(StringBuilder out) {
        boolean moved = false;
        markTaskRoots();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                close(i);
                moved = true;
            }
        }
        Application any = RuntimeEnvironment.getApplication();
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        // Robolectric hands the latest first: turn them back into the order the app started them.
        List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null; ) {
            starts.add(0, next);
        }
        for (ShadowActivity.IntentForResult started : starts) {
            moved = true;
            Intent intent = started.intent;
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                out.append("permission asked: ").append(String.join(", ",
                        intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))).append('\n');
                continue;
            }
            ResolveInfo info = any.getPackageManager().resolveActivity(intent, 0);
            if (intent.getComponent() == null && (info == null || !info.activityInfo.packageName.equals(any.getPackageName()))) {
                if (started.requestCode >= 0) outside = started;
                out.append("started outside the app: ").append(intent.getAction()).append(' ').append(intent.getDataString())
                        .append(intent.getExtras() != null ? " " + intent.getExtras() : "").append('\n');
                Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (chosen != null) out.append("  to choose an app for: ").append(chosen.getAction()).append(' ').append(chosen.getExtras()).append('\n');
                continue;
            }
            if (intent.getComponent() == null) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            // A new task replaces every activity of the old one.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) quit();
            // As on a phone, CLEAR_TOP finishes an instance of the target and the activities above it, and
            // the target starts anew (no activity of the app is singleTop).
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) clearTop(intent.getComponent().getClassName());
            open(intent, started.requestCode);
        }
        // Services the app starts: the firmware upload goes to the device stand-in it is meant for.
        for (Intent service; (service = shadowOf(any).getNextStartedService()) != null; ) {
            moved = true;
            if (!Roadie2Device.dfu(service)) out.append("service started: ").append(service.getComponent()).append('\n');
        }
        return moved;
    }

    private void clearTop(String target) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().getClass().getName().equals(target)) continue;
            for (int j = i; j < stack.size(); j++) stack.get(j).get().finish();
            return;
        }
    }

    private void open(Intent intent, int requestCode) {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) paused(below);
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        requestCodes.add(requestCode);
        markTaskRoots();
        controller.setup();
        if (below != null) below.stop();
    }

    /** Pauses the activity unless it is paused already: a phone pauses a screen once. */
    private static ActivityController<? extends Activity> paused(ActivityController<? extends Activity> controller) {
        if (ReflectionHelpers.<Boolean>getField(controller.get(), "mResumed")) controller.pause();
        return controller;
    }

    /** As on a phone, an activity is its task's root when each one below it is finishing. */
    private void markTaskRoots() {
        boolean liveBelow = false;
        for (ActivityController<? extends Activity> controller : stack) {
            shadowOf(controller.get()).setIsTaskRoot(!liveBelow);
            liveBelow |= !controller.get().isFinishing();
        }
    }

    /**
     * As on a phone, finishAffinity finishes the activities below in the app's task as well (Robolectric
     * finishes only the caller). Registered in robolectric.properties.
     */
    @Implements(Activity.class)
    public static class ShadowTaskActivity extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected void finishAffinity() {
            super.finishAffinity();
            for (Start start : started) {
                for (ActivityController<? extends Activity> below : start.stack) {
                    if (below.get() == activity) break;
                    below.get().finish();
                }
            }
        }
    }

    private void close(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        markTaskRoots();
        Activity activity = controller.get();
        boolean wasTop = index == stack.size();
        paused(controller).stop().destroy();
        if (!wasTop || stack.isEmpty()) return;
        ActivityController<? extends Activity> now = stack.get(stack.size() - 1);
        // As on a phone, a screen below that is finishing too (finishAffinity) is not shown again.
        if (now.get().isFinishing()) return;
        if (requestCode >= 0) {
            ShadowActivity finished = shadowOf(activity);
            ReflectionHelpers.callInstanceMethod(Activity.class, now.get(), "onActivityResult",
                    ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                    ReflectionHelpers.ClassParameter.from(int.class, finished.getResultCode()),
                    ReflectionHelpers.ClassParameter.from(Intent.class, finished.getResultIntent()));
        }
        now.restart().resume();
    }

    /** A touch goes to the view or its nearest clickable parent, or clicks the list row it lies in. */
    private static void click(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    private void answerPermission(boolean grant) {
        // The latest request is the top screen's: the one the user sees.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || !answeredRequests.add(request)) continue;
            int[] results = new int[request.requestedPermissions.length];
            if (grant) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            } else {
                java.util.Arrays.fill(results, -1);
            }
            // The system's request window pauses the activity; the answer comes before it resumes, as the
            // result of the request's window, so that the activity may ask again.
            controller.pause();
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                    new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            controller.resume();
            return;
        }
        throw new IllegalStateException("no permission request is pending");
    }

    // ----- finding views -----

    private int id(String name) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int id = resources.getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        return id != 0 ? id : resources.getIdentifier(name, "id", "android");
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (top() != null) roots.add(top().getWindow().getDecorView());
        for (Dialog dialog : dialogs()) roots.add(dialog.getWindow().getDecorView());
        return roots;
    }

    /** The top activity's shown dialogs: as on a phone, those of the activities below stay under its window. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            if (dialog.isShowing() && (!(owner instanceof Activity) || owner == top())) shown.add(dialog);
        }
        return shown;
    }

    private Dialog topDialog() {
        List<Dialog> shown = dialogs();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    private View find(String name) {
        return find(name, 0);
    }

    /** The shown view with this id (the index-th of them in the window), the topmost window first. */
    private View find(String name, int index) {
        int id = id(name);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            int[] left = {index};
            View found = find(roots.get(i), v -> v.getId() == id && left[0]-- == 0);
            if (found != null) return found;
        }
        return null;
    }

    private View findText(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), v -> v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString()));
            if (found != null) return found;
        }
        return null;
    }

    private View find(View view, java.util.function.Predicate<View> match) {
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void row(View list, int position) {
        if (list instanceof Spinner) {
            ((Spinner) list).setSelection(position);
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View child = rowView(list, position);
            // A row with a click listener of its own (such as a footer) takes the tap itself.
            if (child != null && child.isClickable()) child.performClick();
            else adapterView.performItemClick(child, position, adapterView.getItemIdAtPosition(position));
        } else {
            rowView(list, position).performClick();
        }
    }

    /** The view of row N of a list or recycler view, scrolled to first as a finger would. */
    private View rowView(View list, int position) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            for (int i = 0; i < 100 && list instanceof AbsListView && position > adapterView.getLastVisiblePosition(); i++) {
                ((AbsListView) list).scrollListBy(list.getHeight() / 2);
            }
            return adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
        }
        RecyclerView recycler = (RecyclerView) list;
        recycler.scrollToPosition(position);
        run(FRAME_MS);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A finger put on the view at (x, y) of it, held for a long press when asked, moved by dx, dy
     * in ten steps, with the app running between them, and lifted. The view is scrolled into the
     * window first. The events go to the top activity's window, as the screen sends them.
     */
    private void finger(View view, float x, float y, int dx, int dy, boolean longPress) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        run(FRAME_MS);
        int[] window = new int[2];
        view.getLocationInWindow(window);
        x += window[0];
        y += window[1];
        Activity activity = top();
        long down = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        for (int i = 1; i <= 10 && (dx != 0 || dy != 0); i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10f, y + dy * i / 10f, 0));
            run(20);
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Turns a picker or slides a seek bar to this value, as the user's finger does. */
    private void set(View view, int value) {
        if (view instanceof SeekBar) {
            ReflectionHelpers.callInstanceMethod(ProgressBar.class, view, "setProgressInternal", from(int.class, value), from(boolean.class, true), from(boolean.class, false));
        } else if (view instanceof NumberPicker) {
            ReflectionHelpers.callInstanceMethod(NumberPicker.class, view, "setValueInternal", from(int.class, value), from(boolean.class, true));
        } else {
            // The app's picker steps once per row (a third of its height) that a finger drags it up.
            com.shawnlin.numberpicker.NumberPicker picker = (com.shawnlin.numberpicker.NumberPicker) view;
            float rows = value - picker.getValue() + Math.signum(value - picker.getValue()) / 2;
            finger(picker, picker.getWidth() / 2f, picker.getHeight() / 2f, 0, Math.round(-rows * picker.getHeight() / 3), false);
        }
    }

    /** Holds row FROM of a list or grid long enough to pick it up, moves it over row TO and lets it go. */
    private void drag(AdapterView<?> list, int from, int to) {
        View first = list.getChildAt(from - list.getFirstVisiblePosition()), last = list.getChildAt(to - list.getFirstVisiblePosition());
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        float dx = last.getLeft() - first.getLeft(), dy = last.getTop() - first.getTop();
        long down = android.os.SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        run(2 * ViewConfiguration.getLongPressTimeout());
        for (int i = 1; i <= 10; i++) {
            touch(list, down, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
            run(20);
        }
        touch(list, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** A touch at x, y in the view, carrying its place on the screen as the raw point. */
    private static void touch(View view, long down, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
        event.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(event);
    }

    // ----- the screen -----

    /** The top activity, then each shown view with an id or a text, then dialogs and toasts; each window as laid out for the display. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        if (top() == null) {
            lines.add("the app is closed");
            return lines;
        }
        lines.add("screen " + top().getClass().getName());
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) lines.add("dialog");
            layOut(roots.get(i));
            describe(roots.get(i), lines);
        }
        return lines;
    }

    private void describe(View view, List<String> lines) {
        if (!view.isShown()) return;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view.getId() != View.NO_ID || !text.isEmpty()) {
            String name = "";
            if (view.getId() != View.NO_ID) {
                try {
                    name = view.getResources().getResourceEntryName(view.getId());
                } catch (Resources.NotFoundException e) {
                    name = "#" + view.getId();
                }
            }
            StringBuilder line = new StringBuilder("  ").append(name).append(' ').append(view.getClass().getSimpleName());
            if (!text.isEmpty()) line.append(" \"").append(text.replace("\n", "\\n")).append('"');
            if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
                line.append(" [").append(((ProgressBar) view).getProgress()).append('/').append(((ProgressBar) view).getMax()).append(']');
            }
            if (view instanceof CompoundButton) line.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
            if (!view.isEnabled()) line.append(" [disabled]");
            lines.add(line.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), lines);
        }
    }

    /** The whole screen when the window changed, else the lines that came and went; new toasts. */
    private String changes() {
        StringBuilder out = new StringBuilder();
        List<String> now = screen();
        boolean newWindow = lastScreen.isEmpty() || !lastScreen.get(0).equals(now.get(0)) || lastScreen.contains("dialog") != now.contains("dialog");
        for (String line : now) {
            if (newWindow || !lastScreen.contains(line)) out.append(newWindow ? "" : "+ ").append(line).append('\n');
        }
        if (!newWindow) {
            for (String line : lastScreen) {
                if (!now.contains(line)) out.append("- ").append(line).append('\n');
            }
        }
        lastScreen = now;
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        return out.toString();
    }

    /** Lays out a window that asked for a layout, as the next frame would: a phone shows no frame before it. */
    private static void layOut(View root) {
        if (root.isLayoutRequested() && root.getViewRootImpl() != null) ReflectionHelpers.callInstanceMethod(root.getViewRootImpl(), "doTraversal");
    }

    private static Bitmap picture(View root) {
        layOut(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void shot(String file) throws Exception {
        Bitmap bitmap = picture(roots().get(roots().size() - 1));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    // ----- the world around the app: a new process, the microphone, the device's own user, a friend, the photo apps, the backend -----

    /** The latest request the app made of another app (the gallery's or the camera's). */
    private ShadowActivity.IntentForResult outside;

    /**
     * What the user of the second-generation device in range does on it: "instrument NAME" makes a
     * six-string guitar, "capo I FRET" and "tune I STRING" act on its instrument I (from 0, in its
     * order), "no" answers no to bonding requests, "log TEXT" adds a line to its log.
     */
    public static void deviceUser(String what, String rest) {
        Roadie2Device device = Roadie2Device.inRange();
        String[] numbers = rest.split(" ");
        switch (what) {
            case "instrument":
                device.createInstrumentHere(rest, 3, 6);
                break;
            case "capo":
                device.setCapoHere(device.order.get(Integer.parseInt(numbers[0])), Integer.parseInt(numbers[1]));
                break;
            case "tune":
                device.tuneHere(device.order.get(Integer.parseInt(numbers[0])), Integer.parseInt(numbers[1]));
                break;
            case "no":
                device.bondingAnswer = Roadie2Device.BOND_NO;
                break;
            default:
                device.log(rest);
        }
    }

    /** A friend buys through the signed-in user's referral link, which raises the user's credit on the backend stand-in. */
    public static void friend() {
        BackendStub.testReferralPurchase(new JWT(SharedPreferencesManager.loadUserLoginToken()).getClaim("user-id").asString());
    }

    /** The backend stand-in (started, with the app pointed at it) offers each model's firmware as a forced update. */
    public static void forcedUpdate() {
        System.out.println("backend stand-in at " + backend() + ", firmware updates forced");
        BackendStub.forceUpdates();
    }

    /**
     * The gallery or the camera answers the app's pending request with a 640 x 480 picture, its left
     * half red and its right half blue, that it puts in the phone's media store (the camera where the
     * app asked).
     */
    public void photo() throws Exception {
        Intent request = outside.intent;
        outside = null;
        Uri uri = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (uri == null) uri = top().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(320, 0, 640, 480, paint);
        try (java.io.OutputStream out = top().getContentResolver().openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** How fast the first-generation stand-in's peg moves its string's pitch. */
    private static final double HZ_PER_RADIAN = 6;
    private Roadie1StandIn firstGeneration;

    /**
     * A new app process, as the phone makes when the app is opened again: the app's statics as a new
     * class loader has them (the database's singletons open the same files again). The phone's data,
     * the stand-ins and the devices in range stay.
     */
    public static void newProcess() {
        for (Class<?> c : new Class<?>[]{com.branotor.roadie.database.DatabaseDriver.class, com.branotor.roadie.database.DatabaseHelper.class,
                com.branotor.roadie.database.DatabaseRepository.class, com.branotor.roadie.database.DataMigrationManager.class,
                com.branotor.roadie.roadie2.ble.BleCommunicateWithRoadieDriver.class, com.branotor.roadie.roadie2.ble.CommunicateWithRoadieRepository.class,
                com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager.class}) {
            ReflectionHelpers.setStaticField(c, "sharedInstance", null);
        }
        ReflectionHelpers.setStaticField(com.branotor.roadie.roadie1.database.DatabaseHelper.class, "sInstance", null);
        App.user = null;
        App.roadie = null;
        App.r1BluetoothService = null;
        App.MANUAL_TUNER_USED = false;
        App.didShowRoadie1DeprecationMessage = false;
        com.branotor.roadie.manualTuner.activities.TunerActivity.notesTunedCount = 0;
        com.branotor.roadie.roadie2.feedbackSystem.FeedbackSystemParams.displayFeedbackType = "-1";
        com.branotor.roadie.roadie2.feedbackSystem.FeedbackSystemParams.isDialogDismissed = true;
        com.branotor.roadie.roadie2.activities.CustomTuningActivity.pageNumber = 1;
        com.branotor.roadie.roadie1.ble.R1CommunicationManager.mConnected = false;
        com.branotor.roadie.roadie1.tuner.Tuner_Activity.busyWriting = false;
        com.branotor.roadie.roadie2.ble.CommunicateWithRoadieRepository.setConnectionStatus(
                com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager.ConnectionStatus.STATE_DISCONNECTED);
        com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager.connectedWithRoadieAndReadFirmwareVersion = false;
        com.branotor.roadie.roadie2.utilities.RoadieHardwareModuleView.lastValueForBatteryLevel = 0;
        // The file provider's cache of folders is the process's too.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** The app's process ends and the user opens it again from the launcher. */
    public String restart() {
        endAll();
        // The process's windows go with it: its dialogs no longer show.
        ShadowDialog.reset();
        newProcess();
        return launch(null);
    }

    /** The microphone hears this pitch; with the first-generation stand-in in range, a string on its peg. */
    private void sound(double hz) {
        if (firstGeneration != null) string(firstGeneration, hz, HZ_PER_RADIAN);
        else tone(hz);
    }

    /** Feeds the microphone a string on the stand-in's peg: its pitch is this one, moved as the peg turns. */
    public static void string(Roadie1StandIn device, double hz, double hzPerRadian) {
        microphone(() -> hz + hzPerRadian * Math.toRadians(device.pegAngle()));
    }

    /** Feeds the microphone the pitch it reads at each frame, with the 2nd and 3rd harmonics a string has. */
    private static void microphone(java.util.function.DoubleSupplier pitch) {
        // Robolectric asks the provider for a source at every read: the sound's phase runs on outside it.
        double[] phase = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                double step = 2 * Math.PI * pitch.getAsDouble() / record.getSampleRate();
                for (int i = 0; i < size; i++) {
                    phase[0] += step;
                    double value = 0;
                    for (int k = 1; k <= 3; k++) value += Math.sin(k * phase[0]) / k;
                    data[offset + i] = (short) (8000 * value);
                }
                return size;
            }
        });
    }
}
