// Part of the stand-in for the shop's app server: a tiny JSON reader/writer (org.json is not on a plain JVM).
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads JSON into Obj, ArrayList, String, Long, Double, Boolean, null; writes them back, leaving out keys starting with "_". */
final class Json {
    /** A JSON object. */
    @SuppressWarnings("serial")
    static final class Obj extends LinkedHashMap<String, Object> {
    }

    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    static Object parse(String text) {
        Json j = new Json(text);
        Object v = j.value();
        if (j.ws() < text.length()) {
            throw j.bad();
        }
        return v;
    }

    private Object value() {
        char c = ws() < s.length() ? s.charAt(i) : 0;
        if (c == '{' || c == '[') {
            i++;
            Obj m = new Obj();
            List<Object> l = new ArrayList<>();
            char end = c == '{' ? '}' : ']';
            if (ws() < s.length() && s.charAt(i) == end) {
                i++;
            } else {
                do {
                    if (c == '[') {
                        l.add(value());
                    } else {
                        ws();
                        String k = string();
                        ws();
                        need(':');
                        m.put(k, value());
                    }
                    ws();
                } while (eat(','));
                need(end);
            }
            return c == '{' ? m : l;
        }
        if (c == '"') {
            return string();
        }
        // Only the lowercase words true, false and null are read here. Android's org.json matches
        // them ignoring case and reads any other bare word as a string, where this parser throws.
        for (String w : new String[]{"true", "false", "null"}) {
            if (s.startsWith(w, i)) {
                i += w.length();
                return w.equals("null") ? null : Boolean.valueOf(w);
            }
        }
        int st = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
            i++;
        }
        String n = s.substring(st, i);
        if (n.isEmpty()) {
            throw bad();
        }
        // Every integer literal becomes a Long, unlike Android's org.json, which gives an Integer
        // when the value fits in an int. Digits past the long range throw NumberFormatException
        // here, where org.json falls back to Double.
        return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
    }

    private String string() {
        need('"');
        StringBuilder b = new StringBuilder();
        while (i < s.length()) {
            char c = s.charAt(i++);
            if (c == '"') {
                return b.toString();
            } else if (c != '\\') {
                b.append(c);
            } else if (s.charAt(i) == 'u') {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 5;
            } else {
                int k = "nrtbf".indexOf(s.charAt(i));
                b.append(k >= 0 ? "\n\r\t\b\f".charAt(k) : s.charAt(i));
                i++;
            }
        }
        throw bad();
    }

    private boolean eat(char c) {
        boolean ok = i < s.length() && s.charAt(i) == c;
        i += ok ? 1 : 0;
        return ok;
    }

    private void need(char c) {
        if (!eat(c)) {
            throw bad();
        }
    }

    private int ws() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    private IllegalArgumentException bad() {
        return new IllegalArgumentException("bad JSON at " + i);
    }

    static String write(Object o) {
        StringBuilder b = new StringBuilder();
        write(o, b);
        return b.toString();
    }

    private static void write(Object o, StringBuilder b) {
        if (o instanceof Map || o instanceof Collection) {
            boolean map = o instanceof Map;
            b.append(map ? '{' : '[');
            for (Object e : map ? ((Map<?, ?>) o).entrySet() : (Collection<?>) o) {
                Object v = map ? ((Map.Entry<?, ?>) e).getValue() : e;
                String k = map ? String.valueOf(((Map.Entry<?, ?>) e).getKey()) : "";
                if (!k.startsWith("_")) {
                    b.append(b.charAt(b.length() - 1) == (map ? '{' : '[') ? "" : ",");
                    if (map) {
                        quote(k, b);
                        b.append(':');
                    }
                    write(v, b);
                }
            }
            b.append(map ? '}' : ']');
        } else if (o == null || o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            quote(o.toString(), b);
        }
    }

    private static void quote(String v, StringBuilder b) {
        b.append('"');
        for (char c : v.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        b.append('"');
    }
}
