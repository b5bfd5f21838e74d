/*
 * Tests the group conversations screen, which lists a group's topics as cards built from the
 * school server rule's data. Each test stores the student in preferences, starts the screen with a
 * group model as the group_info extra, and waits until the cards' topics, joined with semicolons,
 * match the expected list. A group with members gets a staff and student posts choice; without
 * members only student topics show. Other tests cover search filtering, the notification switch
 * saving to the server, video playback across lifecycle and scrolling, and the intents that a card
 * and the new conversation button start.
 */
package com.dalbenia.chirec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalbenia.chirec.model.FilePathModelClass;
import com.dalbenia.chirec.model.GroupsConversationModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class ViewGroupConversationsActivityTest {

    /**
     * Written in the form topics() builds: each topic followed by a semicolon, in card order.
     */
    private static final String STUDENT_TOPICS = "Science fair ideas;Lost water bottle;";

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    @Before
    public void storeStudent() {
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("studentEnrollmentIdKey", "1001").putString("orgnizationIdKey", "1")
                .putString("AcademicyearIdKey", "7").commit();
    }

    /** Starts the screen with the group extras the host passes, and waits for the cards shown. */
    private ActivityController<ViewGroupConversationsActivity> open(int groupId, int members, String topics) throws Exception {
        // The group travels as a parcelable extra with only its id, member count and title set.
        // The member count decides whether staff posts are offered.
        GroupsConversationModel group = new GroupsConversationModel();
        group.setGroupId(groupId);
        group.setMemberCount(members);
        group.setTitle("Class 5 parents");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewGroupConversationsActivity.class)
                .putExtra("group_info", group);
        ActivityController<ViewGroupConversationsActivity> controller =
                Robolectric.buildActivity(ViewGroupConversationsActivity.class, intent).setup();
        // An empty expectation already matches before anything loads, so callers that expect no
        // cards wait again for the no-data view.
        SchoolServerRule.await(() -> topics(controller.get()).equals(topics));
        return controller;
    }

    private static ViewGroup cards(ViewGroupConversationsActivity activity) {
        return activity.findViewById(R.id.lst_conversations);
    }

    /**
     * Reads each card's topic in child order and ends each with a semicolon, so no cards give an
     * empty string.
     */
    private static String topics(ViewGroupConversationsActivity activity) {
        StringBuilder topics = new StringBuilder();
        for (int i = 0; i < cards(activity).getChildCount(); i++) {
            topics.append(text(cards(activity).getChildAt(i), R.id.txv_topic)).append(';');
        }
        return topics.toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String firstName(View card, int list) {
        // Reads the first entry of a card's file or video list and returns its display name.
        return ((FilePathModelClass) ((ListView) card.findViewById(list)).getAdapter().getItem(0)).getDisplayName();
    }

    @Test
    public void showsTheStudentTopicsAsCards() throws Exception {
        ViewGroupConversationsActivity activity = open(301, 0, STUDENT_TOPICS).get();

        assertEquals("Class 5 parents", activity.getTitle().toString());
        // With no members, the staff and student choice is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rgp_type_of_visitor).getVisibility());
        View card = cards(activity).getChildAt(0);
        assertEquals("Asha Rao", text(card, R.id.txv_Name));
        assertEquals("Class 5 A", text(card, R.id.txv_class));
        assertEquals("Post your project ideas here. Rules: https://chirec.example/fair", text(card, R.id.txv_desc));
        assertEquals("4 Likes", text(card, R.id.txv_like_count));
        assertEquals("2 Comments", text(card, R.id.txv_comments_count));
        assertEquals("10 Dec 2026 09:30", text(card, R.id.txv_date_time));
        assertTrue(((Switch) card.findViewById(R.id.switch_notification)).isChecked());
        assertEquals("Fair rules", firstName(card, R.id.listview_files));
        assertEquals("Fair poster", firstName(card, R.id.listview_videos));
        // Student topics are drawn in red; the staff test below expects the primary colour
        // instead.
        assertEquals(activity.getColor(R.color.red), ((TextView) card.findViewById(R.id.txv_topic)).getCurrentTextColor());
    }

    @Test
    public void groupWithoutTopicsShowsNoData() throws Exception {
        ViewGroupConversationsActivity activity = open(302, 0, "").get();
        // open returns as soon as zero cards match, so this waits for the load to end with the
        // no-data text.
        SchoolServerRule.await(() -> activity.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, cards(activity).getVisibility());
    }

    @Test
    public void groupWithMembersShowsStaffPostsAndSwitchesToStudentPosts() throws Exception {
        // Three members bring the staff posts button with the count in its label. Staff cards hide
        // the likes and the notification switch.
        ViewGroupConversationsActivity activity = open(301, 3, "Exam timetable;").get();

        assertEquals("Staff Posts(3)", text(activity.getWindow().getDecorView(), R.id.rbtn_staff_posts));
        View card = cards(activity).getChildAt(0);
        assertEquals(View.GONE, card.findViewById(R.id.txv_like_count).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.switch_notification).getVisibility());
        assertEquals(activity.getColor(R.color.ColorPrimary), ((TextView) card.findViewById(R.id.txv_topic)).getCurrentTextColor());

        // Tapping student posts reloads the student topics and clears staffMode.
        activity.findViewById(R.id.rbtn_student_posts).performClick();
        SchoolServerRule.await(() -> topics(activity).equals(STUDENT_TOPICS));
        assertFalse(activity.staffMode);
    }

    @Test
    public void searchFiltersByTopicOrDescriptionAndAnEmptyQueryShowsAll() throws Exception {
        ViewGroupConversationsActivity activity = open(301, 0, STUDENT_TOPICS).get();

        // Matching ignores case, as FAIR finds Science fair ideas. It also looks in descriptions:
        // bus matches Lost water bottle, whose title lacks it.
        activity.onQueryTextChange("FAIR");
        assertEquals("Science fair ideas;", topics(activity));
        activity.onQueryTextChange("bus");
        assertEquals("Lost water bottle;", topics(activity));
        activity.onQueryTextChange("");
        assertEquals(STUDENT_TOPICS, topics(activity));
    }

    @Test
    public void searchAfterAFailedLoadShowsNoCards() throws Exception {
        // Stopping the server makes the load fail, which leaves no topics to filter.
        server.server.stop();
        ViewGroupConversationsActivity activity = open(301, 0, "").get();
        SchoolServerRule.await(() -> activity.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);

        // Neither a query nor clearing it brings cards back, because the failed load left no list
        // to restore.
        activity.onQueryTextChange("fair");
        activity.onQueryTextChange("");
        assertEquals("", topics(activity));
    }

    @Test
    public void switchSavesTheTopicsSettingAndTheNextListReturnsIt() throws Exception {
        ActivityController<ViewGroupConversationsActivity> controller = open(301, 0, STUDENT_TOPICS);
        // The first topic's NotifyStudents lists 1001, which is why that card's switch starts on.
        JsonArray notified = server.server.data.getAsJsonArray("conversationTopics").get(0).getAsJsonObject()
                .getAsJsonArray("NotifyStudents");

        View card = cards(controller.get()).getChildAt(0);
        card.findViewById(R.id.switch_notification).performClick();
        // Tapping the switch sends the setting, and the server applies it by removing 1001 from
        // the list.
        SchoolServerRule.await(() -> !notified.contains(new JsonPrimitive("1001")));
        // Pausing and resuming reloads the list. New card views replace the old one, and the new
        // switch shows the stored setting as off.
        controller.pause().resume();
        SchoolServerRule.await(() -> cards(controller.get()).getChildAt(0) != card);
        assertFalse(((Switch) cards(controller.get()).getChildAt(0).findViewById(R.id.switch_notification)).isChecked());
    }

    @Test
    public void buildingTheListSendsNoSaveRequest() throws Exception {
        AtomicInteger saves = new AtomicInteger();
        // Counts calls to the save endpoint, so switch states set while cards are built can be
        // told apart from taps.
        server.server.register("SAVE_SchoolConversationNotificationSettings", p -> saves.incrementAndGet());
        ViewGroupConversationsActivity activity = open(301, 0, STUDENT_TOPICS).get();

        activity.onQueryTextChange("");
        // Waits until the latest dialog closes, so the rebuild has finished before the saves are
        // counted.
        SchoolServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, saves.get());
    }

    /** Taps the play button of a card's media row on screen and returns the row. */
    private static View play(ViewGroupConversationsActivity activity, int card, int row) {
        // The row is a child of the card's video list. The idle after the tap lets playback start
        // before its state is checked.
        View media = ((ViewGroup) cards(activity).getChildAt(card).findViewById(R.id.listview_videos)).getChildAt(row);
        media.findViewById(R.id.img_preview).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.START, video(media).getCurrentVideoState());
        return media;
    }

    private static ShadowVideoView video(View row) {
        return shadowOf((VideoView) row.findViewById(R.id.video_view));
    }

    @Test
    public void aVideoOnACardBeforeTheLastPausesOnStopAndIsReleasedOnDestroy() throws Exception {
        // A second file is added to the first topic, so its video row at index 1 sits on a card
        // that is not the last.
        JsonObject walkthrough = new JsonObject();
        walkthrough.addProperty("FileName", "Fair walkthrough");
        walkthrough.addProperty("FilePath", "~/files/announcements/rehearsal.avi");
        server.server.data.getAsJsonArray("conversationTopics").get(0).getAsJsonObject()
                .getAsJsonArray("Files").add(walkthrough);
        ActivityController<ViewGroupConversationsActivity> controller = open(301, 0, STUDENT_TOPICS);
        View row = play(controller.get(), 0, 1);

        // Stopping the activity pauses the video, and destroying it stops the video.
        controller.pause().stop();
        assertEquals(ShadowVideoView.PAUSE, video(row).getCurrentVideoState());
        controller.destroy();
        assertEquals(ShadowVideoView.STOP, video(row).getCurrentVideoState());
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void aVideoScrolledOutOfSightPausesWithItsPlayButtonShown() throws Exception {
        ViewGroupConversationsActivity activity = open(301, 0, STUDENT_TOPICS).get();
        ScrollView page = activity.findViewById(R.id.scroll_view);
        // On the short screen, scrolling to the bottom brings the second card into view so that
        // its video can be played.
        page.fullScroll(View.FOCUS_DOWN);
        ShadowLooper.idleMainLooper();
        View row = play(activity, 1, 0);

        // Scrolling back to the top moves that card's row out of sight.
        page.scrollTo(0, 0);
        // the next frame's draw tells the page's tree observer of the scroll; Robolectric draws none
        ReflectionHelpers.callInstanceMethod(page.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(ShadowVideoView.PAUSE, video(row).getCurrentVideoState());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_preview).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_thumbnail).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.video_view).getVisibility());
    }

    @Test
    public void cardAndButtonOpenTheTopicAndANewConversation() throws Exception {
        ViewGroupConversationsActivity activity = open(301, 0, STUDENT_TOPICS).get();

        // Clicking a card starts ConversationActivity, which takes the topic as its title.
        cards(activity).getChildAt(0).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals("Science fair ideas", Robolectric.buildActivity(ConversationActivity.class, topic).setup().get().getTitle());
        // The new conversation button passes the same group, id 301, on to
        // NewConversationActivity.
        activity.findViewById(R.id.new_conversion_fab).performClick();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewConversationActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(301, start.<GroupsConversationModel>getParcelableExtra("group_info").getGroupId());
    }
}
