// claimed by ui; being written
public class VarpTable {
}
