// Stand-in for the com.alsalor core library, which no registry serves.
package com.alsalor.core.ex;

/**
 * Excepcion de la aplicacion, con su mensaje.
 */
public class Ex extends Exception {

    public Ex(String message) {
        super(message);
    }
}
