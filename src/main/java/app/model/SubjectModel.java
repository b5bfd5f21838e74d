package app.model;

/** A subject that a student may choose for a language in the school store. */
public class SubjectModel {
}
