/*
 * Value holder for one row of a tree-style list. It holds identity and name, parent link and
 * nesting level, expanded and shown flags, online and favorite data, group id, sort order,
 * selection state and a file path. Most fields are set once by the constructor. Only previewNum,
 * selectState, show, filePath, parentName, online, order, expanded and level have setters.
 */
package com.mm.android.direct.gdmsspad;

public class ListElement {
    /** Preview screen index, -1 by default. */
    public int previewNum = -1;

    private int id;
    private int num;
    private String name;
    private boolean hasChild;
    private boolean hasParent;
    private int parent;
    private int level;
    private boolean expanded;
    private String parentName;
    private boolean show;
    /**
     * Written only by setOnline and read by isOnline; it is separate from the constructor's
     * onlineStatus.
     */
    private boolean online;
    private int favorite;
    private int groupId;
    private int order;
    /**
     * Set only by the constructor, and toString prints it under the label isOnline. isOnline()
     * returns the separate online flag instead.
     */
    private int onlineStatus;
    /**
     * Starts as NO_SELECTED until setSelectState changes it.
     */
    private SelectState selectState = SelectState.NO_SELECTED;
    private String filePath;

    /**
     * Leaves show and online false, order 0, filePath null and selectState NO_SELECTED. Note that
     * hasParent comes before hasChild in the argument order.
     */
    public ListElement(int id, int num, String name,
            boolean hasParent, boolean hasChild,
            int parent, String parentName,
            int level, boolean expanded,
            int onlineStatus, int favorite, int groupId) {
        this.id = id;
        this.num = num;
        this.name = name;
        this.hasParent = hasParent;
        this.hasChild = hasChild;
        this.parent = parent;
        this.parentName = parentName;
        this.level = level;
        this.expanded = expanded;
        this.onlineStatus = onlineStatus;
        this.favorite = favorite;
        this.groupId = groupId;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setPreviewNum(int previewNum) {
        this.previewNum = previewNum;
    }

    public void setSelectState(SelectState selectState) {
        this.selectState = selectState;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean hasParent() {
        return this.hasParent;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean hasChild() {
        return this.hasChild;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public int getId() {
        return this.id;
    }

    public int getNum() {
        return this.num;
    }

    public String getName() {
        return this.name;
    }

    public int getParent() {
        return this.parent;
    }

    public String getParentName() {
        return this.parentName;
    }

    public int getFavorite() {
        return this.favorite;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public boolean isShow() {
        return this.show;
    }

    public boolean isOnline() {
        return this.online;
    }

    public int getOrder() {
        return this.order;
    }

    public SelectState getSelectState() {
        return this.selectState;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names: hasParent and hasChild print as mhasParent and
        // mhasChild, show as isShow, and favorite as isFavorite. The online and order fields are
        // not printed.
        return "ListElement [id=" + this.id + ", num=" + this.num + ", name=" + this.name + ", mhasParent=" + this.hasParent + ", mhasChild=" + this.hasChild + ", parent=" + this.parent + ", parentName=" + this.parentName + ", level=" + this.level + ", isShow=" + this.show + ", isOnline=" + this.onlineStatus + ", isFavorite=" + this.favorite + ", groupId=" + this.groupId + ", expanded=" + this.expanded + ", previewNum=" + this.previewNum + ", filePath=" + this.filePath + "]";
    }
}
