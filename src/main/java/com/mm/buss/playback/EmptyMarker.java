/*
 * Package-private class with no members, holding no state or behavior.
 */
package com.mm.buss.playback;

class EmptyMarker
{
}
