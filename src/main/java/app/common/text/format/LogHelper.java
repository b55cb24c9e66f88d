package app.common.text.format;

public class LogHelper {
    public static StringBuilder log(String start) {
        return new StringBuilder(start);
    }
}
