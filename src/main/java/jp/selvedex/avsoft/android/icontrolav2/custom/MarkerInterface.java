/*
 * Empty interface with no members, usable only as a type marker.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

public interface MarkerInterface {
}
