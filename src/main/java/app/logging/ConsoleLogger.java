/*
 * Logger writing messages to standard output; for errors it also prints the throwable's stack
 * trace to standard error.
 */
package app.logging;

public class ConsoleLogger implements Logger {
    @Override
    public void printMessage(String message) {
        System.out.println(message);
    }

    @Override
    public void printError(String message, Throwable throwable) {
        System.out.println(message);
        throwable.printStackTrace();
    }
}
