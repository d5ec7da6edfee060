/**
 * Holds a constant COUNT of 2 and a helper that returns an editor's line spacing times a fixed
 * multiplier.
 */
public interface LengthHolder {

    int COUNT = 2;

    static int getBy(TextEditor textEditor) {
        if (textEditor == null) {
            textEditor.refresh();
        }
        return textEditor.lineSpacing * 408086007;
    }
}
