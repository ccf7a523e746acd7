/*
 * Gates entry on accepting the privacy policy. If the PrivacyPolitycsApplied preference is already
 * true, it opens SplashActivity and finishes. Otherwise it shows PrivacyPoliceFragment with itself
 * as the accept listener, and OnAccept moves on to SplashActivity.
 */
package com.solritia.doglanguagetranslatorjoke;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.solritia.privacypolicylibrary.OnPrivacy;
import com.solritia.privacypolicylibrary.PrivacyPoliceFragment;

public class PolicyActivity extends AppCompatActivity implements OnPrivacy {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        //Initialize FragmentManager;
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Initialize FragmentTransaction;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        PrivacyPoliceFragment policyFragment = new PrivacyPoliceFragment();
          // getPreferences reads a file private to this activity, so the flag only counts if it
          // was written to this activity's preferences.
          if (getPreferences(MODE_PRIVATE)
                  .getBoolean("PrivacyPolitycsApplied", false)){
              startActivity(new Intent(this, SplashActivity.class));
              // Finishing removes this activity, so back from the splash screen does not return
              // here.
              finish();
          }
          else {

              policyFragment.initializeOnAcceptListener(PolicyActivity.this);
              // Replace drops a copy restored without the listener after recreation.
              fragmentTransaction.replace(R.id.policy_id, policyFragment, "policy_fragment");
              fragmentTransaction.commit();
          }
    }

    /**
     * Called on acceptance; like the already-accepted path, it starts SplashActivity and finishes
     * this activity.
     */
    public void ToSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
     }

    @Override
    public void OnAccept() {
        ToSplash();
    }
}
