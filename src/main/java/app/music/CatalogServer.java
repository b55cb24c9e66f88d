package app.music;

/**
 * The song catalogue server's address, one setting for all its URLs: the system property "catalog.server"
 * (scheme, host and port, for example http://127.0.0.1:8765). Unset, the addresses written in the code stay.
 */
public class CatalogServer {
    public static String url(String given) {
        String base = System.getProperty("catalog.server");
        if (base == null || base.isEmpty()) {
            return given;
        }
        return base + given.substring(given.indexOf('/', given.indexOf("//") + 2));
    }
}
