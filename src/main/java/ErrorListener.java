/**
 * Callback that receives the text of each completed line printed to an ErrPipe.
 */
public interface ErrorListener {
	public void errorOccured(String error);
}
