/*
 * Reads the JVM's available processor count once, when the class loads.
 */
package com.mm.logic;

public class ProcessorInfo {
	public static final int processorCount = Runtime.getRuntime().availableProcessors(); 
}
