/*
 * Replacement for androidx.databinding.DataBindingComponent (data binding runtime, not served
 * here). Not the original library: written for this project from the calls its generated binding
 * classes make.
 */
package androidx.databinding;

/**
 * The object a binding asks for instance binding adapters. Every binding adapter of this project
 * is a static function, so it has no member; it is only passed along.
 */
public interface DataBindingComponent {
}
