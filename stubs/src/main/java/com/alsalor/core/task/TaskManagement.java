// Stand-in for the com.alsalor core library, which no registry serves.
package com.alsalor.core.task;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class TaskManagement {

    /**
     * Inicia el comando de la tarea; su salida va a la del servidor.
     *
     * @return el proceso, ya terminado si la tarea esta en lock mode
     */
    public static Process run(Task task) throws IOException, InterruptedException {
        List<String> command = new LinkedList<>(task.getParameters());
        command.add(0, task.getCommand());
        ProcessBuilder builder = new ProcessBuilder(command).inheritIO();
        builder.environment().putAll(task.getEnvironment());
        Process process = builder.start();
        if (task.isLockMode()) {
            process.waitFor();
        }
        return process;
    }
}
