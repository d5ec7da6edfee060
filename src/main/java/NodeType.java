// claimed by core; being written
public class NodeType {
}
