/*
 * Binds each Diary to a card. The subject and title are set directly. The four labelled work
 * fields and the description go through show, which hides a field with no text. Each of the three
 * attachment lists gets a new MediaListAdapter over that type's files followed by its media. The
 * diary list is held by reference, so whoever changes it must call the adapter's notify methods.
 */
package com.school.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaListAdapter;

import com.dalbenia.chirec.activity.R;
import com.dalbenia.chirec.model.FilePathModelClass;
import com.school.app.model.Diary;

import java.util.ArrayList;

/**
 * The class diary's cards: subject, title, the day's work and the attachments of each type (files
 * first, then media), shown through MediaListAdapter, which binds each attachment's views.
 */
public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.DiaryHolder> {
    private final Context context;
    private final Activity activity;
    private final ArrayList<Diary> diaries;

    public DiaryAdapter(Context context, Activity activity, ArrayList<Diary> diaries) {
        this.context = context;
        this.activity = activity;
        this.diaries = diaries;
    }

    /**
     * Looks up the card's views once per inflated row, so rebinding a recycled card only sets
     * values.
     */
    static class DiaryHolder extends RecyclerView.ViewHolder {
        final TextView subject, title, classWork, homeWork, assignment, projectWork, description;
        final ListView filesType1, filesType2, filesOther;

        DiaryHolder(View row) {
            super(row);
            subject = row.findViewById(R.id.txv_subject);
            title = row.findViewById(R.id.txv_title);
            classWork = row.findViewById(R.id.txv_class_work);
            homeWork = row.findViewById(R.id.txv_home_work);
            assignment = row.findViewById(R.id.txv_assignment);
            projectWork = row.findViewById(R.id.txv_project_work);
            description = row.findViewById(R.id.txv_description);
            filesType1 = row.findViewById(R.id.lst_files_type1);
            filesType2 = row.findViewById(R.id.lst_files_type2);
            filesOther = row.findViewById(R.id.lst_files_other);
        }
    }

    @Override
    public DiaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new DiaryHolder(LayoutInflater.from(context).inflate(R.layout.row_diary, parent, false));
    }

    @Override
    public void onBindViewHolder(DiaryHolder holder, int position) {
        Diary diary = diaries.get(position);
        holder.subject.setText(diary.getSubjectName());
        holder.title.setText(diary.getTitle());
        show(holder.classWork, "Class Work : ", diary.getClassWork());
        show(holder.homeWork, "Home Work : ", diary.getHomeWork());
        show(holder.assignment, "Assignment : ", diary.getAssignment());
        show(holder.projectWork, "Project Work : ", diary.getProjectWork());
        // The description gets an empty label, so its text appears exactly as stored.
        show(holder.description, "", diary.getDescription());
        holder.filesType1.setAdapter(files(diary.getNonMediaType1(), diary.getMediaType1()));
        holder.filesType2.setAdapter(files(diary.getNonMediaType2(), diary.getMediaType2()));
        holder.filesOther.setAdapter(files(diary.getNonMediaOther(), diary.getMediaOther()));
    }

    @Override
    public int getItemCount() {
        return diaries.size();
    }

    /**
     * The label is set even for an empty field, but the view is then GONE. For example, an empty
     * home work leaves no line at all, while "Read ch. 3" shows as "Home Work : Read ch. 3".
     */
    private static void show(TextView view, String label, String text) {
        view.setText(label + text);
        view.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Copies into a new list with non-media first, so the diary's own lists are not changed. For
     * example, two documents and one video give three rows, with the video last. A new adapter is
     * made at every bind, so a recycled card never keeps the previous diary's files.
     */
    private MediaListAdapter files(ArrayList<FilePathModelClass> nonMedia, ArrayList<FilePathModelClass> media) {
        ArrayList<FilePathModelClass> files = new ArrayList<>(nonMedia);
        files.addAll(media);
        return new MediaListAdapter(context, activity, files, "Class Diary");
    }
}
