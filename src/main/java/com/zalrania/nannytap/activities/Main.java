package com.zalrania.nannytap.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.fragments.AllChatUsers;
import com.zalrania.nannytap.fragments.AppliedJobbByCC;
import com.zalrania.nannytap.fragments.CCAvailability;
import com.zalrania.nannytap.fragments.CCEditProfile;
import com.zalrania.nannytap.fragments.ChatScreen;
import com.zalrania.nannytap.fragments.ChatScreen2;
import com.zalrania.nannytap.fragments.ContactAdmin;
import com.zalrania.nannytap.fragments.EditProfile;
import com.zalrania.nannytap.fragments.Home2;
import com.zalrania.nannytap.fragments.InterestedCCByJob;
import com.zalrania.nannytap.fragments.JobListsByParent;
import com.zalrania.nannytap.fragments.MenuBooking;
import com.zalrania.nannytap.fragments.MyCalender;
import com.zalrania.nannytap.fragments.MyFavourites;
import com.zalrania.nannytap.fragments.ResetPassword;
import com.zalrania.nannytap.fragments.Settings;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.LoginPreferences;

/**
 * The host of every fragment: the action bar shows the title that fragments set, the drawer
 * (by role, "2" parent, "3" carer) opens the screens that nothing else starts, and fllContent
 * holds the current fragment.
 */
public class Main extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static Main mainActivity;
    public static ImageView user_profile_image;

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        LoginPreferences prefs = LoginPreferences.getActiveInstance(this);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.getMenu().setGroupVisible(R.id.nav_group_parent, prefs.getUser_role().equals("2"));
        navigationView.getMenu().setGroupVisible(R.id.nav_group_carer, prefs.getUser_role().equals("3"));
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);
        user_profile_image = (ImageView) header.findViewById(R.id.user_profile_image);
        ((TextView) header.findViewById(R.id.tvNavName)).setText(prefs.getFullname());
        if (prefs.getUser_profile_pic().length() > 0) {
            Picasso.with(this).load(prefs.getUser_profile_pic()).placeholder(R.mipmap.ic_launcher).into(user_profile_image);
        }

        if (savedInstanceState == null) {
            // A chat notification (MyNotification) asks for the chat with APIUrl.userID.
            if (APIUrl.chatScreen.equals("1")) {
                Bundle bundle = new Bundle();
                bundle.putString("pId", APIUrl.userID);
                Fragment chat = prefs.getUser_role().equals("2") ? new ChatScreen() : new ChatScreen2();
                chat.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fllContent, chat).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.fllContent, new Home2()).commit();
                setTitle("Search");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_search:
                openFragment(new Home2(), "Search");
                return true;
            case R.id.nav_parent_profile:
                openFragment(new EditProfile(), "My Profile");
                return true;
            case R.id.nav_posted_jobs:
                openFragment(new InterestedCCByJob(), "Posted Jobs");
                return true;
            case R.id.nav_bookings:
                openFragment(new MenuBooking(), "Bookings");
                return true;
            case R.id.nav_carer_profile:
                openFragment(new CCEditProfile(), "My Profile");
                return true;
            case R.id.nav_availability:
                openFragment(new CCAvailability(), "My Availability");
                return true;
            case R.id.nav_jobs:
                openFragment(new JobListsByParent(), "Jobs");
                return true;
            case R.id.nav_applied_jobs:
                openFragment(new AppliedJobbByCC(), "Applied Jobs");
                return true;
            case R.id.nav_messages:
                openFragment(new AllChatUsers(), "Messages");
                return true;
            case R.id.nav_favourites:
                openFragment(new MyFavourites(), "Favourites");
                return true;
            case R.id.nav_calendar:
                openFragment(new MyCalender(), "My Calendar");
                return true;
            case R.id.nav_settings:
                openFragment(new Settings(), "Settings");
                return true;
            case R.id.nav_contact_admin:
                openFragment(new ContactAdmin(), "Contact Admin");
                return true;
            case R.id.nav_reset_password:
                openFragment(new ResetPassword(), "Reset Password");
                return true;
            case R.id.nav_logout:
                startActivity(new Intent(Main.this, LogOut.class));
                return true;
        }
        return false;
    }

    /**
     * Shows fragment in fllContent under the given title; Back returns to the screen before.
     */
    void openFragment(Fragment fragment, String title) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fllContent, fragment).addToBackStack(null).commit();
        setTitle(title);
    }
}
