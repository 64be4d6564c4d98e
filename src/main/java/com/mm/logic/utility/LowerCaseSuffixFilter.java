package com.mm.logic.utility;

import java.io.File;
import java.io.FileFilter;

final class LowerCaseSuffixFilter implements FileFilter {
	final String suffix;

	LowerCaseSuffixFilter(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File pathname) {
		// Folders are kept so that listFilesRecursive can look into them.
		return pathname.isDirectory() || pathname.getName().toLowerCase().endsWith(suffix);
	}
}
