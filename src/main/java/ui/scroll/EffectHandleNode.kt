/*
 * Holds one handle found in the surrounding context; I() looks it up and, only while attached,
 * calls c() on the old handle and b() on the new before storing it, while z0() calls c() and
 * clears it.
 */
package ui.scroll

import kotlin.jvm.internal.Ref

internal class EffectHandleNode : h1.m_2(), d2.h_2, d2.d1 {
    @JvmField
    var resourceHandle: f0.k0_2? = null

    @JvmField
    var attached: Boolean = false

    private fun contextualEffectHandle(): f0.k0_2? {
        val handle = Ref.ObjectRef<f0.k0_2?>()
        e2.a1_2.I(this, z0_2(handle, 0, this))
        return handle.element
    }

    override fun I() {
        val newHandle = contextualEffectHandle()
        if (attached) {
            resourceHandle?.c()
            newHandle?.b()
            resourceHandle = newHandle
        }
    }

    override fun z0() {
        resourceHandle?.c()
        resourceHandle = null
    }
}
