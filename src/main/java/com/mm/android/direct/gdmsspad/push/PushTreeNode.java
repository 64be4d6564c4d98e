/*
 * Serializable tree node for push settings, each holding a code, title, text, kind, checked flag
 * and a list of child nodes. Nodes are looked up by code among direct children only, and a node
 * counts as a type group when its first child has children of its own.
 */
package com.mm.android.direct.gdmsspad.push;

import java.io.Serializable;
import java.util.ArrayList;

public class PushTreeNode implements Serializable {
    private ArrayList<PushTreeNode> children;

    private int code;

    private boolean checked;

    private int kind;

    private String text;

    private String title;

    public PushTreeNode() {
        super();
        // Every constructor starts with an empty child list; only setChildren can make it null.
        children = new ArrayList<PushTreeNode>();
    }

    public PushTreeNode(int code, String title, String text, int kind) {
        super();
        this.code = code;
        this.title = title;
        this.text = text;
        this.kind = kind;
        children = new ArrayList<PushTreeNode>();
    }

    /**
     * Leaves kind at its default of 0.
     */
    public PushTreeNode(int code, String title, String text){
        super();
        this.code = code;
        this.title = title;
        this.text = text;
        children = new ArrayList<PushTreeNode>();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setChildren(ArrayList<PushTreeNode> children) {
        this.children = children;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Linear scan of direct children only; returns the first child with the code, or null when
     * none matches.
     */
    public PushTreeNode findChild(int code) {
        PushTreeNode sub = null;
        for(PushTreeNode c : children){
            if(c.getCode() == code){
                sub = c; break;
            }
        }
        return sub;
    }

    public String getText() {
        return text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<PushTreeNode> getChildren() {
        return children;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getKind() {
        return kind;
    }

    public boolean hasChildren(){
        // A null child list and an empty one both count as no children.
        return children != null && children.size() != 0;
    }

    /** A group of event types (the intelligent events), each with its own channels. */
    public boolean isHasType(){
        return hasNestedChildren();
    }

    public boolean hasNestedChildren(){
        // Only the first child is inspected: if it has children, the node counts as nested
        // whatever the other children hold.
        return this.hasChildren() && children.get(0).hasChildren();
    }


}
