package com.ps.inloco;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import driverservice.DriverService;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test in Robolectric, with a fresh stand-in driver service on the Environment's port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected DriverService server;
    /** The app's requests, while hold() keeps them back. */
    protected final List<Runnable> held = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The host's networks get their type names, as a device's have (Robolectric leaves them null).
        for (NetworkInfo n : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            ReflectionHelpers.setField(n, "mTypeName", n.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        server = DriverService.start(URI.create(app.getString(R.string.Environment)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the stand-in service on its data file as edited (a line per record). */
    protected void restartServer(Consumer<List<String>> edit) throws IOException {
        List<String> data = new ArrayList<>(Files.readAllLines(Paths.get(DriverService.DATA)));
        edit.accept(data);
        Path file = Files.createTempFile("rides", ".txt");
        Files.write(file, data);
        server.stop();
        server = DriverService.start(URI.create(app.getString(R.string.Environment)).getPort(), file.toString());
        Files.delete(file);
    }

    /**
     * From here on the app's requests wait in held, for release to send them in the order a test picks.
     * Requests already sent finish first: the app keeps one connection at a time (HttpUtility).
     */
    protected void hold() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /** Sends the held request at that position; its reply is handled when the main looper next runs. */
    protected void release(int position) {
        held.remove(position).run();
    }

    /** The device loses its networks. */
    protected void offline() {
        for (NetworkInfo n : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
    }

    /** The prefs a successful login of driver 12 leaves. */
    protected void loggedIn() {
        prefs().edit().putBoolean("LOGED_IN", true).putString("ID", "12").putString("COMPANY_ID", "3")
                .putString("checkpoint", "0").putString("DisclaimerAccept", "1").commit();
    }

    /** Starts MainActivity (with the intent, if any) and lets its first screen commit. */
    protected static MainActivity launch(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Picks a drawer item as the user does. */
    protected static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, as replies from the service arrive. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
