/**
 * Marks a statement that lays out its own lines, so an enclosing toSource adds no indent and no
 * trailing ';' for it.
 */
public interface Block {
}
