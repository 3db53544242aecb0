package cn.aldevia.workgo.http;

/**
 * Where the backend lives. When the system property "workgo.api" is set (e.g.
 * System.setProperty("workgo.api", "http://127.0.0.1:8080"), no trailing slash), it replaces the
 * built-in host of both the API (Request) and the captcha picture (the user presenters).
 */
public final class ApiHost {

    public static final String PROPERTY = "workgo.api";

    private ApiHost() {
    }

    /**
     * The property when set and not empty, otherwise the given default base URL.
     */
    public static String base(String defaultBase) {
        String base = System.getProperty(PROPERTY);
        return base == null || base.isEmpty() ? defaultBase : base;
    }
}
