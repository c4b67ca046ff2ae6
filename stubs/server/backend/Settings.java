// Stands in for the PHP backend's settings scripts: enable_notification.php, enable_location.php, feedback.php, reset_password.php.
package backend;

import static backend.Server.obj;
import static backend.Server.ok;

import java.util.HashMap;
import java.util.Map;

/**
 * The two switches are kept on the user ("enable_notification", "enable_location": "1" or "0");
 * table "feedback": userid, role, desc.
 */
final class Settings {
    private final Store store;

    Settings(Server s) {
        store = s.store;
        s.on("enable_notification", r -> toggle(r, "enable_notification"));
        s.on("enable_location", r -> toggle(r, "enable_location"));
        s.on("feedback", this::feedback);
        s.on("reset_password", this::resetPassword);
    }

    /** user_id and the switch's own name ("1" on, "0" off); data echoes the stored value. */
    private Map<String, Object> toggle(Server.Req r, String key) {
        Map<String, String> u = store.user(r.need("user_id"), null);
        String on = r.need(key);
        if (!on.equals("1") && !on.equals("0")) throw new Server.Failed("Please choose on or off");
        u.put(key, on);
        return ok(on.equals("1") ? "Enabled" : "Disabled", obj(key, on));
    }

    /** ContactAdmin. */
    private Map<String, Object> feedback(Server.Req r) {
        Map<String, String> u = store.user(r.need("userid"), null);
        Map<String, String> row = new HashMap<>();
        row.put("userid", u.get("id"));
        row.put("role", u.get("role"));
        row.put("desc", r.need("desc"));
        store.insert("feedback", row);
        return ok("Thank you for your feedback", "");
    }

    /** ResetPassword: the old password must match; the new one is what login.php checks next. */
    private Map<String, Object> resetPassword(Server.Req r) {
        Map<String, String> u = store.user(r.need("userid"), null);
        String newPass = r.params.getOrDefault("new_pass", "");
        if (!u.get("password").equals(r.params.getOrDefault("old_pass", ""))) {
            throw new Server.Failed("Your current password is incorrect");
        }
        if (newPass.isEmpty()) throw new Server.Failed("Please enter new password");
        if (!newPass.equals(r.params.getOrDefault("c_pass", ""))) throw new Server.Failed("Password doesn't match");
        u.put("password", newPass);
        return ok("Your password has been changed. Please log in again", "");
    }
}
