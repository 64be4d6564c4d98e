package com.mm.device;

/**
 * The build the database belongs to: PAD upgrades it with DatabaseUpgrader, PHONE with
 * DatabaseUpgrader2.
 */
public enum ProductFlavor {
	PAD, PHONE
}
