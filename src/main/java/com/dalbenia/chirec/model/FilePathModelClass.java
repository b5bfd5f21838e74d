/*
 * Holds one media file entry for a list: path, name, display name, selection flag and row
 * position, plus references to the views that show it. Only `position`, `filePath`, `fileName` and
 * `selected` cross a Parcel, written and read in that order. The view references and `displayName`
 * are null after unparcelling, so the receiving side has to rebind views and set the display name
 * again. Instances are built empty and filled through setters, or rebuilt from a Parcel via
 * `CREATOR`.
 */
package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import app.model.FilePathModelCreator;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class FilePathModelClass implements Parcelable  {
    public int position;
    /**
     * View references are held directly and never written to a Parcel.
     */
    public ImageView thumbnailView;
    public ProgressBar progressBar;
    public VideoView videoView;
    public String displayName;
    public SimpleExoPlayerView playerView;
    public ImageView previewView;
    public String fileName;
    public String filePath;
    public boolean selected;

    public FilePathModelClass() {
        // empty
    }


    /**
     * Reads in exactly the order `writeToParcel` writes; any non-zero byte makes `selected` true.
     */
    public FilePathModelClass(Parcel in) {
        this.position = in.readInt();
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.selected = in.readByte() != 0;
    }

    public void setPosition( int position){

        this.position=position;

    }

    public void setThumbnailView(ImageView  thumbnailView){

        this.thumbnailView=thumbnailView;

    }
    public void setProgressBar( ProgressBar progressBar){

        this.progressBar=progressBar;

    }
    public void setVideoView( VideoView videoView){

        this.videoView=videoView;

    }
    public void setPlayerView( SimpleExoPlayerView playerView){

        this.playerView=playerView;

    }
    public void setDisplayName( String displayName){

        this.displayName=displayName;

    }
    public void setSelected (boolean selected){
        this.selected=selected;
    }

    public void setPreviewView( ImageView previewView){
        this.previewView=previewView;
    }

    public void setFileName (String fileName){
        this.fileName=fileName;
    }

    public void setFilePath( String filePath) {
        this.filePath = filePath;
    }


    public static final Creator<FilePathModelClass> CREATOR = new FilePathModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }


    public int getPosition(){

        return position;

    }


    public String getDisplayName(){

        return displayName;

    }

    public ImageView getThumbnailView(){

        return thumbnailView;
    }
    public String getFileName(){

        return fileName;
}
    public String getFilePath() {
        return filePath;
    }

    public ImageView getPreviewView(){

        return previewView;

    }
    public SimpleExoPlayerView getPlayerView(){

        return playerView;
    }
    public VideoView getVideoView(){

        return videoView;
    }

    public ProgressBar getProgressBar(){

        return progressBar;
    }

    public boolean isSelected() {
        return selected;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(filePath);
        dest.writeString(fileName);
        // One byte per boolean: 1 for true, 0 for false.
        dest.writeByte((byte)(selected? 1: 0));
    }
}
