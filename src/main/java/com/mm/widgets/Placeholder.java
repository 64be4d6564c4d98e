/*
 * Empty final class with no members; it declares nothing to use.
 */
package com.mm.widgets;

public final class Placeholder {
}
