/*
 * Confirms and performs sign-out. The OK button blanks the stored profile fields in
 * LoginPreferences, sets the profile-update and logged-in flags to false, signs out of
 * FirebaseAuth, then opens Login in a fresh task and finishes. Cancel just closes the screen. The
 * two role branches clear the same fields and differ only in order, so the stored result does not
 * depend on the role.
 */
package com.zalrania.nannytap.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.LoginPreferences;

public class LogOut extends AppCompatActivity {

    Button btn_logout_ok, btn_logout_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout._log_out);
        // Touching outside the window does not close it, so the user must press OK or Cancel.
        setFinishOnTouchOutside(false);

        btn_logout_ok = (Button) findViewById(R.id.btn_logout_ok);
        btn_logout_cancel = (Button)findViewById(R.id.btn_logout_cancel);

        btn_logout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The role is checked before it is blanked. Each branch sets the same thirteen
                // string fields to an empty string and both flags to false.
                if(LoginPreferences.getActiveInstance(LogOut.this).getUser_role().equalsIgnoreCase("2")) {
                    LoginPreferences.getActiveInstance(LogOut.this).setId("");
                    LoginPreferences.getActiveInstance(LogOut.this).setUser_first_name("");
                    LoginPreferences.getActiveInstance(LogOut.this).setUser_last_name("");
                    LoginPreferences.getActiveInstance(LogOut.this).setFullname("");
                    LoginPreferences.getActiveInstance(LogOut.this).setUser_username("");
                    LoginPreferences.getActiveInstance(LogOut.this).setUser_role("");
                    LoginPreferences.getActiveInstance(LogOut.this).setUser_profile_pic("");
                    LoginPreferences.getActiveInstance(LogOut.this).setIs_dbs_enable("");
                    LoginPreferences.getActiveInstance(LogOut.this).setDbs_no("");
                    LoginPreferences.getActiveInstance(LogOut.this).setDbs_image("");
                    LoginPreferences.getActiveInstance(LogOut.this).setSubscription_type("");
                    LoginPreferences.getActiveInstance(LogOut.this).setEnable_location("");
                    LoginPreferences.getActiveInstance(LogOut.this).setEnable_notification("");

                    // The flags are set after the strings in both branches, so by the time
                    // logged-in reads false every profile field is already empty.
                    LoginPreferences.getActiveInstance(LogOut.this).setIsProfileUpdate(false);
                    LoginPreferences.getActiveInstance(LogOut.this).setIsLoggedIn(false);
                }
                else
                {
                    LoginPreferences.getActiveInstance(LogOut.this).setId("");
                    LoginPreferences.getActiveInstance(LogOut.this).setUser_first_name("");
                    LoginPreferences.getActiveInstance(LogOut.this).setUser_last_name("");
                    LoginPreferences.getActiveInstance(LogOut.this).setFullname("");
                    LoginPreferences.getActiveInstance(LogOut.this).setUser_username("");
                    LoginPreferences.getActiveInstance(LogOut.this).setUser_role("");
                    LoginPreferences.getActiveInstance(LogOut.this).setUser_profile_pic("");
                    LoginPreferences.getActiveInstance(LogOut.this).setIs_dbs_enable("");
                    LoginPreferences.getActiveInstance(LogOut.this).setDbs_no("");
                    LoginPreferences.getActiveInstance(LogOut.this).setDbs_image("");
                    LoginPreferences.getActiveInstance(LogOut.this).setEnable_location("");
                    LoginPreferences.getActiveInstance(LogOut.this).setEnable_notification("");
                    LoginPreferences.getActiveInstance(LogOut.this).setSubscription_type("");
                    LoginPreferences.getActiveInstance(LogOut.this).setIsProfileUpdate(false);
                    LoginPreferences.getActiveInstance(LogOut.this).setIsLoggedIn(false);
                }

                Log.v("JLOG","firebase signOut");
                // Firebase sign-out comes after the local fields are cleared and before Login
                // starts, so Login opens with no current Firebase user.
                FirebaseAuth.getInstance().signOut();

                startIntent(Login.class);   // Starting activity for Logout from Application
                // Finishes this screen explicitly after starting Login.
                finish();
            }
        });

        btn_logout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();   // Finishing the logout activity on clicking cancel button.
            }
        });

    }
    /**
     * Starts cls with CLEAR_TOP, CLEAR_TASK and NEW_TASK. Here it is used only for Login.
     */
    private void startIntent(Class<?> cls) {

        Intent intent = new Intent(LogOut.this, cls);
        // CLEAR_TASK takes effect only together with NEW_TASK. Together they remove every activity
        // in the task before cls starts, so back from Login leaves the app instead of returning to
        // the signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }
}
