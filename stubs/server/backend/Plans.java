// Stands in for the PHP backend's subscription scripts: get_subscription_plan_for_user.php, make_payment.php.
package backend;

import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Store.v;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plans are the "plan" rows of reference.txt, their length the "period" rows. Table
 * "subscriptions": user_id, plan_id, subscription_name, product_id, subscription_type ("1" normal,
 * "2" express), booking_type, amt, txn_date, days, start_date (yyyy-MM-dd). A subscription that
 * has run out sets the user's subscription_type back to "0".
 */
final class Plans {
    private static final String TRIAL = "com.nannytap.nannytap.trial";

    private final Store store;

    Plans(Server s) {
        store = s.store;
        s.on("get_subscription_plan_for_user", this::plans);
        s.on("make_payment", this::pay);
    }

    /** The user's days_left (an integer), subscription_name and subscription_type, for Home2. */
    static Map<String, Object> status(Store store, Map<String, String> u) {
        List<Map<String, String>> subs = store.where("subscriptions", "user_id", u.get("id"));
        if (subs.isEmpty()) {
            String type = v(u, "subscription_type");
            return obj("days_left", 0, "subscription_name", Json.NULL, "subscription_type", type.isEmpty() ? "0" : type);
        }
        Map<String, String> last = subs.get(subs.size() - 1);
        long left = Long.parseLong(last.get("days"))
                - ChronoUnit.DAYS.between(LocalDate.parse(last.get("start_date")), LocalDate.now());
        if (left <= 0) u.put("subscription_type", "0");
        return obj("days_left", (int) Math.max(left, 0), "subscription_name", last.get("subscription_name"),
                "subscription_type", v(u, "subscription_type"));
    }

    /** SubscriptionScreen: the plans for a role ("2" parent, "3" carer, "4" express). */
    private Map<String, Object> plans(Server.Req r) {
        String role = r.need("role");
        List<Object> list = new ArrayList<>();
        for (String[] p : store.ref("plan")) {
            if (!p[4].equals(role)) continue;
            list.add(obj("id", p[0], "subscription_name", p[1], "amt", p[2], "product_id", p[3], "status", "1",
                    "subscription_for", p[4], "modified", "", "created_date", "", "subscription_name_lable", p[5]));
        }
        if (list.isEmpty()) throw new Server.Failed("No plans found for role " + role);
        return ok("Plans found", list);
    }

    /**
     * SubscriptionAdapter2 (the trial, with no billing) and SubscriptionScreen (after billing):
     * the plan comes by its name (subscription_type_id) for the user's role, or for express.
     */
    private Map<String, Object> pay(Server.Req r) {
        Map<String, String> u = store.user(r.need("user_id"), null);
        String type = r.need("subscription_type");
        if (!type.equals("1") && !type.equals("2")) throw new Server.Failed("Unknown subscription type " + type);
        if (!r.get("txn_status").equalsIgnoreCase("approved")) throw new Server.Failed("Payment was not approved");
        String name = r.need("subscription_type_id");
        String bookingType = r.get("booking_type");
        String[] plan = null;
        for (String[] p : store.ref("plan")) {
            boolean forUser = p[4].equals(u.get("role")) || (p[4].equals("4") && bookingType.equalsIgnoreCase("express"));
            if (forUser && p[1].equalsIgnoreCase(name)) plan = p;
        }
        if (plan == null) throw new Server.Failed("No such subscription plan: " + name);
        if (plan[3].equals(TRIAL)) {
            for (Map<String, String> s : store.where("subscriptions", "user_id", u.get("id"))) {
                if (TRIAL.equals(s.get("product_id"))) throw new Server.Failed("You have already used your free trial");
            }
        }
        String days = "30";
        for (String[] d : store.ref("period")) {
            if (d[0].equals(plan[1])) days = d[1];
        }
        Map<String, String> row = new HashMap<>();
        row.put("user_id", u.get("id"));
        row.put("plan_id", plan[0]);
        row.put("subscription_name", plan[1]);
        row.put("product_id", plan[3]);
        row.put("subscription_type", type);
        row.put("booking_type", bookingType);
        row.put("amt", plan[2]);
        row.put("txn_date", r.get("txn_date"));
        row.put("days", days);
        row.put("start_date", LocalDate.now().toString());
        store.insert("subscriptions", row);
        u.put("subscription_type", type);
        return ok(plan[3].equals(TRIAL) ? "Your free trial has started" : "Payment successful",
                obj("subscription_type", type, "booking_type", bookingType));
    }
}
