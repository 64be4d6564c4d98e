/*
 * Builds its three children in code from the styled attributes given in XML and stacks them in a
 * RelativeLayout by id. The first text sits below the image with a margin of 16, and the second
 * text sits below the first with a margin of 12; both values are passed through UIUtility.dipToPx.
 * All attribute values are read before the TypedArray is recycled, and absent attributes fall back
 * to a default drawable, grey text and the TextView's own size. After construction, the setters
 * change the icon and the two texts, and setSecondText keeps the second line's visibility tied to
 * whether it has text.
 */
package com.mm.widgets.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.widgets.StyleableAttrs;
import com.mm.logic.utility.UIUtility;

/**
 * Placeholder view: an image centred at the top, with a first line of text below it. The second
 * line is shown only when it has text.
 */
public class EmptyView extends RelativeLayout {

    /**
     * Created in the constructor and kept so the setters can change the icon and texts later.
     */
    private ImageView imageView;
    private TextView firstTextView;
    private TextView secondTextView;

    public EmptyView(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray typedArray = context.obtainStyledAttributes(attr, StyleableAttrs.EmptyView);
        // The image comes from the image_bg attribute, or common_body_noprojects_n when the
        // attribute is absent.
        int defaultIcon = typedArray.getResourceId(StyleableAttrs.EmptyView_image_bg, R.drawable.common_body_noprojects_n);
        // getDimension returns pixels, so setTextSize is given pixels; 0 keeps the TextView default
        // size.
        int firstSize = (int) typedArray.getDimension(StyleableAttrs.EmptyView_first_text_size, 0F);
        int firstColor = typedArray.getColor(StyleableAttrs.EmptyView_first_text_color, Color.GRAY);
        // getString returns null when the attribute is absent, leaving that line without text.
        String firstText = typedArray.getString(StyleableAttrs.EmptyView_first_text);
        // The float pixel size is truncated, so for example 13.5 px becomes 13.
        int secondSize = (int) typedArray.getDimension(StyleableAttrs.EmptyView_second_text_size, 0F);
        int secondColor = typedArray.getColor(StyleableAttrs.EmptyView_second_text_color, Color.GRAY);
        String secondText = typedArray.getString(StyleableAttrs.EmptyView_second_text);
        // Recycled only after every value has been read, since a recycled TypedArray must not be
        // used again.
        typedArray.recycle();

        imageView = new ImageView(context);
        // The id is needed because the first text's BELOW rule refers to it; the same holds for
        // the first text's id and the second text.
        imageView.setId(R.id.emptyView_image);
        // Set as the background, so icons given later through setEmptyIcon draw on top of it
        // instead of replacing it.
        imageView.setBackgroundResource(defaultIcon);
        RelativeLayout.LayoutParams iconLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(imageView, iconLp);

        firstTextView = new TextView(context);
        firstTextView.setId(R.id.emptyView_first_text);
        // Each line stays on one line and is cut with an ellipsis at the end when too long.
        firstTextView.setSingleLine(true);
        firstTextView.setEllipsize(TextUtils.TruncateAt.END);
        firstTextView.setGravity(Gravity.CENTER);
        if (firstSize > 0) {
            firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstSize);
        }
        firstTextView.setTextColor(firstColor);
        firstTextView.setText(firstText);
        // Full width combined with centre gravity centres the text horizontally under the image.
        RelativeLayout.LayoutParams firstLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstLp.addRule(RelativeLayout.BELOW, imageView.getId());
        firstLp.setMargins(0, UIUtility.dipToPx(context, 16.0F), 0, 0);
        addView(firstTextView, firstLp);

        // No id is given here because no other child is positioned relative to this line.
        secondTextView = new TextView(context);
        secondTextView.setSingleLine(true);
        secondTextView.setEllipsize(TextUtils.TruncateAt.END);
        secondTextView.setGravity(Gravity.CENTER);
        if (secondSize > 0) {
            secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondSize);
        }
        secondTextView.setTextColor(secondColor);
        secondTextView.setText(secondText);
        // Hidden while there is no text; setSecondText updates this.
        secondTextView.setVisibility(TextUtils.isEmpty(secondText) ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams secondLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondLp.addRule(RelativeLayout.BELOW, firstTextView.getId());
        secondLp.setMargins(0, UIUtility.dipToPx(context, 12.0F), 0, 0);
        addView(secondTextView, secondLp);
    }

    /**
     * Sets the image source; the background from the attribute stays underneath.
     */
    public void setEmptyIcon(int iconRes) {
        imageView.setImageResource(iconRes);
    }

    public void setFirstText(String text) {
        if (firstTextView != null) {
            firstTextView.setText(text);
        }
    }

    /**
     * Null or empty text makes the line GONE, so it takes no space; any other text shows it again.
     */
    public void setSecondText(String text) {
        if (secondTextView != null) {
            secondTextView.setText(text);
            secondTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

}
