package net.brivoza.selector.callback;

import android.content.Intent;
import android.os.Bundle;

/**
 * What the selector's pages ask of their host activity. Pages: 0 the picture grid, 1 review,
 * 2 crop, 4 edit.
 */
public interface FragmentCallback {
    void switchFragment(int index, Bundle bundle);

    void showFragment(int index, Bundle bundle);

    void hideFragment(int index, int showIndex);

    /** Ends the selection and hands the result ("key_back_pictures") to the caller. */
    void exchangeData(Intent data);
}
