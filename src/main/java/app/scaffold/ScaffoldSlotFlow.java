/*
 * Adapts one or more upstream flows into a single Flow, choosing the adaptation from the integer
 * kind at collect time. For kinds 0 to 15 the downstream collector is wrapped, usually in a
 * FlowEmitter carrying a per-case integer code and the payload as a mapper (kind 10 uses a
 * SyncCollector), and the single upstream flow is collected into that wrapper. Kind 16 and every
 * other value treat upstream as a flow array and pass it to Preconditions.combine with a
 * CombineTransform. The three fields are set once by the constructor and must agree with each
 * other, since collect casts them by kind.
 */
package app.scaffold;

import app.flow.FlowEmitter;
import combine.Preconditions;
import coroutine.Continuation;
import factory.ArrayFactory;
import feature.FilterMapper;
import feature.ItemMapper;
import feature.ListMapper;
import feature.SelectionMapper;
import feature.SortMapper;
import feature.SummaryMapper;
import intrinsics.SuspendMarker;
import model.ModelMapper;
import state.ArrayCombiner;
import state.ListCombiner;
import state.UpdateBlock;
import stream.Flow;
import stream.FlowCollector;
import sync.ErrorMapper;
import sync.ProgressMapper;
import sync.QueryMapper;
import sync.ResultMapper;
import sync.StatusMapper;
import sync.SyncCollector;
import sync.SyncTarget;
import transform.CombineTransform;
import ui.UiStateMapper;
import unit.UnitValue;

public final class ScaffoldSlotFlow
implements Flow {
    // Selects which upstream/payload pairing this flow collects.
    public final int kind;
    /**
     * Holds a single Flow for kinds 0 to 15 and a Flow array for kind 16 and the default branch;
     * the wrong shape fails with ClassCastException only when collect runs.
     */
    public final Object upstream;
    /**
     * Cast in collect to the type that the kind's case expects, so kind 3 needs an UpdateBlock and
     * kind 10 a SyncTarget.
     */
    public final Object payload;

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Used only by the two combine branches, but fetched before the switch for all kinds.
        ArrayFactory arrayFactory = ArrayFactory.INSTANCE;
        Object unit = UnitValue.INSTANCE;
        int kind = this.kind;
        Object payload = this.payload;
        Object upstream = this.upstream;
        // Any kind outside 0 to 16, negative values included, falls to the default branch; kind 17
        // or -1, for example, is collected as a list combine.
        switch (kind) {
            case 0:
                {
                    // Emissions from upstream pass through the FlowEmitter, built with code 2 and
                    // the mapper, before they reach the downstream collector.
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 2, (ScaffoldMapper) payload), continuation);
                    // If the upstream collect suspended, its marker is returned so the caller can
                    // resume later; otherwise collection has finished and unit is returned,
                    // whatever value the upstream returned.
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 1:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 5, (ModelMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 2:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 7, (UiStateMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 3:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 8, (UpdateBlock) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 4:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 9, (ListMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 5:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 10, (ItemMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 6:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 11, (FilterMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 7:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 12, (SortMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 8:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 13, (SelectionMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 9:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 14, (SummaryMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 10:
                {
                    // Only this case wraps the collector in a SyncCollector, which takes the
                    // target and no integer code.
                    Object result = ((Flow) upstream).collect(new SyncCollector(collector, (SyncTarget) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 11:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 15, (QueryMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 12:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 16, (ResultMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 13:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 17, (StatusMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 14:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 18, (ProgressMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 15:
                {
                    Object result = ((Flow) upstream).collect(new FlowEmitter(collector, 19, (ErrorMapper) payload), continuation);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            case 16:
                {
                    Flow[] flows = (Flow[]) upstream;
                    // Hands the whole array to Preconditions.combine, with the shared array
                    // factory and a CombineTransform built from a null first argument, the
                    // ArrayCombiner and code 8.
                    Object result = Preconditions.combine(continuation, arrayFactory, new CombineTransform(null, (ArrayCombiner) payload, 8), collector, flows);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
            default:
                {
                    Flow[] flows = (Flow[]) upstream;
                    // Matches kind 16 except that it uses a ListCombiner and code 9.
                    Object result = Preconditions.combine(continuation, arrayFactory, new CombineTransform(null, (ListCombiner) payload, 9), collector, flows);
                    return result == SuspendMarker.COROUTINE_SUSPENDED ? result : unit;
                }
        }
    }

    /**
     * Parameters come in the order upstream, kind, payload, not in field order, and are stored
     * unchecked; a mismatch shows up only when collect casts them.
     */
    public ScaffoldSlotFlow(Object upstream, int kind, Object payload) {
        this.kind = kind;
        this.upstream = upstream;
        this.payload = payload;
    }
}
