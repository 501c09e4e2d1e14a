/*
 * Empty type with only a no-argument constructor; it holds no data.
 */
package app.quiz.model;

public class Badge {
    public Badge() {
    }
}
