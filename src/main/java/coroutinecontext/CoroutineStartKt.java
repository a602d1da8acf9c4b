package coroutinecontext;

import core.Result;
import core.Unit;

import functions.Operation;

import intrinsics.CoroutineIntrinsics;

import runtime.Intrinsics;

public final class CoroutineStartKt {

    public static final <R, T> void startCoroutine(Operation<? super R, ? super Continuation<? super T>, ? extends Object> $this$startCoroutine, R receiver, Continuation<? super T> completion) {
        Intrinsics.checkNotNullParameter($this$startCoroutine, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Creates the coroutine, wraps it with its interceptor, then resumes it with Unit so it
        // starts running. Its outcome is delivered to completion.
        Continuation $this$intercepted$iv = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted($this$startCoroutine, receiver, completion));
        Result.Companion companion = Result.Companion;
        $this$intercepted$iv.resumeWith(Result.wrap(Unit.INSTANCE));
    }
}
