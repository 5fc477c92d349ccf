/*
 * Lists the stored classes and shows each by its title and formatted length. On a pick, it writes
 * the class's key, title, length, cost and slot count as extras onto the hosting activity's
 * intent.
 */
package com.obmelin.setmore.ui

import com.braledor.library.jdo.ClassJDO
import dao.ClassDao
import util.NetworkUtils

/** The class-session booking's first step: the class. A class of no duration takes 30 minutes. */
class ClassSelectFragment : SessionListStepFragment<ClassJDO>() {

    override fun load(): List<ClassJDO> = ClassDao(requireContext()).getAll()

    override fun title(item: ClassJDO) = item.title ?: ""

    override fun detail(item: ClassJDO) = NetworkUtils.formatDuration(minutes(item))

    /**
     * A duration of "45" gives 45, while null, non-numeric, "0" or negative text all give 30.
     */
    private fun minutes(item: ClassJDO) = item.duration?.toIntOrNull()?.takeIf { it > 0 } ?: 30

    override fun pick(item: ClassJDO) {
        requireActivity().intent
            .putExtra("classKey", item.key)
            .putExtra("title", item.title)
            .putExtra("classDuration", minutes(item).toString())
            .putExtra("classDurationString", NetworkUtils.formatDuration(minutes(item)))
            .putExtra("cost", item.cost?.toFloatOrNull() ?: 0f)
            .putExtra("slot", item.slots?.toIntOrNull() ?: 0)
    }
}
