// Stand-in for the com.alsalor core library, which no registry serves.
package com.alsalor.core.serv;

/**
 * Clase base de los servicios REST.
 */
public abstract class GenericServ {
}
