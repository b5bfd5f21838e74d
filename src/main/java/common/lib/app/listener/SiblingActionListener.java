package common.lib.app.listener;

/** Told by the siblings list when the user asks to remove a student from the account. */
public interface SiblingActionListener {

    /**
     * Receives the student's enrollment id, parsed from its text.
     */
    void onSiblingRemoveRequested(int studentEnrollmentId);
}
