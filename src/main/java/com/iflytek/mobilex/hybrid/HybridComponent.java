/*
 * Marker type with no members; HybridView extends it.
 */
package com.iflytek.mobilex.hybrid;

public interface HybridComponent {

}
