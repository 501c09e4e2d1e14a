/*
 * Carries an operation's outcome as data, or as a string error code with an optional key. Each
 * mutator changes this same object and returns it, so calls can be chained. The exception mappers
 * turn Gson parse errors and IllegalStateException into "error_respuesta_servidor", other
 * IOExceptions into "error_conexion", and anything else into "error_aplicacion".
 */
package app.network;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

public class Result<T> {
    public T data;
    public String error;
    public String key;
    private boolean success;

    /**
     * Requires both the success flag and non-null data. As a result, succeedWith(null) still reads
     * as a failure here, while toString prints "Exito: null".
     */
    public boolean isSuccess() {
        return success && data != null;
    }

    /**
     * Leaves key unchanged; failWithKey is the variant that replaces it.
     */
    public Result<T> failWith(String error) {
        success = false;
        data = null;
        this.error = error;
        return this;
    }

    public Result<T> failWithKey(String key, String error) {
        success = false;
        data = null;
        this.key = key;
        this.error = error;
        return this;
    }

    /**
     * Copies only key and error and always marks this result as failed, which lets a failure pass
     * between results of different data types.
     */
    public Result<T> copyFrom(Result result) {
        this.success = false;
        this.data = null;
        this.key = result.key;
        this.error = result.error;
        return this;
    }

    public Result<T> failWithException(String key, Exception e) {
        // The Gson types are tested before IOException because MalformedJsonException is a
        // subclass of IOException. In the reverse order, malformed JSON would map to
        // "error_conexion". A NullPointerException matches neither test and maps to
        // "error_aplicacion".
        if (   e instanceof IllegalStateException
            || e instanceof MalformedJsonException
            || e instanceof JsonSyntaxException)
            failWithKey(key, "error_respuesta_servidor");
        else
            failWithKey(key, e instanceof IOException ? "error_conexion" : "error_aplicacion");
        return this;
    }

    public Result<T> failWithThrowable(Throwable e) {
        if (   e instanceof IllegalStateException
            || e instanceof MalformedJsonException
            || e instanceof JsonSyntaxException)
            failWith("error_respuesta_servidor");
        else
            failWith(e instanceof IOException ? "error_conexion" : "error_aplicacion");
        return this;
    }

    /**
     * Clears error but keeps any key set earlier.
     */
    public Result<T> succeedWith(T data) {
        this.success = true;
        this.data = data;
        this.error = null;
        return this;
    }

    @Override
    public String toString() {
        if (success)
            return "Exito: " + data;
        return "Error: " + error;
    }
}
