package sg.bigo.game.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.login.FacebookSignInStandIn;
import com.lorlator.mobile.mediasdk.YYMediaService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import sg.bigo.game.GameService;
import sg.bigo.game.GameServiceStub;
import sg.bigo.game.proto.ServiceProcess;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.service.YYService;
import sg.bigo.game.standin.AppConfigHandlers;
import sg.bigo.game.standin.AvatarUploadHost;
import sg.bigo.game.standin.FriendHandlers;
import sg.bigo.game.standin.GameServerStandIn;
import sg.bigo.game.standin.HomeHandlers;
import sg.bigo.game.standin.HttpServerStandIn;
import sg.bigo.game.standin.InviteHandlers;
import sg.bigo.game.standin.PlayHandlers;
import sg.bigo.game.standin.PushTokenHandlers;
import sg.bigo.game.standin.ShadowJNIProxy;
import sg.bigo.game.standin.VoiceRoomHandlers;
import sg.bigo.sdk.network.lbs.LbsManager;

/**
 * The Android host's part of a run under Robolectric, and no more: the stand-in servers (the game
 * server with every handler set, the HTTP hosts), the client pointed at them, the app's services
 * handed to whoever binds them as Android does; activities started from intents the way the system
 * resolves them, a user's taps, the main looper run, a TextureView's surface, and what a screen
 * shows (a PNG under target/screens and its visible texts).
 * <p>
 * The app's singletons keep the first Application of a JVM, as a process does on a device, so a
 * test class that starts the app holds one test (surefire runs each class in its own JVM).
 */
public final class Host {

    private static GameServerStandIn server;
    private static HttpServerStandIn http;
    private static PlayHandlers play;
    private static AvatarUploadHost avatars;
    private static InviteHandlers invites;
    private static PushTokenHandlers pushTokens;

    private Host() {
    }

    /** start(app) for this run's Application. */
    public static GameServerStandIn start() {
        return start(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the stand-in servers (once per JVM), points the client at them, starts the services'
     * processes anew and hands their binders to app's bindService callers; call it before the main
     * looper runs the app's bindService (TestGameApplication calls it before the app's onCreate).
     */
    public static synchronized GameServerStandIn start(Application app) {
        if (server == null) {
            try {
                server = GameServerStandIn.start();
                FriendHandlers.install(server);
                HomeHandlers.install(server);
                play = PlayHandlers.install(server);
                invites = InviteHandlers.install(server);
                invites.gameStarter = play::startInviteGame;
                pushTokens = PushTokenHandlers.install(server);
                AppConfigHandlers.install(server);
                VoiceRoomHandlers.install(server);
                http = HttpServerStandIn.start();
                avatars = AvatarUploadHost.install(http);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        System.setProperty(LbsManager.PROP_LBS_ADDRESS, server.getAddress());
        // where the system unpacked the app's native libraries (SoLoader reads it)
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        // the device's media decoders: every sound the app opens is a second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // one onServiceConnected per connection, as Android calls it, however often a connection
        // binds before it is connected
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        bind(app, YYService.class, ServiceProcess.bindYYService(app, new Intent(app, YYService.class)));
        // what GameService hands out in the game process, where GameServiceManager made the stub
        bind(app, GameService.class, new GameServiceStub(app).asBinder());
        bind(app, YYMediaService.class, Robolectric.buildService(YYMediaService.class).create().get().onBind(new Intent()));
        return server;
    }

    private static void bind(Application app, Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
    }

    public static GameServerStandIn server() {
        return server;
    }

    /** The stand-in server's matching and games (its matchOutcome says how the next match goes). */
    public static PlayHandlers play() {
        return play;
    }

    public static HttpServerStandIn http() {
        return http;
    }

    public static AvatarUploadHost avatars() {
        return avatars;
    }

    public static InviteHandlers invites() {
        return invites;
    }

    public static PushTokenHandlers pushTokens() {
        return pushTokens;
    }

    /** The launcher's intent for this app, resolved against the manifest. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /** Creates, starts and resumes the activity the intent names; taskRoot as the system tells it. */
    public static Activity start(Intent intent, boolean taskRoot) {
        running.removeIf(c -> c.get().getApplication() != RuntimeEnvironment.getApplication());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            shadowOf(controller.get()).setIsTaskRoot(taskRoot);
            running.add(controller);
            controller.setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no activity class for " + intent, e);
        }
    }

    /** Starts the next of the app's activities that the activity asked the system to start, if any
     *  (the system's own screens, such as the permission request, are passed over). */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next == null ? null : start(next, false);
    }

    /**
     * Hands intent to the activity the system resolves it to: a singleTask one that is running
     * gets it as a new intent, any other starts (taskRoot as the system tells it); returns it.
     */
    public static Activity deliver(Intent intent, boolean taskRoot) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return null;
        }
        Intent resolved = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        for (ActivityController<? extends Activity> controller : running) {
            if (info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && !controller.get().isFinishing()
                    && controller.get().getClass().getName().equals(info.activityInfo.name)) {
                controller.newIntent(resolved);
                idle();
                return controller.get();
            }
        }
        return start(resolved, taskRoot);
    }

    /**
     * The first start from the launcher: language English, gender male, then home; returns home.
     */
    public static Activity firstStartToHome() {
        Activity launch = start(launcherIntent(), true);
        waitFor(() -> topDialog() != null, 15000);
        tap(topDialog().findViewById(sg.bigo.chickfight.R.id.cl_english));
        tap(topDialog().findViewById(sg.bigo.chickfight.R.id.tv_sure));
        waitFor(() -> topDialog() != null && topDialog().findViewById(sg.bigo.chickfight.R.id.v_bg_male) != null, 15000);
        tap(topDialog().findViewById(sg.bigo.chickfight.R.id.v_bg_male));
        tap(topDialog().findViewById(sg.bigo.chickfight.R.id.tv_sure));
        return startNext(launch);
    }

    /** The launcher again after the first start (its guide done with): home, linked to the server. */
    public static Activity homeLinked() {
        Activity first = firstStartToHome();
        waitFor(LinkdHelper::isConnected, 15000);
        first.finish();
        idle();
        return startNext(start(launcherIntent(), true));
    }

    /** Home's 1 vs 1 (or 2 vs 2), played single: the game screen, its board given a surface. */
    public static Activity playSingle(Activity home, boolean twoVsTwo) {
        tap(home.findViewById(twoVsTwo ? sg.bigo.chickfight.R.id.two_and_two_play : sg.bigo.chickfight.R.id.one_and_one_play));
        tap(topDialog().findViewById(sg.bigo.chickfight.R.id.tv_first));
        Activity game = startNext(home);
        giveSurface(game.findViewById(sg.bigo.chickfight.R.id.sv_game));
        return game;
    }

    /** Waits until the engine is told a game started and the board shows; the players' uids, as told. */
    public static List<Integer> gameStarted() {
        List<Integer> uids = new ArrayList<>();
        waitFor(() -> {
            ShadowJNIProxy engine = ShadowJNIProxy.engine();
            for (String json : engine == null ? new ArrayList<String>() : engine.received) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"playerUid\":(\\d+)").matcher(json);
                while (json.contains("\"operation\":1") && m.find()) {
                    uids.add(Integer.parseInt(m.group(1)));
                }
            }
            return !uids.isEmpty();
        }, 15000);
        // the match screen's animations end and it leaves the board to play on
        waitFor(() -> topDialog() == null, 15000);
        return uids;
    }

    /** Taps the first start's guide away on home (its button opens the tutorial, dropped here). */
    public static void dismissGuide(Activity home) {
        tap(topDialog().findViewById(sg.bigo.chickfight.R.id.tv_play));
        shadowOf(home).getNextStartedActivity();
    }

    /**
     * Runs the main looper; activities that finished are paused, stopped and destroyed, those that
     * started another of the app's once startNext started it (the system stops them after the
     * next one shows).
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
            Intent next = shadowOf(controller.get()).peekNextStartedActivity();
            boolean startsOwn = next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(controller.get().getPackageName());
            if (controller.get().isFinishing() && !startsOwn) {
                running.remove(controller);
                controller.pause().stop().destroy();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * Runs the main looper, letting the clock go on as the real one does, until condition holds;
     * false when it did not within timeoutMs.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.nanoTime() + timeoutMs * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** What the system gives a shown TextureView: a surface, handed to its listener. */
    public static void giveSurface(TextureView view) {
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0),
                Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
        idle();
    }

    /**
     * The user's answer to the system's permission dialog for the activity's last request: the
     * system records a grant and hands the answer to the activity.
     */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /**
     * Facebook's sign-in (the stand-in) hands the activity that started it userId's token, as the
     * sign-in screen returns it.
     */
    public static void facebookSignIn(Activity from, String userId) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK,
                FacebookSignInStandIn.signedIn(started.intent, userId, "fb-token-" + userId));
        idle();
    }

    /** The dialog showing on top, or null. */
    public static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The dialog showing on top of the activity's window (not another activity's), or null. */
    private static Dialog topDialogOf(Activity activity) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && context == activity) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** A finger down and up on the middle of the view. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** The shown view whose text is the given one, under root. */
    public static View viewWithText(View root, String text) {
        for (View v : shownViews(root)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }

    /** The texts a user sees on the activity and the dialog over it, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = topDialogOf(activity);
        if (dialog != null) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collectTexts(View root, List<String> texts) {
        for (View v : shownViews(root)) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString());
            }
        }
    }

    private static List<View> shownViews(View root) {
        List<View> views = new ArrayList<>();
        if (root.isShown()) {
            views.add(root);
            if (root instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) root;
                for (int i = 0; i < group.getChildCount(); i++) {
                    views.addAll(shownViews(group.getChildAt(i)));
                }
            }
        }
        return views;
    }

    /**
     * Draws the activity and, dimmed behind it, the dialog on top into target/screens/NAME.png,
     * prints the screen's visible texts and returns them.
     */
    public static List<String> screen(String name, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = topDialogOf(activity);
        if (dialog != null) {
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(77, 0, 0, 0));
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialogDecor.getWidth()) / 2f, (bitmap.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        List<String> texts = visibleTexts(activity);
        System.out.println("[screen " + name + "] " + activity.getClass().getSimpleName()
                + (dialog != null ? " + dialog" : "") + ": " + texts);
        return texts;
    }
}
