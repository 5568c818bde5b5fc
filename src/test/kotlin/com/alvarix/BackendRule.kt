package com.alvarix

import java.time.LocalDateTime
import org.junit.rules.ExternalResource
import stubs.backend.BackendStub

/**
 * Starts the backend stand-in on a free localhost port and points the app's base_url setting at it. Its clock starts
 * at [start] (by default a Wednesday noon, when every seed restaurant is open and the day's slots lie ahead), so tests
 * give the same results at any hour and on any day after it; null keeps the system's clock.
 */
class BackendRule(private val start: LocalDateTime? = LocalDateTime.of(2026, 12, 16, 12, 0)) : ExternalResource() {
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
