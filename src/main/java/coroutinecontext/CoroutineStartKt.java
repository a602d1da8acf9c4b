/*
 * Starts a coroutine from a suspending block with a receiver, with its result reported to
 * completion.
 */
package coroutinecontext;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class CoroutineStartKt {

    public static final <R, T> void startCoroutine(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The new coroutine is wrapped by any interceptor in completion's context before its first
        // resume, so that interceptor decides where the block first runs; resuming with Unit then
        // runs it up to its first suspension.
        Continuation coroutine = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
        coroutine.resumeWith(Unit.INSTANCE);
    }
}
