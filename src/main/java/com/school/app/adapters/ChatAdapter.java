/*
 * Builds one staff row per StaffMessage, reusing a recycled row when the list offers one. Every
 * view on the row is set on each call, so nothing from the row's previous staff member is left
 * behind.
 */
package com.school.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.StaffMessage;

import com.dalbenia.chirec.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** Rows of the staff list: photo, name, subject, type and the unread message count. */
public class ChatAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<StaffMessage> staff;

    public ChatAdapter(Context context, ArrayList<StaffMessage> staff) {
        this.context = context;
        this.staff = staff;
    }

    @Override
    public int getCount() {
        return staff.size();
    }

    @Override
    public StaffMessage getItem(int position) {
        return staff.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows list order and does not identify a staff member.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_staff, parent, false);
        StaffMessage item = staff.get(position);
        ImageView photo = row.findViewById(R.id.img_photo);
        // A teacher without a photo has an empty path, which Picasso refuses
        if (item.getPhotoUrl().length() > 0) {
            // A photo that fails to load also ends on the nopicture image.
            Picasso.get().load(item.getPhotoUrl()).error(R.drawable.nopicture).into(photo);
        } else {
            photo.setImageResource(R.drawable.nopicture);
        }
        ((TextView) row.findViewById(R.id.txv_staff_name)).setText(item.getStaffName());
        ((TextView) row.findViewById(R.id.txv_subject)).setText(item.getSubjectName());
        ((TextView) row.findViewById(R.id.txv_type)).setText(item.getType());
        TextView count = row.findViewById(R.id.txv_badge_count);
        count.setText(item.getMessagesCount());
        // Only the exact text "0" hides the badge; "3" shows a badge reading 3.
        count.setVisibility("0".equals(item.getMessagesCount()) ? View.GONE : View.VISIBLE);
        return row;
    }
}
