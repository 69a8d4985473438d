package a.a.a.a;

/** The app's own text helper. */
public class a_2 {
    /** A builder that starts with the text. */
    public static StringBuilder e(String text) {
        return new StringBuilder(text);
    }
}
