package app.callbacks;

import java.util.ArrayList;

/** Receives the paths of the files that the user picked. */
public interface FilesSelectedListener {

    /**
     * Several picked files arrive together, in a single call.
     */
    void onFilesSelected(ArrayList<String> paths);
}
