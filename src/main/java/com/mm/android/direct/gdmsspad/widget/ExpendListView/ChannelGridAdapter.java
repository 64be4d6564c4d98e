package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.common.baseClass.BaseImageLoader;

/**
 * Grid adapter over the owner's element list; it reads the owner's fields directly, so
 * owner.elements must be set before use.
 */
class ChannelGridAdapter extends BaseAdapter {
		final ExpendItemView	owner;
		ChannelGridAdapter(ExpendItemView owner) {
			super();
			this.owner = owner;
		}

		public ListElement getChannel(int index) {
			return owner.elements.get(index);
		}

		/**
		 * How many items are in the data set represented by this Adapter.
		 * 
		 * @return Count of items.
		 */
		@Override
		public int getCount() {
			return owner.elements.isEmpty() ? 0 : owner.elements.size();
		}

		/**
		 * Get the data item associated with the specified position in the data
		 * set.
		 * 
		 * @param position
		 *            Position of the item whose data we want within the
		 *            adapter's data set.
		 * @return The data at the specified position.
		 */
		@Override
		public Object getItem(int position) {
			return getChannel(position);
		}

		/**
		 * Get the row id associated with the specified position in the list.
		 * 
		 * @param position
		 *            The position of the item within the adapter's data set
		 *            whose row id we want.
		 * @return The id of the item at the specified position.
		 */
		@Override
		public long getItemId(int position) {
			// Position doubles as the row id, so ids are not stable when the list changes.
			return position;
		}

		/**
		 * Get a View that displays the data at the specified position in the
		 * data set. You can either create a View manually or inflate it from an
		 * XML layout file. When the View is inflated, the parent View (GridView
		 * , ListView...) will apply layout parameters using the layout
		 * parameters provided by the adapter.
		 * 
		 * @param position
		 *            The position of the item within the adapter's data set of
		 *            the item whose view we want.
		 * @param convertView
		 *            The old view to reuse, if possible. Note: You should check
		 *            that this view is non-null and of an appropriate type
		 *            before using. If it is not possible to convert this view
		 *            to display the correct data, this method can create a new
		 *            view.
		 * @param parent
		 *            The parent that this view will eventually be attached to
		 * @return A View corresponding to the data at the specified position.
		 */

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(owner.context).inflate(
						R.layout.cameralist_grid_channel_item, null);
				holder = new ChannelViewHolder(this);
				holder.image = (ImageView) convertView
						.findViewById(R.id.channel_image);
				holder.checkedIcon = (ImageView) convertView
						.findViewById(R.id.channel_checked);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.channel_name);
				convertView.setTag(holder);
			} else {
				holder = (ChannelViewHolder) convertView.getTag();
			}
			ListElement element = (ListElement) getItem(position);

			holder.nameText.setText(element.getName());
			if (element.isShow()) {
				holder.checkedIcon
						.setImageResource(R.drawable.cameralist_body_check_h);
			} else {
				holder.checkedIcon
						.setImageResource(R.drawable.cameralist_body_check_n);
			}
			// Door screens hide the per-channel check mark.
			if (owner.context instanceof DoorActivity) {
				holder.checkedIcon.setVisibility(View.GONE);
			}
			// In view mode the tile shows a background for its channel count instead of loading an
			// image.
			if (owner.viewMode) {
				holder.image
						.setBackgroundResource(owner.getCountBackground(element
								.getNum()));
			} else {
				boolean isResetCell = false;
				// holder.url starts empty, so a new cell loads with the normal options, and a
				// recycled cell whose URL differs gets the reset options.
				if (!holder.url.equals(getChannel(position).getFilePath())) {
					isResetCell = true;
				}
				holder.url = getChannel(position).getFilePath();
				BaseImageLoader.display(owner.context,holder.image,holder.url,isResetCell ? owner.resetImageOptions : owner.imageOptions);
			}
			return convertView;
		}
	}
