package app.ads;

/**
 * The owner of a dialog that its cancel listeners close.
 */
public interface DialogController {
    void cancel();
}
