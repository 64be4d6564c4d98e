/*
 * Feeds a grid of map entries, each cell showing a thumbnail, two text fields and a delete icon
 * that is visible only in edit mode. getView reuses cells through ViewHolder tags and loads the
 * thumbnail from the entry's desc via BaseImageLoader. When the cell's path has changed, it picks
 * options that clear the image before loading. Delete taps and empty-state changes go to one
 * EmapListener: ItemDeleteListener calls onItemSelected, and every notifyDataSetChanged, including
 * the one setEditMode triggers, calls onEmptyStateChanged.
 */
package com.mm.android.direct.gdmsspad.emap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseImageLoader;
import com.mm.device.MapEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class EmapGridAdapter extends BaseAdapter {

    /**
     * 上下文环境
     */
    private Context context;

    /**
     * 数据列表
     */
    private ArrayList<MapEntity> items;

    /**
     * 编辑模式
     */
    private boolean editMode;

    /**
     * Package-visible so ItemDeleteListener can report delete taps through it; may stay null, in
     * which case nothing is reported.
     */
    EmapListener selectionListener;

    /**
     * 构造方法
     * 
     * @param context 上下文环境
     * @param items 数据列表
     */
    public EmapGridAdapter(Context context, ArrayList<MapEntity> items) {
        this.context = context;
        this.items = items;
        editMode = false;
        // displayOptions show a fallback drawable when loading fails, keep decoded images in
        // memory and decode as RGB_565, which takes 2 bytes per pixel instead of the 4 of
        // ARGB_8888. reloadOptions copy these and also reset the view before loading.
        displayOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.localfile_body_dav_n)
                .cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
        reloadOptions = new DisplayImageOptions.Builder().cloneFrom(displayOptions).resetViewBeforeLoading().build();
    }

    public MapEntity getEmapItem(int position) {
        return items.get(position);
    }

    public void setSelectionListener(EmapListener l) {
        selectionListener = l;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinding makes every visible cell show or hide its delete icon, and it also fires the
        // empty-state callback.
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEmapItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items before it are removed.
        return position;
    }

    /**
     * 生成GridView每项的视图
     * 
     * @param position 选中项
     * @param convertView 已创建视图
     * @param parent 父级
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.emap_grid_item, parent, false);
            holder = new ViewHolder(this);
            holder.idText = (TextView) convertView.findViewById(R.id.emap_item_id);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.emap_item_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.emap_item_text);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.emap_delete_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isEditMode()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // A fresh listener is bound on each call so the captured position matches the item now
        // shown in this possibly recycled cell.
        holder.deleteButton.setOnClickListener(new ItemDeleteListener(this, position));
        holder.nameText.setText(items.get(position).getPath());
        holder.idText.setText(items.get(position).getDesc2());
        // The id is set as a hint, so it shows only while the field's text is empty.
        holder.idText.setHint(String.valueOf(items.get(position).getId()));
        // A new cell has lastPath null, so equals returns false and it counts as changed. A
        // recycled cell that showed "a.jpg" and is rebound to "b.jpg" also counts, gets
        // reloadOptions and is cleared first, so the old thumbnail is not left on screen. getDesc
        // must not return null, since equals is called on it.
        boolean path_changed = !getEmapItem(position).getDesc().equals(holder.lastPath);
        holder.lastPath = getEmapItem(position).getDesc();
        BaseImageLoader.display(context, holder.thumbnail, getEmapItem(position).getDesc(),
                path_changed ? reloadOptions : displayOptions);
        return convertView;
    }

    private DisplayImageOptions displayOptions;
    private DisplayImageOptions reloadOptions;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (selectionListener != null) {
            // Sends true when items is empty and false otherwise, after every notify, even if
            // emptiness did not change.
            selectionListener.onEmptyStateChanged(getCount() == 0 ? true : false);
        }
    }

}
