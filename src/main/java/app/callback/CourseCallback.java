package app.callback;

import app.model.CoursepackLicense;

/** Told by the course pack list when the user chooses a pack to subscribe to. */
public interface CourseCallback {
    /**
     * Receives the chosen pack object itself, not its position in the list.
     */
    void onCoursePackSelected(CoursepackLicense course);
}
