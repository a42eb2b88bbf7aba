package io.rong.imageloader.core.assist;

/**
 * Stand-in for the image loader bundled with the RongCloud IM SDK: why an image failed to load.
 */
public class FailReason {
    private final Throwable cause;

    public FailReason(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
