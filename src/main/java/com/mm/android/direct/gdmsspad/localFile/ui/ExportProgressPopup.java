/*
 * Full-screen, non-focusable popup that shows export progress as a bar and a text line naming the
 * destination folder. The constructor fixes that folder once: the app DCIM directory when cloud is
 * enabled, otherwise a subfolder of the DCIM directory named after the app, with spaces turned to
 * hyphens. Callers push progress through updateProgress and register a cancel callback, which
 * CloseClickListener calls when the close icon is tapped. Dismissing also resets the bar to 0, so
 * the next showing starts empty.
 */
package com.mm.android.direct.gdmsspad.localFile.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.b.AppConfig;
import com.mm.android.direct.gdmsspad.localFile.LocalFileManager;

public class ExportProgressPopup extends PopupWindow{

    private Context context;
    private SeekBar progressBar;
    private ImageView closeButton;
    private TextView messageView;
    private String filePath;
    ExportCancelListener cancelListener = null;

    public ExportProgressPopup(Context context) {
        super(context);
        this.context = context;

        // The flag must equal "true" exactly; any other string takes the else branch.
        if (AppConfig.getInstance().getCloudEnabled().equals("true"))
        {
            filePath = LocalFileManager.appDcimDir;
        } else {
            String app_name = this.context.getResources().getString(R.string.app_name);
            // Example: an app name "My App" gives the folder <dcimDir>/My-App/.
            app_name = app_name.replace(" ","-");
            this.filePath = LocalFileManager.dcimDir + "/" + app_name + "/";
        }

        View view = LayoutInflater.from(context).inflate(R.layout.localfile_export_pop, null);
        progressBar = (SeekBar)view.findViewById(R.id.seekbar);
        messageView = (TextView)view.findViewById(R.id.text);
        closeButton = (ImageView) view.findViewById(R.id.close);
        this.setContentView(view);
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Alpha 0x88 on black makes a half-transparent backdrop that dims the screen behind the
        // progress box.
        this.setBackgroundDrawable(new ColorDrawable(0x88000000));
        this.setFocusable(false);

        closeButton.setOnClickListener(new CloseClickListener(this));

    }
    /**
     * Progress is truncated, not rounded: 42.9 shows as 42 on the bar and as "42%" in the text.
     */
    public void updateProgress(float progress) {
        progressBar.setProgress((int)progress);
        String message = context.getString(R.string.mp4_converting) + "("
                +this.filePath +")" + " " + (int)progress+"%";
        messageView.setText(message);
    }

    public void setCancelListener(ExportCancelListener l) {
        this.cancelListener = l;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        progressBar.setProgress(0);
    }
}
