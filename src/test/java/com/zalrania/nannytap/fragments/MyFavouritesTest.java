package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.utils.LoginPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFavouritesTest extends AppTestSupport {

    /** Opens Favourites, checks the one row's name and answers the screen its "View More" opens. */
    private static Fragment openOnlyFavourite(String email, String name) throws Exception {
        Main main = logInAndOpenMain(email, "secret1");
        assertTrue(openFromDrawer(main, R.id.nav_favourites) instanceof MyFavourites);
        View row = MyBookingsTest.rows(main, 1)[0];
        assertEquals(name, MyBookingsTest.text(row, R.id.tvUserName));
        row.findViewById(R.id.tvMore).performClick();
        return shown(main);
    }

    @Test
    public void aParentSeesTheCarersItLikedAndACarerTheParents() throws Exception {
        String parent = newEmail("parent");
        String pid = signUp(parent, "secret1", "2").getString("user_id");
        String liked = signUp(newEmail("carer"), "secret1", "3").getString("user_id");
        String carer = newEmail("carer");
        String cid = signUp(carer, "secret1", "3").getString("user_id");
        // Home2's right swipes: the parent likes one carer, the other carer likes the parent.
        post("do_parent_favourite.php", "pid", pid, "cid", liked, "parents_fav", "1", "role", "2");
        post("do_childcare_favourite.php", "pid", pid, "cid", cid, "childcares_fav", "1", "role", "3");

        Fragment detail = openOnlyFavourite(parent, "Ann Lee");
        assertTrue(detail instanceof ChildCareDetail);
        assertEquals(liked, detail.getArguments().getSerializable("cid"));

        LoginPreferences.getActiveInstance(detail.getActivity()).setIsLoggedIn(false); // as LogOut does
        detail = openOnlyFavourite(carer, "Ann Lee");
        assertTrue(detail instanceof ParentDetail);
        assertEquals(pid, detail.getArguments().getSerializable("pid"));
    }
}
