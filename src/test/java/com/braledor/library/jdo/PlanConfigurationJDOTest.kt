/*
 * Checks that Jackson maps plan configuration JSON onto PlanConfigurationJDO, including a text
 * display name and the plan type.
 */
package com.braledor.library.jdo

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Test

class PlanConfigurationJDOTest {

    /** A plan whose display name is text is read, with its other fields. */
    @Test
    fun planWithTextDisplayNameIsRead() {
        val plan = ObjectMapper().readValue(
            """{"access":"full","planType":"monthly","quantity":"1","displayName":"Premium","overages":2,
               "description":"Every feature","price":"25","additionalProperties":[]}""",
            PlanConfigurationJDO::class.java
        )

        assertEquals("Premium", plan.displayName)
        assertEquals("monthly", plan.planType)
        // The overages value arrives as the JSON number 2 and must equal 2L.
        assertEquals(2L, plan.overages)
    }
}
