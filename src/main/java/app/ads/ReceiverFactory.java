package app.ads;

/**
 * Outer instance that the decompiled constructors take; it carries nothing.
 */
public class ReceiverFactory {
}
