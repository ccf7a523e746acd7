// Stand-in for the maker's privacy policy library: shows a short policy and an accept button;
// accepting is stored in the host activity's preferences, where PolicyActivity reads it.
package com.solritia.privacypolicylibrary;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrivacyPoliceFragment extends Fragment {
    private OnPrivacy onAccept;

    public void initializeOnAcceptListener(OnPrivacy onAccept) {
        this.onAccept = onAccept;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView policy = new TextView(context);
        policy.setText("Privacy policy: this app shows ads and listens to the microphone only "
                + "while you hold the mic button. Nothing you say is stored.");
        Button accept = new Button(context);
        accept.setText("Accept");
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getPreferences(Context.MODE_PRIVATE).edit()
                        .putBoolean("PrivacyPolitycsApplied", true).apply();
                onAccept.OnAccept();
            }
        });
        layout.addView(policy);
        layout.addView(accept);
        return layout;
    }
}
