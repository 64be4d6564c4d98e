/*
 * Plain holder for a layout's id, name, window count and split; no rules are enforced on these
 * values. The two-argument constructor leaves split at 0. DatabaseUpgrader builds layouts with the
 * three-argument constructor and later resets the split through setSplit.
 */
package com.mm.device;

/**
 * 预览布局：名称、窗口数与分割数
 *
 */
public class WindowLayout {
	private int id;
	private String name;
	private int windowNum;
	private int split;

	public WindowLayout() {

	}

	public WindowLayout(String name,int windowCount) {
		this.name = name;
		this.windowNum = windowCount;
	}
	public WindowLayout(String name,int windowCount, int split) {
		this.name = name;
		this.windowNum = windowCount;
		this.split = split;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSplit(int split) {
		this.split = split;
	}

	public int getSplit() {
		return split;
	}

	public void setWindowNum(int windowCount) {
		this.windowNum = windowCount;
	}

	public int getWindowNum() {
		return windowNum;
	}
}
