/**
 * Nodes queued for drawing by layer (PathInterpolator.renderLayer): each layer keeps its nodes in
 * the order they were queued, and a node is in one layer at a time.
 */
public class LayerRenderer {

	static final int LAYERS = 16;

	static final LinkedNodeList[] layers = new LinkedNodeList[LAYERS];

	static {
		// Every layer list exists before any render call, so render never meets a null layer.
		for (int i = 0; i < LAYERS; ++i) {
			layers[i] = new LinkedNodeList();
		}
	}

	/** Queues the node at the end of the layer, taking it out of any layer it was in. */
	static void render(Node node, int layer, int guard) {
		// layer must be 0 to 15, or the array index throws.
		layers[layer].addLast(node);
	}
}
