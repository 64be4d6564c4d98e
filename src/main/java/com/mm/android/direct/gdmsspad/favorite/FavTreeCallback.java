/*
 * Channel tree dialog callbacks: dismissal, and the chosen channel ids.
 */
package com.mm.android.direct.gdmsspad.favorite;

import java.util.ArrayList;

public interface FavTreeCallback {

    public void onDismissed();

    public void onSelected(ArrayList<Integer> ids);

}
