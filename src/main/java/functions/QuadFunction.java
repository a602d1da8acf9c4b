package functions;

import kotlin.Function;

/**
 * A functional interface (callback) that computes a value based on four given values.
 *
 * @param <P1> first parameter
 * @param <P2> second parameter
 * @param <P3> third parameter
 * @param <P4> fourth parameter
 * @param <R> return value
 */
public interface QuadFunction<P1, P2, P3, P4, R> extends Function<R> {
  /**
   * Receives the four values in P1 to P4 order and returns an R.
   */
  R apply(P1 v1, P2 v2, P3 v3, P4 v4);
}
