/*
 * Shows a five-star rating prompt with NO, YES and REMIND text buttons, all drawn in the font.ttf
 * asset, and reports choices to the hosting activity through
 * OnSelectedButtonListener.onDialogRatingSelected. Pressing a star fills it and every star before
 * it, and the release decides the outcome. A low rating swaps the stars for a text field and a YES
 * button, while a rating of four or five reports 2 at once. The index field carries the pressed
 * star from the down event to the up event.
 */
package com.solritia.doglanguagetranslatorjoke;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogRaitingFragment extends Fragment implements View.OnClickListener {
    TextView textViewNO;
    TextView textViewYES;
    TextView textViewREMIND;
    LinearLayout Stars;
    EditText editText;
    TextView textViewDialog;
    /**
     * Zero-based position of the last pressed star, written on ACTION_DOWN and read on ACTION_UP.
     * It is a field so the value survives between the two events.
     */
    int index;
    /**
     * Slot order follows imageViewStar1 to imageViewStar5, which the fill loop and the index test
     * rely on.
     */
    ImageView[] imageViewStar = new ImageView[5];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_rating, container, false);
        LinearLayout linearLayout = rootView.findViewById(R.id.dialogLayout); //клик на фоне
        Stars = rootView.findViewById(R.id.Stars);
        editText = rootView.findViewById(R.id.editText);
        // Background taps reach onClick and are reported as -1, since the background id matches no
        // case in translateIdToIndex.
        linearLayout.setOnClickListener(this);

        textViewNO = rootView.findViewById(R.id.textViewNO);
        textViewYES = rootView.findViewById(R.id.textViewYES);
        textViewREMIND = rootView.findViewById(R.id.textViewREMIND);
        textViewDialog = rootView.findViewById(R.id.textViewDialog);

        textViewNO.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));

        textViewYES.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));

        textViewREMIND.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));

        textViewDialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));

        imageViewStar[0] = rootView.findViewById(R.id.imageViewStar1);
        imageViewStar[1] = rootView.findViewById(R.id.imageViewStar2);
        imageViewStar[2] = rootView.findViewById(R.id.imageViewStar3);
        imageViewStar[3] = rootView.findViewById(R.id.imageViewStar4);
        imageViewStar[4] = rootView.findViewById(R.id.imageViewStar5);

        for (ImageView im : imageViewStar) {
            im.setOnTouchListener(touchListenerStar);
        }

        textViewNO.setOnClickListener(this);
        textViewYES.setOnClickListener(this);
        textViewREMIND.setOnClickListener(this);
        return rootView;

    }

    @Override
    public void onClick(View view) {
        int buttonIndex = translateIdToIndex(view.getId());
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onDialogRatingSelected(buttonIndex);
    }

    /**
     * NO and YES both map to 1 and REMIND to 3. The value 2 is sent only by the star listener.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.textViewNO:
                index = 1;
                break;
            case R.id.textViewYES:
                index = 1;
                break;
            case R.id.textViewREMIND:
                index = 3;
                break;
        }
        return index;
    }

    View.OnTouchListener touchListenerStar = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking drops the pointer-index bits so the switch sees the plain action.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // The break on a match leaves index at the pressed star. The listener is
                    // attached only to these five views, so a match is always found.
                    for (index = 0; index < imageViewStar.length; index++) {
                        if (v == imageViewStar[index]) {
                            // Pressing the third star sets index 2 and fills stars 0, 1 and 2.
                            for (int j = 0; j <= index; j++) {
                                imageViewStar[j].setImageResource(R.drawable.btn_rate);
                            }
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Index 0 to 2 means one to three stars, so the prompt text changes and the
                    // feedback field replaces the stars. Index 3 or 4 reports 2 instead.
                    if (index < 3) {
                        textViewDialog.setText(getString(R.string.answer));
                        Stars.setVisibility(View.GONE);
                        editText.setVisibility(View.VISIBLE);
                        textViewREMIND.setVisibility(View.GONE);
                        textViewYES.setVisibility(View.VISIBLE);
                    } else {
                        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
                        listener.onDialogRatingSelected(2);
                    }
                    break;

            }
            // Consuming the down event is what makes the view deliver the matching up event.
            return true;
        }
    };
}
