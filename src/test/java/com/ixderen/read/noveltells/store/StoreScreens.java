package com.ixderen.read.noveltells.store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.Main2Activity;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.fragment.StoreFragment;
import com.ixderen.read.noveltells.fragment.StoreSingleFragment;
import com.smartnovel.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the store tests share: the app started on its store tab, and ways to read and tap its screens. */
final class StoreScreens {

    private final ServerRule rule;
    private final List<Intent> started = new ArrayList<>();
    Main2Activity activity;
    StoreFragment store;

    StoreScreens(ServerRule rule) {
        this.rule = rule;
    }

    /** Starts the app as the launcher does; the main screen opens on the store tab. */
    StoreFragment startApp() {
        ReaderApplication.storeReferenceTime = 0; // a static: a load of an earlier test must not count as recent
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(Main2Activity.class, launch).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof StoreFragment) store = (StoreFragment) f;
        assertNotNull(store);
        return store;
    }

    /** The store's page for the tab at position, once its view exists, else null. */
    <T extends Fragment> T page(Class<T> type, int position) {
        for (Fragment f : store.getChildFragmentManager().getFragments())
            if (type.isInstance(f) && f.getArguments().getInt("position") == position && f.getView() != null)
                return type.cast(f);
        return null;
    }

    /** The first tab's page once its sections are laid out. */
    View featured() {
        ServerRule.waitFor(() -> page(StoreSingleFragment.class, 0) != null
                && ((RecyclerView) page(StoreSingleFragment.class, 0).getView().findViewById(R.id.book_city_re)).getChildCount() > 0);
        return page(StoreSingleFragment.class, 0).getView();
    }

    /** The section (row of the page's list) whose texts include title, else null. */
    static View section(View page, String title) {
        RecyclerView list = page.findViewById(R.id.book_city_re);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        return null;
    }

    /** The texts of the visible TextViews under view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Taps the visible TextView under view that shows text: the tap goes to it or its nearest clickable parent. */
    static void click(View view, String text) {
        View target = find(view, text);
        assertNotNull("no view shows " + text, target);
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Lets animations run (pull to refresh and load more animate before they call the app): moves the clock on. */
    static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The latest started activity of that class since the last forget(), else null. */
    Intent started(Class<?> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(i);
        for (int i = started.size() - 1; i >= 0; i--)
            if (started.get(i).getComponent() != null && type.getName().equals(started.get(i).getComponent().getClassName()))
                return started.get(i);
        return null;
    }

    /** Forgets the activities started so far. */
    void forget() {
        started(Object.class);
        started.clear();
    }

    /** The server's own answer to a call (its data), for what a screen should show. */
    JsonObject server(String method, String params) throws IOException {
        Request request = new Request.Builder().url(rule.server.baseUrl() + method)
                .post(RequestBody.create(params, MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
