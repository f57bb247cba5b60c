package app.garrora.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.garrora.com.support.AppController;

import com.android.volley.RequestQueue;

import stubapi.StubApiServer;

/**
 * What the screen tests share: the stand-in web API, opening screens as the app opens them, and
 * reading what a list shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreens {

    @BeforeClass
    public static void startStubApi() throws Exception {
        StubApiServer.start();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, while the stand-in server answers, until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Opens a screen with string extras given as name, value pairs. */
    static <T extends Activity> ActivityController<T> start(Class<T> type, String... extras) throws Exception {
        Intent intent = new Intent(app(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(intent);
    }

    /** Opens the screen that the app asked for last, after checking that it is of this type. */
    static <T extends Activity> ActivityController<T> follow(Class<T> type) throws Exception {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /**
     * Opens the screen that the intent names. Answers reach it only once it shows, as on a device,
     * where the first frame (which makes the toolbar's menu) comes long before an answer from the
     * network.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.stop();
        try {
            return Robolectric.buildActivity(type, intent).setup();
        } finally {
            queue.start();
        }
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /** The text of one view in every row of the list, once the list has at least rows rows. */
    static List<String> column(RecyclerView list, int viewId, int rows) throws InterruptedException {
        RecyclerView.Adapter adapter = list.getAdapter();
        waitFor(rows + " rows", () -> adapter.getItemCount() >= rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    /** Taps a row as the user does, once the list shows it. */
    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        list.getLayoutManager().findViewByPosition(position).performClick();
    }

    /** Scrolls the list to its start, then to its end, as far as its rows go. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    static String title(Activity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    static boolean pressMenu(Activity activity, int itemId) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The RETRY action of the "No internet connection!" snackbar; fails when it doesn't show. */
    static View offlineRetry(Activity activity) throws InterruptedException {
        waitFor("the offline snackbar", () -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("No internet connection!", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        TextView action = (TextView) activity.findViewById(R.id.snackbar_action);
        assertEquals("RETRY", action.getText().toString());
        return action;
    }
}
