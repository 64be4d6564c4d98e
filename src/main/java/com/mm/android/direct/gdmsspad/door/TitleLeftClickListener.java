/*
 * Click handler that passes the clicked view to the door activity's onTitleLeftClick, tying it to
 * the activity rather than the fragment.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

class TitleLeftClickListener
    implements View.OnClickListener
{
    TitleLeftClickListener(DoorActivity dooractivity)
    {
        activity = dooractivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onTitleLeftClick(view);
    }

    final DoorActivity activity;
}
