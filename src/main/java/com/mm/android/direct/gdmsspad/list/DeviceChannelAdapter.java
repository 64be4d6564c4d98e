/*
 * Adapts a flat list of ListElement rows, both parent rows and their child channel rows, for a
 * list view. It inflates device_item per row and recycles views through ChannelViewHolder. Each
 * bind sets the icon, the check image and the arrow visibility from the element. Clicks on the
 * arrow icon go through FoldArrowClickListener to the PositionListener given to setArrowListener,
 * along with the row position.
 */
package com.mm.android.direct.gdmsspad.list;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.device.DeviceDao;

import java.util.ArrayList;

public class DeviceChannelAdapter extends BaseAdapter {
    
    
    private Context context;
    private ArrayList<ListElement> items;
    private int foldIconRes;
    private int unfoldIconRes;
    private int cameraIconRes;
    /**
     * When true, child rows hide their camera icon.
     */
    private boolean compact;
    /**
     * Package-visible so that FoldArrowClickListener can read it; it may be null.
     */
    PositionListener listener;
    /**
     * When true and compact is off, child rows also show the name of the device that owns them.
     */
    private boolean showDescription;
    private FragmentActivity activity;

    public DeviceChannelAdapter(Context context, ArrayList<ListElement>items,boolean compact){
        // The context must be a FragmentActivity, since this cast fails otherwise.
        activity = (FragmentActivity) context;
        this.context = context;
        this.items = items;
        this.compact = compact;
        foldIconRes = R.drawable.cameralist_fold;
        unfoldIconRes = R.drawable.cameralist_unfold;
        cameraIconRes = R.drawable.cameralist_camera;
    }
    
    /**
     * Returns null for positions at or past the end of the list.
     */
    public ListElement getItemAt(int pos) {
        if (pos>=items.size())
            return null;
        return items.get(pos);
    }
    
    public void setArrowListener(PositionListener listener) {
    	this.listener = listener;
    }
    
    
    public void setShowDescription(boolean isShow){
    	this.showDescription = isShow;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items==null ? 0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder = null;
		// Views are recycled, so every attribute below is set on each bind to overwrite state left
		// by the row that used the view before.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.device_item, null);
			holder = new ChannelViewHolder(this);
			holder.marginIcon = (ImageView) convertView.findViewById(R.id.device_magin);
			holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
			holder.descText = (TextView) convertView.findViewById(R.id.device_item_desc);
			holder.secondDescText = (TextView) convertView.findViewById(R.id.device_item_second_desc);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.device_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) convertView.getTag();
		}
        ListElement channel = items.get(position);
        holder.descText.setText(channel.getName());
        holder.marginIcon.setVisibility(View.GONE);
        holder.icon.setVisibility(View.VISIBLE);
        // Door screens hide the arrow, which also serves as the check image.
        if (activity instanceof DoorActivity)
        	holder.arrowIcon.setVisibility(View.GONE);
        else
        	holder.arrowIcon.setVisibility(View.VISIBLE);
        holder.secondDescText.setVisibility(View.GONE);
        holder.descText.setTextColor(context.getResources().getColorStateList(R.color.camerlist_text_selector));
        
        // A new listener on each bind captures this row's position, so a recycled view reports the
        // row it currently shows.
        holder.arrowIcon.setOnClickListener(new FoldArrowClickListener(this, position));
        
        // Rows without a parent get the fold or unfold icon that matches their expanded state.
        if (!channel.hasParent()) {
            if (channel.isExpanded()) {
                holder.icon.setBackgroundResource(unfoldIconRes);
            }
            else {
                holder.icon.setBackgroundResource(foldIconRes);
            }
        }
        else{
            // INVISIBLE keeps the margin's space on child rows, which GONE would remove.
            holder.marginIcon.setVisibility(View.INVISIBLE);
            holder.icon.setBackgroundResource(cameraIconRes);
            
            if(compact){
            	holder.icon.setVisibility(View.GONE);
            }else{
            	if(showDescription){
            		convertView.setPadding(UIUtility.dp2px(context, 16), UIUtility.dp2px(context, 3), 0, UIUtility.dp2px(context, 3));
	            	holder.secondDescText.setVisibility(View.VISIBLE);
	    			// The device name is looked up by channel id on every bind.
	    			String deviceName = DeviceDao.getInstance().getDeviceByChannelId(channel.getId()).getName();
	    			holder.secondDescText.setText(deviceName);
            	}
            }
            
        }
        
        // The arrow image shows whether the row is checked.
        if (channel.isShow()) {
        	holder.arrowIcon.setImageResource(R.drawable.cameralist_body_check_h);
		} else {
			holder.arrowIcon.setImageResource(R.drawable.cameralist_body_check_n);
		}
        
        return convertView;
    }
}
