/*
 * Checked exception offering the four usual Exception constructors: no arguments, a message, a
 * cause, or a message with a cause.
 */
package de.velnevio.mpiz.koeln.anna.data;

public class DataBeanAccessException extends Exception {

    /**
     * A fixed serial version keeps serialized instances readable after this class is recompiled.
     */
    private static final long serialVersionUID = 4002480662305683330L;

    public DataBeanAccessException() {
        super();
    }

    public DataBeanAccessException(final String message) {
        super(message);
    }

    public DataBeanAccessException(final Throwable cause) {
        super(cause);
    }

    public DataBeanAccessException(String message, Throwable cause) {
        super(message, cause);
    }

}
