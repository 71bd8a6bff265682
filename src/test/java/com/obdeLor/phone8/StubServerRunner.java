package com.obdeLor.phone8;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs stubs/server.py on a free port for the theme and wallpaper tests (ApiUrls reads its address
 * from the "server_url" property), and lets a test wait for the work those screens do on their
 * own threads and read what they show.
 */
final class StubServerRunner implements AutoCloseable {
    final int port;
    private Process process;

    StubServerRunner() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
    }

    /** Points ApiUrls at a new server through the "server_url" property and starts it. */
    static StubServerRunner started() throws IOException {
        StubServerRunner server = new StubServerRunner();
        System.setProperty("server_url", server.url());
        server.start();
        return server;
    }

    String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Starts the server unless it runs already. */
    void start() throws IOException {
        if (process != null && process.isAlive()) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.startsWith("serving")) {
            throw new IOException("server did not start: " + line);
        }
        // The request log is read on, so the pipe never fills up.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                }
            } catch (IOException e) {
                // the server has gone
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    /** Stops the server and forgets its address. */
    @Override
    public void close() throws InterruptedException {
        stop();
        System.clearProperty("server_url");
    }

    /** Runs the main looper until condition holds, for 20 s at most. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Pulls a RefreshableView's list down by 300 px and lets go, as a finger does. */
    static void pull(View refreshable) {
        int[] ys = {10, 40, 310, 310};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refreshable.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], 50, ys[i], 0));
        }
    }

    /** Lays the screen out at 320 x 470 px, so lists make their rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
    }

    /** Lays the list's screen out with the list stopped at position, as a fling that ends there. */
    static void stopAt(AbsListView list, int position) {
        View screen = list.getRootView();
        layout(screen);
        list.setSelection(position);
        layout(screen);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int bitmapWidth(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }
}
