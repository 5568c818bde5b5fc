/*
 * Routes requests, component loads and events to a component built for a given LinkConfig. A
 * single-slot cache holds that component and is reused only while its config matches. Each public
 * method resolves the component through getComponent, then delegates to the object its a() call
 * returns. At construction the cache's flow is mapped and then flattened or merged into client.
 */
package network.link

import gh.r0_2
import mh.k3_2
import nl.d0_2
import nl.n1_2

internal class LinkRequestHandler(
    @JvmField val linkComponentBuilder: ah.c_2
) : LinkService {
    @JvmField
    val componentCache: n1_2<ah.d_2?> = a7.d_2.j(null)

    @JvmField
    val client: y4.m_2

    init {
        val componentFlow = e7.l_2.K(componentCache)
        val transform = q_2(null)
        val concurrency = d0_2.a
        val mapped = nl.r_2(2, transform, componentFlow)
        if (concurrency <= 0) {
            throw IllegalArgumentException("Expected positive concurrency level, but had $concurrency")
        }
        // A concurrency of one flattens the flows one after another, anything higher merges them
        val merged = if (concurrency == 1) {
            e7.l_2.P(mapped)
        } else {
            ol.j_2(mapped, concurrency, rk.j_2.v, -2, ml.a_2.v)
        }
        client = y4.m_2(merged as nl.e_2, 4)
    }

    override suspend fun executeRequest(id: LinkConfig, message: k3_2): Result<Any?> {
        val component = getComponent(id)
        val httpClient = component.a().b(message)
        return httpClient
    }

    override fun getComponent(id: LinkConfig): ah.d_2 {
        val cached = componentCache.value
        // Equality of the cached component's b field with id counts as a hit; a null or different
        // entry is rebuilt and replaces the cached value.
        return if (cached != null && (cached as ii.i_2).b == id) {
            cached
        } else {
            createComponent(id).also {
                componentCache.k(it)
            }
        }
    }

    override suspend fun loadComponent(index: LinkConfig): Result<Any?> {
        val component = getComponent(index)
        val flow = component.a().d()
        return flow
    }

    override suspend fun processEvent(id: LinkConfig, event: r0_2): Result<Boolean> {
        val component = getComponent(id)
        val eventProcessor = component.a()
        val effectFlow = eventProcessor.g(event)
        return effectFlow.map { true }
    }

    private fun createComponent(id: LinkConfig): ah.d_2 {
        val builder = linkComponentBuilder as ii.h_2
        builder.b = id
        // builder.a decides which type builder.c is cast to; both branches pass the same config
        // and a zero.
        val component: ah.d_2 = when (builder.a) {
            0 -> {
                wd.a_2.g0(LinkConfig::class.java, builder.b)
                ii.i_2(builder.c as ii.k_2, builder.b, 0)
            }
            else -> {
                wd.a_2.g0(LinkConfig::class.java, builder.b)
                ii.i_2(builder.c as ii.n_2, builder.b, 0)
            }
        }
        return component
    }
}
