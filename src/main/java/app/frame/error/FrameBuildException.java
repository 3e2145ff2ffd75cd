/*
 * Checked exception for a failed frame build; toString turns its stored error type into the
 * reason.
 */
package app.frame.error;

public class FrameBuildException extends Exception {

    private final FrameErrorType errorType;

    public FrameBuildException(FrameErrorType errorType) {
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Build of a frame failed: ");
        // Unlisted types leave only the prefix; no message reaches the superclass, so the reason
        // appears only through toString.
        switch (errorType) {
            case ILLEGAL_ARGUMENTS_PAYLOAD_LENGTH_TOO_LONG:
                builder.append("illegal arguments, the payload length is bigger than " +
                        "the length of the payload array.");
                break;
            default:
                break;
        }
        return builder.toString();
    }

    public enum FrameErrorType {
        ILLEGAL_ARGUMENTS_PAYLOAD_LENGTH_TOO_LONG
    }

}
