/*
 * Declares an empty package-private class with no members.
 */
package in.belralia.finder.utils;

class EmptyHolder {
}
