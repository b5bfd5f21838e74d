package app.model;

/** A subject that a student may choose for a language in the school store. */
public class SubjectModel {
    /**
     * Name, selection and language type have no getters, so they are read through these public
     * fields.
     */
    public int id;
    public String name;
    public int selected;
    public int languageTypeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setLanguageTypeId(int languageTypeId) {
        this.languageTypeId = languageTypeId;
    }

    /** The spinner shows the subject's name. */
    @Override
    public String toString() {
        // This returns null until setName runs, so a name must be set before the subject reaches
        // the spinner.
        return name;
    }
}
