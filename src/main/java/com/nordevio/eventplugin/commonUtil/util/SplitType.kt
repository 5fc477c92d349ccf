/*
 * Split modes, each carrying its count: one, two or four.
 */
package com.nordevio.eventplugin.commonUtil.util

enum class SplitType(val value: Int) {
    SINGLE(1), DOUBLE(2), QUADRAPULE(4)
}
