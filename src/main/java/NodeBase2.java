// claimed by core; being written
public class NodeBase2 {
}
