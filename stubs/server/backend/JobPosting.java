// Stands in for the PHP backend's job posting scripts: post_job.php.
package backend;

import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Store.v;

import java.util.HashMap;
import java.util.Map;

/**
 * A job row keeps the column names the job lists read: pid, startDt, endDt, fromtime, totime,
 * total_hrs, childage, childsex, childCount, job_desc, job_type ("0" normal, "1" express),
 * amounttopay, status, allergy, sen_no, postcode, booking_type, booking_amt.
 */
final class JobPosting {
    private final Store store;

    JobPosting(Server s) {
        store = s.store;
        s.on("post_job", this::post);
    }

    /** fragments.PostJob (normal) and ExpressBook (express). */
    private Map<String, Object> post(Server.Req r) {
        Map<String, String> job = store.insert("jobs", fill(r, new HashMap<>()));
        return ok("Job posted successfully", obj("job_id", job.get("id")));
    }

    /**
     * Sets a job's columns (the table Jobs describes) from a post: dates become yyyy-MM-dd, an
     * empty postcode is the parent's zip code; Jobs derives totime and amounttopay when it reads them.
     */
    Map<String, String> fill(Server.Req r, Map<String, String> job) {
        Map<String, String> parent = store.user(r.need("pid"), "2");
        job.put("pid", parent.get("id"));
        job.put("startdt", Store.date(r.need("startdt")));
        job.put("enddt", Store.date(r.need("enddt")));
        job.put("fromtime", r.need("fromtime"));
        job.put("status", r.get("status").isEmpty() ? "1" : r.get("status"));
        job.put("job_type", r.get("job_type").isEmpty() ? "0" : r.get("job_type"));
        for (String k : new String[] {"total_hrs", "childcount", "job_desc", "allergy", "sen_no", "childage",
                "childsex", "booking_type", "booking_amt"}) job.put(k, r.get(k));
        job.put("postcode", r.get("postcode").isEmpty() ? v(parent, "zip_code") : r.get("postcode"));
        return job;
    }
}
