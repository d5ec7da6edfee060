// claimed by entities; being written
public class WorldViewParams {
}
