/*
 * Holds the styleable attribute array and the index used to read the spinner background colour
 * attribute of SwipeRefreshLayout.
 */
package androidx.swiperefreshlayout;

public final class R$styleable {
    public static final int[] SwipeRefreshLayout = {2130903272};
    public static final int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor = 0;
}
