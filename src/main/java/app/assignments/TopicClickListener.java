/*
 * Opens LearningTopicDescriptionActivity for the tapped topic with the topic's id, name and
 * description plus the fragment's subject name and chapter id. It reads the fragment's fields at
 * click time, so it always sees the current topics list.
 */
package app.assignments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalbenia.chirec.activity.LearningTopicDescriptionActivity;

public class TopicClickListener implements AdapterView.OnItemClickListener {
    public final LearningTopicsFragment fragment;

    /**
     * Click listener for the list view of topics.
     *
     */
    public TopicClickListener(LearningTopicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        Intent intent = new Intent(fragment.context, LearningTopicDescriptionActivity.class);
        // position is used directly as the index into topics, so list rows must map to topics one
        // to one with no header row.
        intent.putExtra("TopicId", fragment.topics.get(position).getTopicId());
        intent.putExtra("TopicName", fragment.topics.get(position).getTopicName());
        intent.putExtra("Description", fragment.topics.get(position).getDescription());
        intent.putExtra("SubjectName", fragment.subjectName);
        intent.putExtra("ChapterId", fragment.chapterId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);

    }

}
