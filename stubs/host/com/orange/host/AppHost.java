// Stand-in for the Android device that hosts the app (see README, "Stand-ins"): under Robolectric
// it starts the stand-in game server, launches the app from its manifest, starts the activities
// that the app's intents resolve to, finishes those that the app finishes, runs the main looper
// against real time for the network threads, and prints what a person would see: activities,
// dialogs, toasts and the scripts that the app evaluates on the game page.
package com.orange.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.orange.core.resource.ResourceUtil;
import com.orange.server.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class AppHost {

    private static final int[] DIALOG_TEXTS = {com.orange.sdkcore.R.id.dialog_message, com.orange.sdkcore.R.id.proxydialog_message};

    public final Application app = RuntimeEnvironment.getApplication();
    public final GameServer server;
    public final List<String> scripts = new ArrayList<>();
    /** Every line printed while the host runs: its own, the UC stand-in's and the server's. */
    public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<View> shownDialogs = new ArrayList<>();
    private int toastCount;

    public AppHost() throws Exception {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            private final java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                if (b == '\n') {
                    String text = line.toString(java.nio.charset.StandardCharsets.UTF_8);
                    log.add(text);
                    out.println(text);
                    line.reset();
                } else {
                    line.write(b);
                }
            }
        }, true, "UTF-8"));
        server = GameServer.start(ResourceUtil.findStringByName("domainAddress"));
    }

    /** Launches the app, agrees on the agreement screen if it shows, and waits for the SDK's init. */
    public AppHost startGame() {
        launch();
        runUntil(() -> find("同意并继续") != null || page() != null, 10000);
        if (page() == null) {
            agree();
        }
        runUntil(() -> count("[server] users/logActivate") > 0, 15000);
        run(1000);
        return this;
    }

    /** Agrees on the agreement screen once it shows, which starts the game activity. */
    public AppHost agree() {
        if (!runUntil(() -> find("同意并继续") != null, 10000)) {
            throw new IllegalStateException("no agreement screen");
        }
        click("同意并继续");
        run(100);
        return this;
    }

    /** Logs in from the page and returns the user id that the page was handed. */
    public String login() throws Exception {
        int before = scripts.size();
        callPage("sdkLogin", null);
        if (!runUntil(() -> scripts.size() > before, 5000)) {
            throw new IllegalStateException("no login reached the page");
        }
        return scripts.get(before).split("[\"|]")[1];
    }

    /** How many printed lines start with this text. */
    public int count(String start) {
        synchronized (log) {
            return (int) log.stream().filter(line -> line.startsWith(start)).count();
        }
    }

    /** The last printed line that starts with this text, or null. */
    public String last(String start) {
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) {
                if (log.get(i).startsWith(start)) {
                    return log.get(i);
                }
            }
        }
        return null;
    }

    /** Launches the launcher activity of the manifest, as the home screen does. */
    public AppHost launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return this;
    }

    /** The activity in front: the latest one started that is not finishing. */
    public Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T activity(Class<T> type) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (type.isInstance(controller.get()) && !controller.get().isFinishing()) {
                return (T) controller.get();
            }
        }
        return null;
    }

    /** The controller that drives this activity's lifecycle, as the system would. */
    public ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    /** Runs the app for the given time: the main looper's clock moves on while other threads work. */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** Runs the app for a long time in coarser steps, as a device left alone would. */
    public void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            step(100);
        }
    }

    /** Runs the app until the condition holds, for at most the given time; tells whether it holds. */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        for (long t = 0; t <= millis; t += 10) {
            step(10);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Moves the main looper's clock on, then gives the other threads a moment of real time. */
    private void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        observe();
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the visible view that shows this text, as a finger would. */
    public void click(String text) {
        View view = find(text);
        if (view == null) {
            throw new IllegalStateException("nothing shows \"" + text + "\"");
        }
        say("[host] click " + text);
        view.performClick();
        observe();
    }

    public View find(String text) {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            View view = find(controllers.get(i).get().getWindow().getDecorView(), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public void back() {
        say("[host] back");
        current().onBackPressed();
        observe();
    }

/** Calls the bridge on a thread of its own, as the WebView's JavaScript does. */
    public void callPage(String name, String argument) throws Exception {
        Object bridge = shadowOf(page()).getJavascriptInterface("JsToAndroid");
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                Object[] args = method.getParameterCount() == 0 ? new Object[0] : new Object[]{argument};
                Throwable[] failure = new Throwable[1];
                Thread thread = new Thread(() -> {
                    try {
                        method.invoke(bridge, args);
                    } catch (Exception e) {
                        failure[0] = e.getCause() == null ? e : e.getCause();
                    }
                }, "JavaBridge");
                thread.start();
                thread.join();
                if (failure[0] != null) {
                    System.out.println("[page] " + name + " failed: " + failure[0]);
                }
                return;
            }
        }
        System.out.println("[page] JsToAndroid has no call " + name);
    }

    /** The game page's WebView in MainActivity. */
    public WebView page() {
        Activity game = activity(com.orange.game.MainActivity.class);
        return game == null ? null : game.findViewById(com.orange.game.R.id.web_view);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
    }

    private void start(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            say("[host] started outside the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            say("[host] started " + type.getSimpleName());
            controllers.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void observe() {
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            start(intent);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing()) {
                controllers.remove(controller);
                say("[host] finished " + controller.get().getClass().getSimpleName());
                controller.pause().stop().destroy();
            }
        }
        WebView page = page();
        String script = page == null ? null : shadowOf(page).getLastEvaluatedJavascript();
        if (script != null && (scripts.isEmpty() || !script.equals(scripts.get(scripts.size() - 1)))) {
            scripts.add(script);
            say("[page] " + script);
        }
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            String text = toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
            say("[toast] " + text);
        }
        Activity front = current();
        if (front != null) {
            for (int id : DIALOG_TEXTS) {
                View message = front.getWindow().getDecorView().findViewById(id);
                if (message != null && message.isShown() && !shownDialogs.contains(message)) {
                    shownDialogs.add(message);
                    say("[dialog] " + ((TextView) message).getText() + buttons((View) message.getParent()));
                }
            }
        }
    }

    private static String buttons(View content) {
        ViewGroup row = (ViewGroup) ((ViewGroup) content).getChildAt(1);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                text.append(" [").append(((TextView) row.getChildAt(i)).getText()).append(']');
            }
        }
        return text.toString();
    }

    private void say(String line) {
        System.out.println(line);
    }
}
