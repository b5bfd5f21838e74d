/*
 * Feeds the pager one DayPage per WeekDay and passes only the weekday number in the fragment's
 * arguments. Each page reads the whole stored timetable JSON itself and keeps the heading row plus
 * that day's periods. Pages are rebuilt from their arguments and the preferences, so a page the
 * state adapter recreates after dropping it shows the same rows.
 */
package com.school.app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.model.TimetableEntry;
import app.model.WeekDay;

import com.dalbenia.chirec.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The timetable's pages, one per weekday, in the order of the tabs. */
public class TimetablePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<WeekDay> weekDays;

    public TimetablePagerAdapter(FragmentManager fragmentManager, ArrayList<WeekDay> weekDays) {
        // With this behaviour only the page on screen is resumed; the pages beside it stay
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.weekDays = weekDays;
    }

    @Override
    public Fragment getItem(int position) {
        DayPage page = new DayPage();
        Bundle arguments = new Bundle();
        // Arguments survive the fragment being destroyed and recreated, which a constructor value
        // would not.
        arguments.putString("WeekDayNo", weekDays.get(position).getWeekDayNo());
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return weekDays.size();
    }

    /**
     * One day's periods (subject, time, teacher) under the heading row, from the timetable that
     * TimetableFragment stored under "TimeTableKey".
     */
    public static class DayPage extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            String weekDayNo = requireArguments().getString("WeekDayNo");
            // With nothing stored, the default "[]" parses to no entries, so the page is an empty
            // list.
            String stored = requireContext().getSharedPreferences("", Context.MODE_PRIVATE).getString("TimeTableKey", "[]");
            List<Map<String, String>> rows = new ArrayList<>();
            for (TimetableEntry entry : new Gson().fromJson(stored, TimetableEntry[].class)) {
                // The heading row has no weekday number and heads every day
                if (entry.getWeekDayNo().isEmpty() || entry.getWeekDayNo().equals(weekDayNo)) {
                    // For example, for day "2", entries numbered "", "1" and "2" give two rows:
                    // the heading, then day 2, in stored order.
                    Map<String, String> row = new HashMap<>();
                    row.put("subject", entry.getSubject());
                    row.put("time", entry.getTime());
                    row.put("teacher", entry.getTeacher());
                    rows.add(row);
                }
            }
            ListView list = new ListView(inflater.getContext());
            // Each map key fills the row view at the same array index: subject goes to
            // txv_subject, time to txv_time and teacher to txv_teacher.
            list.setAdapter(new SimpleAdapter(inflater.getContext(), rows, R.layout.row_timetable,
                    new String[]{"subject", "time", "teacher"},
                    new int[]{R.id.txv_subject, R.id.txv_time, R.id.txv_teacher}));
            return list;
        }
    }
}
