package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Gson model of one file attached to a school conversation topic. */
public class ConversationFile {
    @Expose
    @SerializedName(value = "FileName")
    public String fileName;
    @Expose
    @SerializedName(value = "FilePath")
    public String filePath;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
