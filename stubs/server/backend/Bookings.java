// Stands in for the PHP backend's booking scripts: make_booking.php, my_booking_list.php, accept_booking.php, cancel_booking.php.
package backend;

import static backend.Server.ok;

import java.util.ArrayList;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table "bookings": the parameters of make_booking.php (pid, cid, post_id, start_date, end_date,
 * start_time, sitting_hrs, no_child, payment_type, duration, hourly_rate, sitter_fee, booking_fee,
 * tax_rate, tax_amt, total_amt) plus status ("0" active, "1" cancelled), is_confirmed ("0"
 * pending, "1" confirmed, "2" rejected), booking_date, end_time and modified_date.
 */
final class Bookings {
    private static final String[] BOOKING_KEYS = {"post_id", "start_date", "end_date", "start_time", "sitting_hrs",
            "no_child", "payment_type", "duration", "hourly_rate", "sitter_fee", "booking_fee", "tax_rate", "tax_amt",
            "total_amt"};

    private final Store store;

    Bookings(Server s) {
        store = s.store;
        s.on("make_booking", this::book);
        s.on("my_booking_list", this::list);
        s.on("accept_booking", this::confirm);
        s.on("cancel_booking", this::cancel);
    }

    /** BookCC / BookCCViaJob: a parent books a carer; data is the new booking. */
    private Map<String, Object> book(Server.Req r) {
        Map<String, String> parent = store.user(r.need("pid"), "2");
        String cid = store.user(r.need("cid"), "3").get("id");
        r.need("start_date");
        r.need("end_date");
        r.need("start_time");
        Map<String, String> b = new HashMap<>();
        for (String k : BOOKING_KEYS) b.put(k, r.get(k));
        if (b.get("post_id").isEmpty()) b.put("post_id", "0");
        b.put("pid", parent.get("id"));
        b.put("cid", cid);
        b.put("end_time", "");
        b.put("status", "0");
        b.put("is_confirmed", "0");
        b.put("booking_date", LocalDate.now().toString());
        b.put("modified_date", "");
        b = store.insert("bookings", b);
        Social.notify(store, cid, parent.get("id"), "1", "New booking from " + Social.name(parent),
                "Booking on " + b.get("start_date") + " at " + b.get("start_time"));
        return ok("Your booking request has been sent", b);
    }

    /** MyBookings (a parent's bookings) and CCBookings (a carer's), newest first. */
    private Map<String, Object> list(Server.Req r) {
        boolean parent = r.get("role").equals("2");
        String uid = store.user(r.need("uid"), parent ? "2" : "3").get("id");
        List<Map<String, String>> all = store.where("bookings", parent ? "pid" : "cid", uid);
        List<Object> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> row = new HashMap<>(all.get(i));
            Map<String, String> c = store.find("users", "id", all.get(i).get("cid"));
            Map<String, String> p = store.find("users", "id", all.get(i).get("pid"));
            row.put("childcare_name", c == null ? "" : Social.name(c));
            row.put("parent_name", p == null ? "" : Social.name(p));
            list.add(row);
        }
        return ok(list.isEmpty() ? "No bookings yet" : "Bookings found", list);
    }

    private Map<String, String> booking(Server.Req r) {
        Map<String, String> b = store.find("bookings", "id", r.need("booking_id"));
        if (b == null) throw new Server.Failed("No booking found with id " + r.get("booking_id"));
        if (!"0".equals(b.get("status"))) throw new Server.Failed("This booking is already cancelled");
        return b;
    }

    /** The booking adapters: is_confirm "1" accepts, "2" rejects. */
    private Map<String, Object> confirm(Server.Req r) {
        Map<String, String> b = booking(r);
        String to = r.get("is_confirm");
        if (!to.equals("1") && !to.equals("2")) throw new Server.Failed("Please accept or reject the booking");
        b.put("is_confirmed", to);
        b.put("modified_date", Store.now());
        String verb = to.equals("1") ? "accepted" : "rejected";
        Map<String, String> c = store.find("users", "id", b.get("cid"));
        Social.notify(store, b.get("pid"), b.get("cid"), "1", (c == null ? "The child carer" : Social.name(c))
                + " " + verb + " your booking", "Booking on " + b.get("start_date") + " at " + b.get("start_time"));
        return ok("Booking " + verb, "");
    }

    private Map<String, Object> cancel(Server.Req r) {
        Map<String, String> b = booking(r);
        b.put("status", "1");
        b.put("modified_date", Store.now());
        return ok("Booking cancelled", "");
    }
}
