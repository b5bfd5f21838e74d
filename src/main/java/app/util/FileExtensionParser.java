package app.util;

/**
 * Splits a file path into its name and extension. getExtension returns the text after the last
 * extension separator of the file name, or "" when the name has none.
 */
public class FileExtensionParser {

    private final String path;
    private final char pathSeparator;
    private final char extensionSeparator;

    public FileExtensionParser(String path, char pathSeparator, char extensionSeparator) {
        this.path = path;
        this.pathSeparator = pathSeparator;
        this.extensionSeparator = extensionSeparator;
    }

    public String getExtension() {
        String name = path.substring(path.lastIndexOf(pathSeparator) + 1);
        int dot = name.lastIndexOf(extensionSeparator);
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
