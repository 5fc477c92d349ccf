package com.nordevio.workinghours_module.data.api.repo

import com.nordevio.workinghours_module.data.api.service.HoursAPIService
import com.nordevio.workinghours_module.data.db.WorkingHoursDao

/**
 * {@link BreaksRepository} is basis for specific repository. And can have all the common code.
 * And all the other repositories can inherit this class.
 */
abstract class BreaksRepository(
private val hoursAPIService: HoursAPIService,
private val workingHoursDao: WorkingHoursDao
) : IBreaksRepository {
}
