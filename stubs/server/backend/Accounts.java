// Stands in for the PHP backend's account scripts: signup.php, login.php, forget_password.php.
package backend;

import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Store.v;

import java.util.HashMap;
import java.util.Map;

final class Accounts {
    private final Store store;

    Accounts(Server s) {
        store = s.store;
        s.on("signup", this::signup);
        s.on("login", this::login);
        s.on("forget_password", this::forgetPassword);
    }

    /** activities.Register: firstname, lastname, email, phone, password, dob, role ("2" parent, "3" carer). */
    private Map<String, Object> signup(Server.Req r) {
        String first = r.get("firstname");
        String last = r.get("lastname");
        if (first.isEmpty() || last.isEmpty()) throw new Server.Failed("Please enter first and last name");
        String email = r.need("email");
        String password = r.params.getOrDefault("password", "");
        if (password.isEmpty()) throw new Server.Failed("Please enter password");
        String role = r.get("role");
        if (!role.equals("2") && !role.equals("3")) throw new Server.Failed("Please choose parent or child carer");
        if (byEmail(email) != null) throw new Server.Failed("This email is already registered");
        Map<String, String> u = new HashMap<>();
        u.put("role", role);
        u.put("firstname", first);
        u.put("lastname", last);
        u.put("fullname", first + " " + last);
        u.put("email", email);
        u.put("phone", r.get("phone"));
        u.put("password", password);
        u.put("dob", r.get("dob"));
        u.put("device_type", r.get("device_type"));
        u.put("device_tokken", r.get("device_tokken"));
        u.put("subscription_type", "0");
        u.put("is_dbs_enable", "0");
        u = store.insert("users", u);
        return ok("Registration successful", obj(
                "user_id", u.get("id"), "user_role", role, "user_first_name", first, "user_last_name", last,
                "user_email", email, "subscription_type", "0", "user_gender", v(u, "gender")));
    }

    /** The login screen: username (the email) and password. */
    private Map<String, Object> login(Server.Req r) {
        Map<String, String> u = byEmail(r.need("username"));
        if (u == null) throw new Server.Failed("No account found with this email");
        if (!u.get("password").equals(r.params.getOrDefault("password", ""))) {
            throw new Server.Failed("Incorrect password");
        }
        return ok("Login successful", obj(
                "user_id", u.get("id"), "user_role", u.get("role"),
                "user_first_name", v(u, "firstname"), "user_last_name", v(u, "lastname"),
                "user_fullname", v(u, "fullname"), "user_email", v(u, "email"), "user_username", v(u, "email"),
                "user_profile_pic", v(u, "profile_pic"), "subscription_type", v(u, "subscription_type"),
                "user_gender", v(u, "gender"), "is_dbs_enable", v(u, "is_dbs_enable"),
                "dbs_no", v(u, "dbs_no"), "dbs_image", v(u, "dbs_image"),
                "enable_notification", v(u, "enable_notification"), "enable_location", v(u, "enable_location")));
    }

    /** activities.ForgetPassword: email; data.user_email is read back. */
    private Map<String, Object> forgetPassword(Server.Req r) {
        Map<String, String> u = byEmail(r.need("email"));
        if (u == null) throw new Server.Failed("No account found with this email");
        return ok("Password reset instructions have been sent to your email", obj("user_email", u.get("email")));
    }

    private Map<String, String> byEmail(String email) {
        for (Map<String, String> u : store.rows("users")) {
            if (email.trim().equalsIgnoreCase(u.get("email"))) return u;
        }
        return null;
    }
}
