package de.ralsavio.commons.osgi.utils;

/**
 * Thrown when the wanted service is not registered.
 */
public class ServiceNotAvailabeException extends Exception {

    private static final long serialVersionUID = -2395036400526925227L;
}
