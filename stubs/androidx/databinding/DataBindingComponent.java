/*
 * Replacement of androidx.databinding's DataBindingComponent (databinding-runtime, not served by
 * the registry), written for this app: the binding classes take it as a parameter only; the app
 * declares no instance binding adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
