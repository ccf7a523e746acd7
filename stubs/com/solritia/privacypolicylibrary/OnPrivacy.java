// Stand-in for the maker's privacy policy library: called when the policy is accepted.
package com.solritia.privacypolicylibrary;

public interface OnPrivacy {
    void OnAccept();
}
