// Stand-in for the com.alsalor core library, which no registry serves.
package com.alsalor.core.extras;

import com.google.gson.JsonObject;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class ResponseParser {

    /**
     * @return respuesta 200 cuyo JSON lleva el mensaje
     */
    public static Response genOk(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return Response.ok(body.toString(), MediaType.APPLICATION_JSON).build();
    }
}
