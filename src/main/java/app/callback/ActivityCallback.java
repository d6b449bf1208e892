/*
 * Pairs an int type with an untyped target so one callback object can route a picker's result;
 * both are fixed at construction.
 */
package app.callback;

/**
 * Tells a picker where its result goes: type names the receiver, target is that receiver.
 */
public final class ActivityCallback implements TimeSetCallback {
    public final int type;
    public final Object target;

    public ActivityCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
