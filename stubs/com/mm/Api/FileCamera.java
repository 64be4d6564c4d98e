package com.mm.Api;

/** Stand-in for the player API's local file camera. */
public class FileCamera extends Camera {
	private String filePath;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
}
