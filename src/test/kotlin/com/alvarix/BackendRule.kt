package com.alvarix

import org.junit.rules.ExternalResource
import stubs.backend.BackendStub

/** Starts the backend stand-in on a free localhost port and points the app's base_url setting at it. */
class BackendRule : ExternalResource() {
    override fun before() {
        BackendStub.reset()
        System.setProperty("alvarix.base_url", BackendStub.start())
    }

    override fun after() {
        BackendStub.stop()
        System.clearProperty("alvarix.base_url")
    }
}
