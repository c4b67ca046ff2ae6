// Stands in for the PHP backend's home, detail and social scripts: user lists, search, favourites, reviews, reports, chat, notifications.
package backend;

import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Store.v;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables: "favourites" (pid, cid, parents_fav, childcares_fav: one row a pair), "reviews" (cid,
 * pid, rating, comments, by = role of the writer), "reports" (reported_by, to_whom, reason),
 * "chats" (user_id = sender, to_id, chat_msg) and "notifications" (to_user_id, from_user_id,
 * notification_type: "1" booking, "2" review, "3" job application, "4" chat; title, description).
 */
final class Social {
    /** The keys search.php answers for every user (Home2's parent reader, a superset of the carer one). */
    private static final String[] SEARCH_KEYS = {"parent_abt_us", "childcare_need", "country_code", "phone",
            "whatsapp_contact", "skype_contact", "dob", "address", "city", "state", "country", "zip_code",
            "occupation_type", "occupation_description", "experience", "special_need", "first_aid", "agree_to_meet",
            "other_language", "care_rate", "currency", "iagree", "gallery_image1", "gallery_image2", "updated_date"};

    private final Store store;

    Social(Server s) {
        store = s.store;
        s.on("get_all_childcares", r -> allUsers("3", r.get("pid")));
        s.on("get_all_parents", r -> allUsers("2", r.get("cid")));
        s.on("search", this::search);
        s.on("do_parent_favourite", r -> favourite(r, "parents_fav", true));
        s.on("remove_parent_favourite", r -> favourite(r, "parents_fav", false));
        s.on("do_childcare_favourite", r -> favourite(r, "childcares_fav", true));
        s.on("remove_childcare_favourite", r -> favourite(r, "childcares_fav", false));
        s.on("get_parents_fav_list", r -> favList(r.need("pid"), true));
        s.on("get_childcares_fav_list", r -> favList(r.need("cid"), false));
        s.on("rate_and_review_by_cid", r -> review(r, r.get("cid"), r.get("pid"), "2"));
        s.on("rate_and_review_by_pid", r -> review(r, r.get("pid"), r.get("cid"), "3"));
        s.on("get_reviews_by_cid", r -> reviews(r.need("cid"), "cid", "2"));
        s.on("get_reviews_by_pid", r -> reviews(r.need("pid"), "pid", "3"));
        s.on("report_abuse", this::report);
        s.on("do_chat", this::chat);
        s.on("get_chat_list", this::conversation);
        s.on("get_chat_list_by_userid", this::partners);
        s.on("parents_notification_list", this::notifications);
        s.on("childcare_notification_list", this::notifications);
        s.on("get_all_notifications", this::notifications);
    }

    static String name(Map<String, String> u) {
        return (v(u, "firstname") + " " + v(u, "lastname")).trim();
    }

    /** Adds a notification for a user from what another user sent them. */
    static void notify(Store store, String to, String from, String type, String title, String description) {
        Map<String, String> n = new HashMap<>();
        n.put("to_user_id", to);
        n.put("from_user_id", from);
        n.put("notification_type", type);
        n.put("title", title);
        n.put("description", description);
        store.insert("notifications", n);
    }

    /** Home2: every user of the listed role, plus the viewer's plan (read even on failure). */
    private Map<String, Object> allUsers(String role, String viewer) {
        Map<String, String> me = store.find("users", "id", viewer);
        if (me == null) {
            return obj("status", "Failed", "message", "No user found with id " + viewer, "days_left", 0,
                    "subscription_name", Json.NULL, "subscription_type", "0", "data", "");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> u : store.where("users", "role", role)) {
            Map<String, Object> row = obj("id", u.get("id"), "firstname", v(u, "firstname"), "lastname", v(u, "lastname"),
                    "email", v(u, "email"), "profile_pic", v(u, "profile_pic"), "address", v(u, "address"),
                    "childs_age", childsAge(u), "country_name", v(u, "country"), "state_name", v(u, "state"),
                    "city_name", v(u, "city"), "zip_code", v(u, "zip_code"));
            if (role.equals("3")) row.put("childcareers_age", Store.age(v(u, "dob")));
            else {
                row.put("child_count", childCount(u));
                row.put("parents_age", Store.age(v(u, "dob")));
            }
            list.add(row);
        }
        Map<String, Object> reply = obj("status", "success", "message", list.isEmpty() ? "No users found" : "Users found");
        reply.putAll(Plans.status(store, me));
        reply.put("data", list);
        return reply;
    }

    private Map<String, Object> search(Server.Req r) {
        String q = r.get("sstr").toLowerCase();
        List<Object> list = new ArrayList<>();
        for (Map<String, String> u : store.where("users", "role", r.need("role"))) {
            String text = String.join(" ", name(u), v(u, "email"), v(u, "city"), v(u, "state"), v(u, "zip_code"));
            if (!text.toLowerCase().contains(q)) continue;
            Map<String, Object> row = obj("id", u.get("id"), "firstname", v(u, "firstname"), "lastname", v(u, "lastname"),
                    "fullname", name(u), "username", v(u, "email"), "password", "", "email", v(u, "email"),
                    "role", u.get("role"), "status", "1", "profile_pic", v(u, "profile_pic"),
                    "dbs", v(u, "is_dbs_enable"), "child_count", childCount(u), "childs_age", childsAge(u),
                    "created_date", v(u, "created_date"));
            for (String k : SEARCH_KEYS) row.put(k, v(u, k));
            list.add(row);
        }
        if (list.isEmpty()) throw new Server.Failed("No users found");
        return ok("Users found", list);
    }

    /** The ages of a parent's children, ", "-joined (table "children", keyed by pid). */
    private String childsAge(Map<String, String> u) {
        List<String> ages = new ArrayList<>();
        for (Map<String, String> c : store.where("children", "pid", u.get("id"))) ages.add(v(c, "c_age"));
        return ages.isEmpty() ? v(u, "childs_age") : String.join(", ", ages);
    }

    private String childCount(Map<String, String> u) {
        int n = store.where("children", "pid", u.get("id")).size();
        if (n > 0) return String.valueOf(n);
        return !v(u, "total_child").isEmpty() ? v(u, "total_child") : v(u, "child_count").isEmpty() ? "0" : v(u, "child_count");
    }

    /** The favourite row of a parent/carer pair, or null. */
    private Map<String, String> pair(String pid, String cid) {
        for (Map<String, String> f : store.where("favourites", "pid", pid)) {
            if (cid.equals(f.get("cid"))) return f;
        }
        return null;
    }

    /** flag "parents_fav": a parent likes a carer; "childcares_fav": a carer likes a parent. */
    private Map<String, Object> favourite(Server.Req r, String flag, boolean add) {
        String pid = store.user(r.need("pid"), "2").get("id");
        String cid = store.user(r.need("cid"), "3").get("id");
        Map<String, String> f = pair(pid, cid);
        if (!add) {
            if (f == null || !"1".equals(f.get(flag))) throw new Server.Failed("No Record found");
            f.put(flag, "0");
            return ok("Removed from your favourites", "");
        }
        if (f == null) {
            Map<String, String> row = new HashMap<>();
            row.put("pid", pid);
            row.put("cid", cid);
            row.put("parents_fav", "0");
            row.put("childcares_fav", "0");
            f = store.insert("favourites", row);
        }
        f.put(flag, "1");
        return ok("Added to your favourites", "");
    }

    /** MyFavourites: a parent's liked carers, or a carer's liked parents. */
    private Map<String, Object> favList(String id, boolean parent) {
        store.user(id, parent ? "2" : "3");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> f : store.where("favourites", parent ? "pid" : "cid", id)) {
            if (!"1".equals(f.get(parent ? "parents_fav" : "childcares_fav"))) continue;
            Map<String, String> u = store.find("users", "id", f.get(parent ? "cid" : "pid"));
            if (u == null) continue;
            String p = parent ? "childcare_" : "parent_";
            list.add(obj("pid", f.get("pid"), "cid", f.get("cid"), parent ? "parents_fav" : "childcares_fav", "1",
                    p + "id", u.get("id"), p + "fname", v(u, "firstname"), p + "lname", v(u, "lastname"),
                    p + "pic", v(u, "profile_pic"), p + "zipcode", v(u, "zip_code"), p + "city", v(u, "city"),
                    p + "state", v(u, "state")));
        }
        return ok(list.isEmpty() ? "No favourites yet" : "Favourites found", list);
    }

    /** CreateReview: the writer (role by) rates the other party. */
    private Map<String, Object> review(Server.Req r, String target, String writer, String by) {
        boolean onCarer = by.equals("2");
        if (target.isEmpty()) throw new Server.Failed("Please choose whom to review");
        store.user(target, onCarer ? "3" : "2");
        store.user(writer, by);
        int rating;
        try {
            rating = Integer.parseInt(r.get("rating"));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) throw new Server.Failed("Please select rating");
        String comments = r.need("comments");
        Map<String, String> row = new HashMap<>();
        row.put("cid", onCarer ? target : writer);
        row.put("pid", onCarer ? writer : target);
        row.put("rating", String.valueOf(rating));
        row.put("comments", comments);
        row.put("by", by);
        row.put("status", "1");
        row = store.insert("reviews", row);
        notify(store, target, writer, "2", "New review", comments);
        return ok("Thank you for your review", obj("id", row.get("id"), "cid", row.get("cid"), "pid", row.get("pid"),
                "rating", row.get("rating"), "comments", comments, "created_date", row.get("created_date")));
    }

    /** CCReview (reviews on a carer, by parents) and ParentReviews (on a parent, by carers). */
    private Map<String, Object> reviews(String id, String column, String by) {
        List<Object> list = new ArrayList<>();
        int sum = 0;
        for (Map<String, String> rv : store.where("reviews", column, id)) {
            if (!by.equals(rv.get("by"))) continue;
            Map<String, String> p = store.find("users", "id", rv.get("pid"));
            Map<String, String> c = store.find("users", "id", rv.get("cid"));
            sum += Integer.parseInt(rv.get("rating"));
            list.add(obj("id", rv.get("id"), "cid", rv.get("cid"), "pid", rv.get("pid"), "rating_id", rv.get("id"),
                    "comments", rv.get("comments"), "status", rv.get("status"), "created_date", rv.get("created_date"),
                    "star_rating", rv.get("rating"), "parent_name", p == null ? "" : name(p),
                    "childcare_name", c == null ? "" : name(c)));
        }
        int stars = list.isEmpty() ? 0 : Math.round((float) sum / list.size());
        return obj("status", "success", "message", list.isEmpty() ? "No reviews yet" : "Reviews found",
                "start_rating", stars, "data", list);
    }

    private Map<String, Object> report(Server.Req r) {
        String by = store.user(r.need("reported_by"), null).get("id");
        String whom = store.user(r.need("to_whom"), null).get("id");
        Map<String, String> row = new HashMap<>();
        row.put("reported_by", by);
        row.put("to_whom", whom);
        row.put("reason", r.need("reason"));
        store.insert("reports", row);
        return ok("Your report has been sent to the admin", "");
    }

    private Map<String, Object> chat(Server.Req r) {
        Map<String, String> from = store.user(r.need("from_id"), null);
        String to = store.user(r.need("to_id"), null).get("id");
        String msg = r.get("chat_msg");
        if (msg.isEmpty()) throw new Server.Failed("Please enter a message");
        Map<String, String> row = new HashMap<>();
        row.put("user_id", from.get("id"));
        row.put("to_id", to);
        row.put("chat_msg", msg);
        store.insert("chats", row);
        notify(store, to, from.get("id"), "4", "New message from " + name(from), msg);
        return ok("Message sent", "");
    }

    /** ChatScreen/ChatScreen2: both directions between the two users, oldest first. */
    private Map<String, Object> conversation(Server.Req r) {
        String me = r.need("from_id");
        String other = r.need("to_id");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : store.rows("chats")) {
            boolean mine = me.equals(c.get("user_id")) && other.equals(c.get("to_id"));
            if (mine || (other.equals(c.get("user_id")) && me.equals(c.get("to_id")))) list.add(chatRow(c));
        }
        return ok(list.isEmpty() ? "No messages yet" : "Messages found", list);
    }

    private Map<String, Object> chatRow(Map<String, String> c) {
        Map<String, String> from = store.find("users", "id", c.get("user_id"));
        Map<String, String> to = store.find("users", "id", c.get("to_id"));
        return obj("id", c.get("id"), "user_id", c.get("user_id"), "from_name", from == null ? "" : name(from),
                "from_user_pic", from == null ? "" : v(from, "profile_pic"), "to_id", c.get("to_id"),
                "to_name", to == null ? "" : name(to), "to_user_pic", to == null ? "" : v(to, "profile_pic"),
                "chat_msg", c.get("chat_msg"), "created_date", c.get("created_date"));
    }

    /** AllChatUsers: each conversation partner once, with the last message; newest first. */
    private Map<String, Object> partners(Server.Req r) {
        String me = r.need("user_id");
        List<Map<String, String>> chats = store.rows("chats");
        Set<String> seen = new HashSet<>();
        List<Object> list = new ArrayList<>();
        for (int i = chats.size() - 1; i >= 0; i--) {
            Map<String, String> c = chats.get(i);
            String other = me.equals(c.get("user_id")) ? c.get("to_id") : me.equals(c.get("to_id")) ? c.get("user_id") : null;
            if (other == null || !seen.add(other)) continue;
            Map<String, String> u = store.find("users", "id", other);
            list.add(obj("id", c.get("id"), "user_id", c.get("user_id"), "firstname", u == null ? "" : name(u),
                    "from_user_pic", u == null ? "" : v(u, "profile_pic"), "to_id", c.get("to_id"),
                    "chat_msg", c.get("chat_msg"), "created_date", c.get("created_date")));
        }
        return ok(list.isEmpty() ? "No chats yet" : "Chats found", list);
    }

    /** A user's notifications, newest first (the user as user_id, pid or cid). */
    private Map<String, Object> notifications(Server.Req r) {
        String id = !r.get("user_id").isEmpty() ? r.get("user_id") : !r.get("pid").isEmpty() ? r.get("pid") : r.need("cid");
        store.user(id, null);
        List<Map<String, String>> all = store.where("notifications", "to_user_id", id);
        List<Object> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> n = all.get(i);
            Map<String, String> from = store.find("users", "id", n.get("from_user_id"));
            list.add(obj("id", n.get("id"), "from_user_id", n.get("from_user_id"),
                    "from_user_name", from == null ? "" : name(from),
                    "from_profile_pic", from == null ? "" : v(from, "profile_pic"),
                    "notification_type", n.get("notification_type"), "title", n.get("title"),
                    "description", n.get("description"), "created_date", n.get("created_date")));
        }
        return ok(list.isEmpty() ? "No notifications" : "Notifications found", list);
    }
}
