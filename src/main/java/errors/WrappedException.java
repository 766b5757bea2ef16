/*
 * Wraps any throwable as the cause of an unchecked runtime exception.
 */
package errors;

public final class WrappedException extends RuntimeException {

    private static final long serialVersionUID = -6_213_149_635_297_151_442L;

    public WrappedException(Throwable throwable) {
        super(throwable);
    }
}
