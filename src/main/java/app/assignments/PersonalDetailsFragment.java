package app.assignments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalbenia.chirec.R;

/** The student profile's personal details page: the student's details that the profile fetch stored. */
public class PersonalDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_details, container, false);
        // Each view id is shown with the stored value of the key at the same index.
        showStored(view, new int[]{R.id.txv_admission_number, R.id.txv_enrollment_code, R.id.txv_academic_year,
                        R.id.txv_date_of_birth, R.id.txv_class_group, R.id.txv_blood_group, R.id.txv_aadhaar_number},
                new String[]{"Admission_number", "EnrollmentCode", "AcademicYearKey", "Date_of_birth", "Class_group",
                        "Blood_Group", "Aadhar_Number"});
        return view;
    }

    /** Shows in each text view of the page the stored value of the key at the same index. */
    static void showStored(View page, int[] viewIds, String[] keys) {
        SharedPreferences prefs = page.getContext().getSharedPreferences("", Context.MODE_PRIVATE);
        // viewIds.length drives the loop, so keys needs at least as many entries, and every id
        // must be a TextView on the page. A key that was never stored shows as empty text.
        for (int i = 0; i < viewIds.length; i++) {
            ((TextView) page.findViewById(viewIds[i])).setText(prefs.getString(keys[i], ""));
        }
    }
}
