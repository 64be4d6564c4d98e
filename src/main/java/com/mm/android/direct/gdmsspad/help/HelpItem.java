/*
 * One help list entry; copy makes a separate instance so the reused parse item can be overwritten.
 */
package com.mm.android.direct.gdmsspad.help;

public class HelpItem {
	public String helpId;
	public int titleResId;
	public String htmlFile;
	
	public HelpItem copy() {
		HelpItem item = new HelpItem();
		item.helpId = helpId;
		item.titleResId = titleResId;
		item.htmlFile = htmlFile;
		return item;
	}
}
