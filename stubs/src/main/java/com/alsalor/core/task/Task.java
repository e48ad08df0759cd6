// Stand-in for the com.alsalor core library, which no registry serves.
package com.alsalor.core.task;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Un comando externo con sus parametros y variables de entorno.
 */
public class Task {

    private String name;
    private String description;
    private boolean lockMode;
    private String command;
    private final List<String> parameters = new LinkedList<>();
    private final Map<String, String> environment = new HashMap<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isLockMode() {
        return lockMode;
    }

    /**
     * @param lockMode si es true, TaskManagement.run espera a que termine el proceso
     */
    public void setLockMode(boolean lockMode) {
        this.lockMode = lockMode;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public List<String> getParameters() {
        return parameters;
    }

    public Task addParameter(String parameter) {
        parameters.add(parameter);
        return this;
    }

    public Map<String, String> getEnvironment() {
        return environment;
    }

    public void putEnvironment(String key, String value) {
        environment.put(key, value);
    }
}
