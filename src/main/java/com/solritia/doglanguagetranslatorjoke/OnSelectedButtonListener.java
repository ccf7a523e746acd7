/*
 * Button-press callbacks, keyed by index, that MainActivity implements to route navigation,
 * sounds, dialogs and ads for each screen and dialog.
 */
package com.solritia.doglanguagetranslatorjoke;

public interface OnSelectedButtonListener {

    void onStartFragment(int buttonIndex);
    void onSelectedFragment(int buttonIndex);
    void onSelectedCommandFragment(int buttonIndex);
    void onGameFragment(int buttonIndex, int indexVoice);
    void onDialogSelected(int buttonIndex);
    void onEndClickButton(int buttonIndex);
    void onDialogRatingSelected(int buttonIndex);


}
