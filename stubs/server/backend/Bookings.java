// Stands in for the PHP backend's booking scripts: make_booking.php.
package backend;

import static backend.Server.ok;

import java.time.LocalDate;
import java.util.HashMap;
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
}
