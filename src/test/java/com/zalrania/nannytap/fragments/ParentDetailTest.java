package com.zalrania.nannytap.fragments;

import static com.zalrania.nannytap.fragments.ChildCareDetailTest.back;
import static com.zalrania.nannytap.fragments.ChildCareDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParentDetailTest extends AppTestSupport {

    /** Logs in as the carer, finds the parent's card by email and taps it. */
    static ParentDetail openDetail(String[] carer, String[] parent) throws Exception {
        Main main = Home2Test.openHome(carer);
        final ParentDetail detail = (ParentDetail) Home2Test.openCard(main, parent[0], Home2.parentArrayList);
        waitUntil(() -> text(detail.getView(), R.id.tvName).equals("Ann"));
        return detail;
    }

    @Test
    public void aCarerSeesTheParentReviewsReportsAndOpensTheChat() throws Exception {
        String[] parent = Home2Test.account("parent", "2");
        post("update_parent_profile_data.php", "pid", parent[1], "parent_abt_us", "A family of four",
                "childcare_need", "After school", "city", "Leeds", "state", "England");
        String[] carer = Home2Test.account("carer", "3");
        ChildCareDetailTest.subscribe(carer[1]);

        ParentDetail detail = openDetail(carer, parent);
        final Main main = (Main) detail.getActivity();
        View v = detail.getView();
        assertEquals("England , Leeds", text(v, R.id.tvLocation));
        assertEquals("A family of four", text(v, R.id.tvAboutMe));
        assertEquals("After school", text(v, R.id.tvChildCareNeed));

        v.findViewById(R.id.tvReview).performClick();
        ParentReviews reviews = (ParentReviews) shown(main);
        reviews.getView().findViewById(R.id.tvReview).performClick();
        CreateReview write = (CreateReview) shown(main);
        ((RatingBar) write.getView().findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) write.getView().findViewById(R.id.etDesc)).setText("Clear instructions");
        write.getView().findViewById(R.id.tvReview).performClick();
        waitUntil(() -> shown(main) instanceof ParentReviews);
        final RecyclerView rows = (RecyclerView) shown(main).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("Clear instructions", text(rows.getChildAt(0), R.id.tvDate));

        final ParentDetail again = (ParentDetail) back(main);
        waitUntil(() -> text(again.getView(), R.id.tvName).equals("Ann"));
        again.getView().findViewById(R.id.ivReport).performClick();
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.etInput)).setText("Asked for cash");
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        again.getView().findViewById(R.id.ivChatting).performClick();
        ChatScreen2 chat = (ChatScreen2) shown(main);
        assertEquals(parent[1], chat.getArguments().getString("pId"));
    }
}
