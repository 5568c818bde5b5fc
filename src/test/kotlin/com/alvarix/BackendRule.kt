package com.alvarix

import java.time.LocalDate
import java.time.LocalDateTime
import org.junit.rules.ExternalResource
import stubs.backend.BackendStub

/**
 * Starts the backend stand-in on a free localhost port and points the app's base_url setting at it. Its clock starts
 * at [start]: by default noon on the device's own date, so its weekday and date agree with the app's (day offers, time
 * slots, booking days), the day's slots lie ahead at any hour and every seed restaurant open that day is open; null
 * keeps the system's clock.
 */
class BackendRule(private val start: LocalDateTime? = LocalDate.now().atTime(12, 0)) : ExternalResource() {
    override fun before() {
        BackendStub.reset()
        start?.let { BackendStub.setTime(it) }
        System.setProperty("alvarix.base_url", BackendStub.start())
    }

    override fun after() {
        BackendStub.stop()
        System.clearProperty("alvarix.base_url")
    }
}
