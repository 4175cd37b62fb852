package fr.drarefen.binding;

/**
 * Binding IDs used by data binding.
 */
public class BR {
    /**
     * Values fixed by data binding generation. _all is 0, and the other IDs are used by bindings
     * as they stand.
     */
    public static final int _all = 0;
    public static final int action = 2;
    public static final int viewModel = 1;
}
