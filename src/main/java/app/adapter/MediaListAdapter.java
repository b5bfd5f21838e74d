/*
 * Binds attachment files to media_list_item rows and picks each row's behaviour from the
 * lowercased extension of the file path, checked against the image and video lists. A matching
 * extension shows the media frame. Images load a thumbnail through Picasso and open
 * DefaultImagePreviewActivity with the path as a URL. Videos show a fixed thumbnail with a play
 * button. Every other file opens through an ACTION_VIEW chooser titled with the section.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import app.util.FileExtensionParser;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.model.FilePathModelClass;
import com.dalbenia.chirec.strategies.defaults.DefaultImagePreviewActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.chinalwb.are.spans.AreImageSpan;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows of attachment files. A document row shows its name and opens the file on a tap; an image
 * shows its picture and opens it full screen on a tap; a video shows a play button that plays it in
 * the row. A video's item takes the views of the row whose play button is tapped, so it keeps that
 * row and its player whatever layout passes bind other rows, and the screen can pause and release it.
 */
public class MediaListAdapter extends BaseAdapter {
    /**
     * These entries are lowercase only, and getView lowercases the parsed extension before
     * matching, so a ".JPG" file still counts as an image.
     */
    private static final List<String> IMAGES = Arrays.asList("png", "jpg", "jpeg", "heic", "heif");
    /**
     * A file whose extension is in neither list is handled as a document that opens through the
     * chooser.
     */
    private static final List<String> VIDEOS = Arrays.asList("avi", "mp4", "m4p", "m4v", "wmv", "mov",
            "webm", "mpg", "mp2", "mpeg", "mpe", "mpv", "ogg", "flv", "mkv");

    private final Context context;
    private final Activity activity;
    private final ArrayList<FilePathModelClass> files;
    /**
     * This is used only as the chooser title when a document is opened.
     */
    private final String section;

    public MediaListAdapter(Context context, Activity activity, ArrayList<FilePathModelClass> files, String section) {
        this.context = context;
        this.activity = activity;
        this.files = files;
        this.section = section;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public FilePathModelClass getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.media_list_item, parent, false);
        FilePathModelClass file = files.get(position);
        // The display name is shown when it is set; otherwise the stored file name is used.
        String name = file.getDisplayName() != null ? file.getDisplayName() : file.getFileName();
        ((TextView) row.findViewById(R.id.txv_file_name)).setText(name);

        // The extension comes from the path rather than the display name, and is lowercased so
        // that matching against the lists ignores case.
        String extension = new FileExtensionParser(file.getFilePath(), '/', '.').getExtension().toLowerCase();
        ImageView thumbnail = row.findViewById(R.id.img_thumbnail);
        ImageView preview = row.findViewById(R.id.img_preview);
        VideoView videoView = row.findViewById(R.id.video_view);
        SimpleExoPlayerView playerView = row.findViewById(R.id.player_view);
        boolean video = VIDEOS.contains(extension);
        // The media frame is shown for images and videos only, so a document row shows just its
        // name.
        row.findViewById(R.id.fl_media).setVisibility(video || IMAGES.contains(extension) ? View.VISIBLE : View.GONE);
        // Every visibility is reset on each bind because a recycled row may still carry the state
        // of a playing video, with the thumbnail and preview hidden and the video view shown.
        thumbnail.setVisibility(View.VISIBLE);
        preview.setVisibility(video ? View.VISIBLE : View.GONE);
        videoView.setVisibility(View.GONE);

        if (IMAGES.contains(extension)) {
            Picasso.get().load(file.getFilePath()).into(thumbnail);
        } else if (video) {
            thumbnail.setImageResource(R.drawable.video_thumbnail);
        }
        if (video) {
            // A recycled row may still hold an image or document click listener, and clearing it
            // leaves the play button as the only thing that reacts on a video row.
            row.setOnClickListener(null);
            preview.setOnClickListener(v -> {
                // The views are captured when the play button is tapped, so they belong to the row
                // that shows this file at that moment, not the row it was first bound to.
                file.setThumbnailView(thumbnail);
                file.setPreviewView(preview);
                file.setVideoView(videoView);
                file.setPlayerView(playerView);
                play(file);
            });
        } else if (IMAGES.contains(extension)) {
            row.setOnClickListener(v -> preview(file));
        } else {
            row.setOnClickListener(v -> open(file));
        }
        return row;
    }

    private void play(FilePathModelClass file) {
        // The thumbnail and play button are hidden before the video view is shown, so the row
        // shows only the player.
        file.getThumbnailView().setVisibility(View.GONE);
        file.getPreviewView().setVisibility(View.GONE);
        file.getVideoView().setVisibility(View.VISIBLE);
        SimpleExoPlayer player = new SimpleExoPlayer(file.getVideoView(), Uri.parse(file.getFilePath()));
        // The player is attached to the stored player view and starts at once because
        // setPlayWhenReady is true.
        file.getPlayerView().setPlayer(player);
        player.setPlayWhenReady(true);
    }

    private void open(FilePathModelClass file) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(file.getFilePath()));
        // The chooser lets the user pick the app that views the file.
        activity.startActivity(Intent.createChooser(view, section));
    }

    /**
     * The path is sent as a URL-type image, so the preview screen loads it from that address.
     */
    private void preview(FilePathModelClass file) {
        activity.startActivity(new Intent(activity, DefaultImagePreviewActivity.class)
                .putExtra("imageType", AreImageSpan.ImageType.URL).putExtra("url", file.getFilePath()));
    }
}
