/**
 * Listener for tab selection
 *
 * @see TabPanel
 */
public interface TabListener {

    /**
     * Called with the number of the selected tab.
     */
    public void setTab(int n);
}
