package kotlin.sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ExceptionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import okio.internal.ResourceFileSystem$roots$2;

public abstract class SequencesKt extends SequencesKt__SequencesJVMKt {
    public static FilteringSequence mapNotNull(Sequence sequence, Function1 function1) {
        final FilteringSequence filteringSequence = new FilteringSequence(sequence, function1, 1);
        return new FilteringSequence(filteringSequence);
    }

    /**
     * Returns null when the sequence yields no element; only the first element is pulled from the
     * iterator.
     */
    public static Object firstOrNull(FilteringSequence filteringSequence) {
        FilteringSequence$iterator$1 iterator = new FilteringSequence$iterator$1(filteringSequence);
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    public static Sequence generateSequence(final Object obj, Function1 function1) {
        // A null seed gives the empty sequence at once, and function1 is never called.
        return obj == null ? EmptySequence.INSTANCE
                : new FilteringSequence(new ResourceFileSystem$roots$2(12, obj), function1, 2);
    }

    /**
     * An empty input gives the shared EmptyList and one element gives listOf; only two or more
     * build a new ArrayList.
     */
    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return ExceptionsKt.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        do {
            arrayList.add(it.next());
        } while (it.hasNext());
        return arrayList;
    }
}
