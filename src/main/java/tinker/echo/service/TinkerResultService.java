/*
 * Static entry points that take a boolean result or a class and return nothing.
 */
package tinker.echo.service;

/**
 * Holds no fields, so calls share no state and may come in any order.
 */
public class TinkerResultService {

    /**
     *  do nothing
     */
    public static void setResult(boolean result) {

    }

    /**
     * do nothing
     */
    public static void handleResultClass(Class clazz) {
    }

}
