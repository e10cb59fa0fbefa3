package Eywa;

/**
 * A decoded code: its kind and its text.
 */
public class CodeResult {
    private CodeType type;
    private String text;

    public CodeType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
