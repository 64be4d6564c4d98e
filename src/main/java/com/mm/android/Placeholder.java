/*
 * Declares an empty package-private class with no members.
 */
package com.mm.android;

class Placeholder
{
}
