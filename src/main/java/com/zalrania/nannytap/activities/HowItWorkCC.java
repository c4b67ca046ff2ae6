/*
 * Shows a role-specific how-it-works screen and routes onward from its browse button. The role
 * stored in LoginPreferences decides which image is visible: role 2 shows ivParent, role 3 shows
 * ivCC. On a browse tap, the comingFrom extra picks the target. SIGNUP opens the role's profile
 * screen, ProfileParent for role 2 and CcProfile otherwise, and any other value opens Main. Every
 * target starts in a fresh task.
 */
package com.zalrania.nannytap.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.LoginPreferences;

public class HowItWorkCC extends AppCompatActivity {

    TextView tvBrowse;
    ImageView ivParent, ivCC;

    String comingFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._how_it_work_acvitiy);
        getDataFromIntent();
        initViews();

        // Any role other than 2 or 3 changes neither view, so both keep their layout visibility.
        if(LoginPreferences.getActiveInstance(HowItWorkCC.this).getUser_role().equalsIgnoreCase("2"))
        {
            ivParent.setVisibility(View.VISIBLE);
            ivCC.setVisibility(View.GONE);
        }
        else if(LoginPreferences.getActiveInstance(HowItWorkCC.this).getUser_role().equalsIgnoreCase("3"))
        {
            ivParent.setVisibility(View.GONE);
            ivCC.setVisibility(View.VISIBLE);
        }

        tvBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The role is read again at tap time rather than kept from onCreate. Every role
                // other than 2, including 3 or a blank role, takes the CcProfile branch.
                if(LoginPreferences.getActiveInstance(HowItWorkCC.this).getUser_role().equalsIgnoreCase("2"))
                {
                    // Without a comingFrom extra the tap does nothing and the screen stays open.
                    if(comingFrom != null) {
                        // The match ignores case, so signup counts as SIGNUP.
                        if (comingFrom.equalsIgnoreCase("SIGNUP")) {
                            Intent intent = new Intent(HowItWorkCC.this, ProfileParent.class);
                            // NEW_TASK with CLEAR_TASK empties the current task first, so pressing
                            // back on the profile screen does not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        else
                        {
                            // Any comingFrom value other than SIGNUP leads to Main with the same
                            // task clearing.
                            Intent intent = new Intent(HowItWorkCC.this, Main.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }
                else
                {
                    if(comingFrom != null) {
                        if (comingFrom.equalsIgnoreCase("SIGNUP")) {
                            Intent intent = new Intent(HowItWorkCC.this, CcProfile.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(HowItWorkCC.this, Main.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    private void getDataFromIntent() {
        // Read in onCreate before the listener is set, so comingFrom is already fixed when browse
        // is tapped.
        comingFrom = getIntent().getStringExtra("comingFrom");
    }

    private void initViews() {
        ivCC = (ImageView) findViewById(R.id.ivCC);
        ivParent = (ImageView) findViewById(R.id.ivParent);
        tvBrowse = (TextView) findViewById(R.id.tvBrowse);
    }


}
