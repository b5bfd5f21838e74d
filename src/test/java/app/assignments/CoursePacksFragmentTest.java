/*
 * Robolectric tests for the course packs screen, run against SchoolServerRule's server. open()
 * stores a student's preferences, with the enrollment code derived as "CH" plus the enrollment id,
 * and launches NavigationActivity on the course packs entry. Tests then read the list rows, tap
 * subscribe, and check both the UI and the licences the server recorded. licencesHeld() counts the
 * server's stored licences, so the failure tests can show that nothing was added.
 */
package app.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.NavigationActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class CoursePacksFragmentTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    private NavigationActivity activity;
    private ListView list;

    /** Opens the home menu's course packs entry for the student that ProfileActivity stored. */
    private void open(String studentEnrollmentId, String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("studentEnrollmentIdKey", studentEnrollmentId).putString("UseridKey", userId)
                .putString("AcademicyearIdKey", "7").putString("orgnizationIdKey", "1").putString("BranchIdKey", "11")
                .putString("EnrollmentCode", "CH" + studentEnrollmentId).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("ToActivity", "coursepacks").putExtra("MenuTitle", "Course Packs");
        activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // Taken right after setup(), before the packs load, so callers must wait for visibility
        // themselves.
        list = activity.findViewById(R.id.lst_course_packs);
    }

    private void openPacksOf1001() throws Exception {
        open("1001", "501");
        SchoolServerRule.await(() -> list.getVisibility() == View.VISIBLE);
    }

    private String text(int position, int id) {
        // Idling lets the ListView lay out its rows; getChildAt counts visible children, so
        // positions match adapter positions only while the list is unscrolled.
        ShadowLooper.idleMainLooper();
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private View subscribeButton(int position) {
        ShadowLooper.idleMainLooper();
        return list.getChildAt(position).findViewById(R.id.btn_subscribe);
    }

    private int licencesHeld() {
        return server.server.data.getAsJsonArray("coursePackLicenses").size();
    }

    @Test
    public void packsOfTheStudentsClassShowPriceAndLicence() throws Exception {
        openPacksOf1001();

        // Three packs for the student's class. The first row shows its amount with GST added
        // separately (1000.0 + 180.0), not summed.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Science Explorer", text(0, R.id.txv_pack_name));
        assertEquals("Grade 5 : Physics, Biology", text(0, R.id.txv_grade));
        assertEquals("Amount : 1000.0 + GST 180.0", text(0, R.id.txv_amount));
        assertEquals("Valid from 01/06/2026 to 01/06/2027", text(0, R.id.txv_licence));
        // A pack the student already holds a licence for shows the validity text and hides its
        // subscribe button.
        assertEquals(View.GONE, subscribeButton(0).getVisibility());
        assertEquals("Maths Mastery", text(2, R.id.txv_pack_name));
        assertEquals(View.VISIBLE, subscribeButton(2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.alert_message_text).getVisibility());
    }

    @Test
    public void noPacksForTheStudentShowsTheAlertText() throws Exception {
        open("1002", "502");
        TextView alert = activity.findViewById(R.id.alert_message_text);
        SchoolServerRule.await(() -> alert.getVisibility() == View.VISIBLE);

        assertEquals("No course packs available", alert.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void subscribingPaysAmountPlusGstAndTheListShowsTheLicence() throws Exception {
        openPacksOf1001();

        subscribeButton(2).performClick();
        // Two waits: the toast confirms the server accepted the subscription, and the hidden
        // button confirms the list reloaded with the new licence.
        SchoolServerRule.await(() -> "Subscribed to Maths Mastery".equals(ShadowToast.getTextOfLatestToast()));
        SchoolServerRule.await(() -> subscribeButton(2).getVisibility() == View.GONE);

        // Two licences existed before, so the new one sits at index 2.
        JsonObject licence = server.server.data.getAsJsonArray("coursePackLicenses").get(2).getAsJsonObject();
        assertEquals(43, licence.get("CoursepackID").getAsInt());
        assertEquals(944.0, licence.get("PaidAmount").getAsDouble(), 0);
        assertTrue(text(2, R.id.txv_licence).startsWith("Valid from "));
    }

    @Test
    public void subscribingWithoutNetworkGivesTheToast() throws Exception {
        openPacksOf1001();
        // With no active network, the app's connectivity check fails before any request, which the
        // unchanged licence count confirms.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        subscribeButton(2).performClick();

        assertEquals("Check your Network Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(2, licencesHeld());
    }

    @Test
    public void refusedSubscriptionShowsTheServerErrorAlert() throws Exception {
        openPacksOf1001();
        // The pack's price changed on the server after the list was shown
        server.server.data.getAsJsonArray("coursePacks").get(2).getAsJsonObject().addProperty("Amount", 900.0);

        subscribeButton(2).performClick();
        SchoolServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals("Error while fetching data from server.Please try again later.", ((TextView) ShadowDialog
                .getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A refused payment must leave the server's licence list at its original two entries.
        assertEquals(2, licencesHeld());
    }
}
