/*
 * Package-private class with no members.
 */
package com.mm.buss.convert;

class ConvertHelper {
}
