// Stands in for the PHP backend's database: in-memory tables of string rows, plus the reference lists of reference.txt.
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables are lists of rows (column name to text value); each table numbers its own rows. The
 * table "users" holds parents (role "2") and carers (role "3") in one id space. Callers hold the
 * Store's lock (the server runs every script synchronized on it).
 */
final class Store {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "yyyy/MM/dd"};

    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, Integer> lastId = new HashMap<>();
    private final Map<String, List<String[]>> reference = new HashMap<>();
    /** When the server started: the stamp of the reference rows. */
    final String started = now();

    Store() {
        InputStream in = Store.class.getResourceAsStream("reference.txt");
        if (in == null) throw new IllegalStateException("backend/reference.txt is not on the class path");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                String[] rest = new String[f.length - 1];
                System.arraycopy(f, 1, rest, 0, rest.length);
                reference.computeIfAbsent(f[0], k -> new ArrayList<>()).add(rest);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The rows of one kind of reference.txt (the fields after the kind). */
    List<String[]> ref(String kind) {
        return reference.getOrDefault(kind, List.of());
    }

    /** Adds a row with a new "id" and "created_date" and answers it. */
    Map<String, String> insert(String table, Map<String, String> row) {
        int id = lastId.merge(table, 1, Integer::sum);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(id));
        r.put("created_date", now());
        r.putAll(row);
        rows(table).add(r);
        return r;
    }

    /** The live list of a table's rows. */
    List<Map<String, String>> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The rows whose column equals the value. */
    List<Map<String, String>> where(String table, String column, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows(table)) {
            if (value.equals(r.get(column))) out.add(r);
        }
        return out;
    }

    /** The first row whose column equals the value, or null. */
    Map<String, String> find(String table, String column, String value) {
        List<Map<String, String>> found = where(table, column, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user with this id (optionally of this role), or Failed. */
    Map<String, String> user(String id, String role) {
        Map<String, String> u = find("users", "id", id);
        if (u == null || (role != null && !role.equals(u.get("role")))) {
            throw new Server.Failed(id.isEmpty() ? "User id is missing" : "No user found with id " + id);
        }
        return u;
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    /** A column's value, "" when unset. */
    static String v(Map<String, String> row, String column) {
        String s = row.get(column);
        return s == null ? "" : s;
    }

    /** A date sent as yyyy-MM-dd, dd-MM-yyyy, dd/MM/yyyy or yyyy/MM/dd, as yyyy-MM-dd; Failed otherwise. */
    static String date(String s) {
        for (String f : DATE_FORMATS) {
            try {
                return LocalDate.parse(s, DateTimeFormatter.ofPattern(f)).toString();
            } catch (RuntimeException e) {
                // try the next format
            }
        }
        throw new Server.Failed("Invalid date: " + s);
    }

    /** Years since a yyyy-MM-dd birth date, "" when there is none. */
    static String age(String dob) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(dob), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Stores each non-empty sent value into the row (an empty field keeps the stored one). */
    static void keepOrSet(Server.Req r, Map<String, String> row, String... columns) {
        for (String c : columns) {
            String val = r.get(c);
            if (!val.isEmpty()) row.put(c, val);
        }
    }
}
