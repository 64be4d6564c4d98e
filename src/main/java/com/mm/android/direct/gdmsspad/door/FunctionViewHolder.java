/*
 * Holds the views of one menu row so that FunctionAdapter looks them up once when it inflates the
 * row and reuses them when the row is recycled; the adapter fills the public fields directly after
 * construction.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FunctionViewHolder
{
    /**
     * 功能描述文本
     */
    public TextView   desc;

    /**
     * 图标
     */
    public ImageView  icon;

    /**
     * 箭头图标
     */
    public ImageView  arrow;

    /**
     * 视图对象
     */
    public View       layout;

    /**
     * 分割线
     */
    public TextView line;
    /**
     * 外部适配器引用
     */
    private final FunctionAdapter   adapter;

    /**
     * 构造函数
     * @param   adapter 外部适配器对象
     */
    FunctionViewHolder(FunctionAdapter adapter)
    {
        this.adapter = adapter;
    }
}
