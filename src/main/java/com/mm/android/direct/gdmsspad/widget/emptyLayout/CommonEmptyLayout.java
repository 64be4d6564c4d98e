/*
 * Shows an empty-state view: an icon and two lines of text, inflated from a shared layout into
 * this RelativeLayout. The constructor finds the three child views once, and the setters write to
 * them afterwards.
 */
package com.mm.android.direct.gdmsspad.widget.emptyLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

public class CommonEmptyLayout extends RelativeLayout{
    private ImageView emptyIcon;
    private TextView firstText;
    private TextView secondText ;
    

    public CommonEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
       // Passing this as the root attaches the inflated views as children, so the findViewById
       // calls below search them and not some other tree.
       LayoutInflater.from(context).inflate(R.layout.common_empty_layout, this);
       emptyIcon = (ImageView) findViewById(R.id.common_empty_icon);
       firstText = (TextView) findViewById(R.id.common_empty_first_text);
       secondText = (TextView) findViewById(R.id.common_empty_second_text);
    }
    
    public void setEmptyIcon(int resId){
        emptyIcon.setImageResource(resId);
    }
    
    /**
     * The null checks let a layout that lacks a text view be used; the text is then silently
     * dropped.
     */
    public void setFirstText(String str){
        if(firstText!=null){
            firstText.setText(str);
        }
    }
    
    public void setSecondText(String str){
        if(secondText!=null){
            secondText.setText(str);
        }
    }
}
