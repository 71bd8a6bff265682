package com.obdeLor.phone8.data;

/**
 * Plain public-field holder with no behaviour; every field starts null.
 */
public class ThemeRecord {
	public String id;
	public String name;
	public String path;
	public String description;
}
