/*
 * Covers the video screens, the video program detail, the expandable station categories and the
 * full-screen QR code. Tests run on MainActivity against the test SOAP service, apart from the
 * category test, which builds its adapter from local models. Screens are entered by clicking ids
 * and left by popping the back stack, so each step starts from the same place. Requests are
 * checked through service.lastRequest, keyed by operation name, and image loads through the log.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.adapter.ScheduleStationMatrixAdapterLatest;
import com.seltaro.fitness.activities.fragments.HomeFragment;
import com.seltaro.fitness.activities.fragments.VideoFragmentLatest;
import com.seltaro.fitness.activities.fragments.VideoProgramDetailFragment;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.utils.TouchImageView;
import com.seltaro.fitness.model.GetStationCategoryList2Model;
import com.seltaro.fitness.model.ScheduleStationMatrixModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import strength.fitness.R;

/** Videos, a video program, the expandable categories and the full-screen QR code. */
public class ContentTest extends StandInTest {

    @Test
    public void videosListTheMembersWorkoutsUnderTheGivenHeading() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.video2);
        RecyclerView list = activity.findViewById(R.id.recyclerVideos);
        // Member 1001 has two workout programs. A row joins title, start and due dates, then day
        // count and viewed percentage on a second line.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Strength Foundations | Start: 12/01/2026  Due: 12/28/2026\n28 days  25% viewed", row(list, 0));

        // A fresh fragment gets its heading from the "vh.tvheading" argument, and the screen title
        // must show it in place of the default.
        VideoFragmentLatest videos = new VideoFragmentLatest();
        Bundle arguments = new Bundle();
        arguments.putString("vh.tvheading", "My Workouts");
        videos.setArguments(arguments);
        show(activity, videos);
        assertEquals("My Workouts", ((TextView) activity.findViewById(R.id.screen_title)).getText().toString());
    }

    @Test
    public void listScreensOpenedAgainShowEachRowOnce() {
        loggedIn("1001");
        MainActivity activity = main();
        // Each entry is the tile to click, the list it opens and the row count it must show.
        // Notifications is visited twice, and three tiles share one video list. A count higher
        // than expected on a later visit would mean rows were appended again.
        int[][] visits = {{R.id.notofication, R.id.recyclerView, 3}, {R.id.notofication, R.id.recyclerView, 3},
                {R.id.video, R.id.recyclerVideos, 2}, {R.id.video2, R.id.recyclerVideos, 2}, {R.id.video3, R.id.recyclerVideos, 2}};
        for (int[] visit : visits) {
            click(activity, visit[0]);
            assertEquals(visit[2], ((RecyclerView) activity.findViewById(visit[1])).getAdapter().getItemCount());
            activity.getSupportFragmentManager().popBackStackImmediate();
            settle();
        }
    }

    @Test
    public void videoProgramListsItsDays() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.video);
        // Each tapped workout lists its own program's days, each once however often it is opened.
        String[][] visits = {{"0", "1329", "4", "1 Monday | Upper body\nPush-ups and presses"},
                {"0", "1329", "4", "1 Monday | Upper body\nPush-ups and presses"}, {"1", "1407", "2", "1 Monday | Intervals\nBike sprints"}};
        for (String[] visit : visits) {
            RecyclerView workouts = activity.findViewById(R.id.recyclerVideos);
            // Lays the workout list out again after each pop so that view holders exist for the
            // tap.
            layout(workouts);
            workouts.findViewHolderForAdapterPosition(Integer.parseInt(visit[0])).itemView.performClick();
            settle();
            assertEquals(VideoProgramDetailFragment.class, shown(activity).getClass());
            assertEquals(visit[1], service.lastRequest.get("GetVideoProgramDetailByID").get("workoutid"));
            // The cid goes along with the workoutid, and for this login it is "sample-client".
            assertEquals("sample-client", service.lastRequest.get("GetVideoProgramDetailByID").get("cid"));
            RecyclerView list = activity.findViewById(R.id.recyclerVideos);
            assertEquals(Integer.parseInt(visit[2]), list.getAdapter().getItemCount());
            assertEquals(visit[3], row(list, 0));
            activity.getSupportFragmentManager().popBackStackImmediate();
            settle();
        }
    }

    @Test
    public void aCategoryRowExpandsToItsStationsAndCollapsesAgain() {
        // No login is needed, since the adapter is fed local models and makes no service call.
        MainActivity activity = main();
        ScheduleStationMatrixModel slot = new ScheduleStationMatrixModel("Treadmill 30", "TM-30", "30", "Book", "101", "Station",
                "12/15/2026 07:00 AM", "0700", "Treadmill 1", "07:30 AM", "Self-paced run", "Cardio Deck", "1");
        ScheduleStationMatrixModel squat = new ScheduleStationMatrixModel("Squat Rack Hour", "SR-60", "60", "Book", "201", "Station",
                "12/15/2026 07:00 AM", "0700", "Squat Rack A", "08:00 AM", "Free weights", "Weight Room", "2");
        // Strength starts expanded, while Cardio keeps the default and so starts collapsed.
        GetStationCategoryList2Model strength = new GetStationCategoryList2Model("Strength", Collections.singletonList(squat));
        strength.setExpandable(true);
        RecyclerView categories = new RecyclerView(activity);
        categories.setLayoutManager(new LinearLayoutManager(activity));
        categories.setAdapter(new ScheduleStationMatrixAdapterLatest(new ArrayList<>(Arrays.asList(
                new GetStationCategoryList2Model("Cardio", Collections.singletonList(slot)), strength)), activity));
        ((FrameLayout) activity.findViewById(R.id.frame_container)).addView(categories);
        layout(categories);
        View row = categories.findViewHolderForAdapterPosition(0).itemView;
        // The collapsed Cardio row hides its station list.
        assertEquals(View.GONE, row.findViewById(R.id.expandable_layout).getVisibility());
        // A row that starts expanded shows its own stations, before and after another row is tapped.
        String squatRow = "Squat Rack Hour | 12/15/2026 07:00 AM - 08:00 AM  Book";
        assertEquals(squatRow, row(categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.child_rv), 0));

        // Tapping the row header toggles that category. Layout runs again and the holder is
        // fetched anew, because rebinding may replace the old one.
        row.findViewById(R.id.linear_layout).performClick();
        settle();
        layout(categories);
        row = categories.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.expandable_layout).getVisibility());
        RecyclerView stations = row.findViewById(R.id.child_rv);
        assertEquals(1, stations.getAdapter().getItemCount());
        assertEquals("Treadmill 30 | 12/15/2026 07:00 AM - 07:30 AM  Book", row(stations, 0));
        // Forces Strength to rebind after Cardio changed, to check the row still lists its own
        // squat slot rather than Cardio's treadmill.
        categories.getAdapter().notifyItemChanged(1);
        layout(categories);
        assertEquals(squatRow, row(categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.child_rv), 0));

        // A second tap on the same header collapses Cardio again.
        row.findViewById(R.id.linear_layout).performClick();
        settle();
        layout(categories);
        assertEquals(View.GONE, categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.expandable_layout).getVisibility());
    }

    @Test
    public void theQrCodeOpensFullScreenAndBackReturnsToTheDashboard() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.qr_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The full-screen dialog's content holds a pager with a single zoomable image page.
        ViewPager pager = (ViewPager) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        layout(pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0).findViewById(R.id.imgDisplay) instanceof TouchImageView);
        List<ShadowLog.LogItem> loads = ShadowLog.getLogsForTag("url");
        // The last message logged under tag "url" is "url" followed by the address loaded:
        // COMMON_URL plus barcodes/ plus the member id and .png.
        assertEquals("url" + Constants.COMMON_URL + "barcodes/1001.png", loads.get(loads.size() - 1).msg);

        // Back closes the dialog only. The dashboard stays underneath and no fragment is popped.
        dialog.onBackPressed();
        settle();
        assertFalse(dialog.isShowing());
        assertTrue(shown(activity) instanceof HomeFragment);
    }
}
