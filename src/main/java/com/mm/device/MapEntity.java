/*
 * Holds an emap row: an id plus three string fields. Each setter writes the next field along
 * (setName to path, setPath to desc, setDesc to desc2), and MapDao relies on this to line fields
 * up with columns.
 */
package com.mm.device;

public class MapEntity {
	private int id;
	private String path;
	private String desc;
	private String desc2; 

	public MapEntity() {

	}

	public MapEntity(String path, String desc, String desc2) {
		this.path = path;
		this.desc = desc;
		this.desc2 = desc2;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.path = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.desc = path;
	}
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc2 = desc;
	}
	public String getDesc2() {
		return desc2;
	}

}
