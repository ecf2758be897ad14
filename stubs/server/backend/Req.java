// Stand-in for the app's backend: one decoded request (query, form or multipart fields and the caller).
package backend;

import java.util.HashMap;
import java.util.Map;

/** The parameters as Network sends them (all strings), the uploaded parts and the user the token names. */
final class Req {
    final String path, host;
    final Map<String, String> p;
    final Map<String, Part> parts = new HashMap<>();
    Model.User user;

    Req(String path, String host, Map<String, String> p) {
        this.path = path;
        this.host = host;
        this.p = p;
    }

    boolean has(String k) {
        return p.containsKey(k);
    }

    /** The trimmed value, "" when absent. */
    String s(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    String need(String k, String message) {
        String v = s(k);
        if (v.isEmpty()) throw new Fail(message);
        return v;
    }

    int i(String k) {
        try {
            return (int) Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            throw new Fail("参数错误：" + k);
        }
    }

    int i(String k, int def) {
        return s(k).isEmpty() ? def : i(k);
    }

    double d(String k) {
        try {
            return Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            throw new Fail("参数错误：" + k);
        }
    }

    /** A coordinate: "" or absent means none. */
    Double coord(String k) {
        return s(k).isEmpty() ? null : d(k);
    }

    /** A business failure: code 400 unless given, and the message the app toasts. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(String message) {
            this(400, message);
        }

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Part {
        String filename, type;
        byte[] bytes;
    }
}
