package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Home2Test extends AppTestSupport {

    /** Signs up an account of the role ("2" parent, "3" carer) and answers {email, user id}. */
    static String[] account(String who, String role) throws Exception {
        String email = newEmail(who);
        return new String[]{email, signUp(email, "secret1", role).getString("user_id")};
    }

    /** Logs in and waits until Home2's deck has loaded its first list. */
    static Main openHome(String[] account) throws Exception {
        final Main main = logInAndOpenMain(account[0], "secret1");
        assertTrue(shown(main) instanceof Home2);
        waitUntil(() -> deckSize(main) > 0);
        return main;
    }

    /** Opens Home2 again from the drawer and waits until its deck has reloaded. */
    static void reopenHome(final Main main) throws Exception {
        openFromDrawer(main, R.id.nav_search);
        waitUntil(() -> deckSize(main) > 0);
    }

    /** The number of cards the deck shows (at most three). */
    static int deckSize(Main main) {
        return ((ViewGroup) main.findViewById(R.id.swipe_deck)).getChildCount();
    }

    /** Types the query into Home2's search item, submits it and waits for the one result. */
    static void search(Main main, String query, List<?> results) throws Exception {
        SearchView searchView = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id._action_search).getActionView();
        searchView.setQuery(query, true);
        // The search's progress dialog closes once its results are on the deck.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, results.size());
    }

    /** A search that matches nobody shows the server's message and keeps the one card shown. */
    static void searchNobody(Main main, List<?> results) throws Exception {
        search(main, "Nobody Zzyzx", results);
        assertEquals("No users found", ShadowToast.getTextOfLatestToast());
        assertEquals(1, deckSize(main));
    }

    /** The card in front of the deck. */
    static View topCard(Main main) {
        ViewGroup deck = (ViewGroup) main.findViewById(R.id.swipe_deck);
        return deck.getChildAt(deck.getChildCount() - 1);
    }

    /** Searches for the user by email and taps the card that remains; answers the screen it opens. */
    static android.support.v4.app.Fragment openCard(Main main, String email, List<?> results) throws Exception {
        search(main, email, results);
        topCard(main).findViewById(R.id.llroot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    /** Drags the top card across the deck, to the right or the left. */
    static void drag(Main main, boolean right) {
        View deck = main.findViewById(R.id.swipe_deck);
        float from = deck.getWidth() / 2f;
        float to = right ? deck.getWidth() - 1 : 1;
        long t = SystemClock.uptimeMillis();
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 50, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, 50, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, 50, 0));
    }

    static List<String> ids(JSONArray rows, String key) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) ids.add(rows.getJSONObject(i).getString(key));
        return ids;
    }

    @Test
    public void aParentSeesTheCarersSwipesThemAndSearches() throws Exception {
        String[] carer = account("carer", "3");
        String[] other = account("carer", "3");
        String[] parent = account("parent", "2");
        Main main = openHome(parent);

        List<String> held = ids(post("get_all_childcares.php", "role", "3", "pid", parent[1]).getJSONArray("data"), "id");
        List<String> shownIds = new ArrayList<>();
        for (com.zalrania.nannytap.models.ChildCarer c : Home2.childCarerArrayList) shownIds.add(c.getId());
        assertEquals(held, shownIds);
        assertTrue(shownIds.contains(carer[1]) && shownIds.contains(other[1]));
        assertEquals("Ann", ((TextView) topCard(main).findViewById(R.id.sample_text)).getText().toString());

        // A search leaves only the carer it names; a right swipe makes a favourite.
        search(main, carer[0], Home2.childCarerArrayList);
        assertEquals(carer[1], Home2.childCarerArrayList.get(0).getId());
        searchNobody(main, Home2.childCarerArrayList);
        drag(main, true);
        waitUntil(() -> favourites(parent[1]).contains(carer[1]));

        // A left swipe on the same carer (the deck reloaded) removes it.
        reopenHome(main);
        search(main, carer[0], Home2.childCarerArrayList);
        main.findViewById(R.id.fabRejectBtn).performClick();
        waitUntil(() -> !favourites(parent[1]).contains(carer[1]));
    }

    private static List<String> favourites(String pid) throws Exception {
        return ids(post("get_parents_fav_list.php", "pid", pid).getJSONArray("data"), "cid");
    }

    @Test
    public void aCarerSeesTheParentsAndLikesOne() throws Exception {
        String[] parent = account("parent", "2");
        String[] carer = account("carer", "3");
        Main main = openHome(carer);

        List<String> held = ids(post("get_all_parents.php", "role", "2", "cid", carer[1]).getJSONArray("data"), "id");
        assertEquals(held.size(), Home2.parentArrayList.size());
        assertEquals("No of Childrens : 0", ((TextView) topCard(main).findViewById(R.id.tvChildCount)).getText().toString());

        search(main, parent[0], Home2.parentArrayList);
        assertEquals(parent[1], Home2.parentArrayList.get(0).getId());
        searchNobody(main, Home2.parentArrayList);
        main.findViewById(R.id.fabAcceptBtn).performClick();
        waitUntil(() -> ids(post("get_childcares_fav_list.php", "cid", carer[1]).getJSONArray("data"), "pid").contains(parent[1]));
        assertFalse(ids(post("get_parents_fav_list.php", "pid", parent[1]).getJSONArray("data"), "cid").contains(carer[1]));
    }
}
