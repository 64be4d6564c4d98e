package com.mm.logic.utility;

import java.io.File;
import java.io.FileFilter;

/**
 * Compares against the lowercased name, so suffix must itself be lowercase to match.
 */
final class LowerCaseSuffixFilter implements FileFilter {
	final String suffix;

	LowerCaseSuffixFilter(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File pathname) {
		return pathname.getName().toLowerCase().endsWith(suffix);
	}
}
