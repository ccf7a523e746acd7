/*
 * Shows a yes/no prompt whose text and yes-result depend on a mode number set by the host, and
 * reports each tap to the hosting activity as an integer through
 * OnSelectedButtonListener.onDialogSelected. The host calls setModeDialog before the fragment
 * resumes, because onResume picks the prompt text from that mode and translateIdToIndex reads it
 * again at click time.
 */
package com.solritia.doglanguagetranslatorjoke;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogFragment extends Fragment implements View.OnClickListener {

    /**
     * Mode values acted on here are 2, 4 and 8. Any other value keeps the layout's own text and a
     * yes-result of 2, while mode 4 or 8 turns the yes-result into 3.
     */
    private int mModeDialog;
    TextView textViewDial;

    public void setModeDialog(int modeDialog) {
        mModeDialog = modeDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog, container, false);
        RelativeLayout dialogLayout = rootView.findViewById(R.id.dialogLayout); //клик на фоне
        // Taps on the background also reach onClick and are reported as -1, since the background
        // id matches no case.
        dialogLayout.setOnClickListener(this);
        ImageView imageViewNO = rootView.findViewById(R.id.imageViewNO);
        ImageView imageViewYES = rootView.findViewById(R.id.imageViewYES);
        //обработчики
        imageViewNO.setOnClickListener(this);
        imageViewYES.setOnClickListener(this);
        textViewDial = rootView.findViewById(R.id.textViewDial);
        return rootView;

    }


    @Override
    public void onResume() {
        super.onResume();
        if (mModeDialog==4||mModeDialog==8){
            textViewDial.setText(R.string.AD_video);
        }
        if (mModeDialog==2){
            textViewDial.setText(R.string.AD_video2);
        }
    }

    @Override
    public void onClick(View view) {
        int buttonIndex = translateIdToIndex(view.getId());
        // The hosting activity must implement OnSelectedButtonListener, or this cast throws
        // ClassCastException.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onDialogSelected(buttonIndex);
    }

    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.imageViewNO:
                index = 1;
                break;
            case R.id.imageViewYES:
               index = 2;
                if (mModeDialog==4||mModeDialog==8){
                    index=3;
                }
                break;
        }
        return index;
    }
}
