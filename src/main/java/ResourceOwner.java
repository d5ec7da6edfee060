/**
 * Whatever a ConfigArchive was made for and belongs to; the archive only keeps it.
 */
public interface ResourceOwner {
}
